/*
 * Builds and runs a withdrawal dialog. The constructor inflates the layout into its own Dialog,
 * styles it from ThemeCenter, builds enabled and disabled backgrounds for the submit button, and
 * attaches a text watcher to the amount field. The watcher tidies typed amounts and compares them
 * with the available balance given to the constructor; when the balance is exceeded, it shows an
 * over-limit hint and detaches the submit listener. Submit checks the amount and the bank-details
 * field, dismisses the dialog and calls the submit model, whose reply arrives in OnHttpResponse
 * and opens the success screen.
 */
package module.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Timer;
import java.util.TimerTask;

import module.user.activity.WithdrawalSuccessActivity;

import brarilia.model.WithdrawSubmitModel;
import brarilia.protocol.EcWithdrawSubmitApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 提现dialog
 * 
 */
public class WithdrawalDialog extends BaseActivity implements HttpApiResponse,
		View.OnClickListener {
	private final Dialog mDialog;
	private final View mParent;
	private TextView mTitle;
	private TextView mExcessRange;
	private EditText mAmountEditText;
	private TextView mAmoutText;
	private TextView mCanWithdrawal;
	private TextView mAllWithdrawal;
	private EditText mMemoEditText;
	public TextView mSubmit;
	/**
	 * The available balance as passed in. It is used for the displayed limit, the over-limit
	 * comparison and the withdraw-all button, so it must parse as a number.
	 */
	private final String amount;
	private final Context context;
	private final GradientDrawable unClick;
	/**
	 * The shape matches unClick but uses the primary colour; the text watcher swaps the two.
	 */
	private final GradientDrawable canClick;
	private final TextView mRMB;
	private final WithdrawSubmitModel mWithdrawSubmitModel;

	public WithdrawalDialog(final Context context, String amount) {
		View v = LayoutInflater.from(context).inflate(R.layout.withdrawal_dialog, null);
		this.amount = amount;
		this.context = context;
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(true);
		mParent = v.findViewById(R.id.withdrawal_dialog_parent);
		mTitle = (TextView) v.findViewById(R.id.withdrawable_dialog_title);
		mExcessRange = (TextView) v.findViewById(R.id.withdrawable_dialog_excess_range);
		mRMB = (TextView) v.findViewById(R.id.withdrawable_dialog_amount_rmb);
		mAmountEditText = (EditText) v.findViewById(R.id.withdrawable_dialog_amount);
		mAmoutText = (TextView) v.findViewById(R.id.withdrawable_dialog_amount_text);
		mCanWithdrawal = (TextView) v.findViewById(R.id.withdrawable_dialog_can_withdrawal);
		mAllWithdrawal = (TextView) v.findViewById(R.id.withdrawable_dialog_all_withdrawal);
		mMemoEditText = (EditText) v.findViewById(R.id.withdrawable_dialog_edittext);
		mSubmit = (TextView) v.findViewById(R.id.withdrawable_dialog_submit);
		mWithdrawSubmitModel = new WithdrawSubmitModel(context);
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mTitle.setTextSize(ThemeCenter.getInstance().getH1Size());
		mExcessRange.setTextSize(ThemeCenter.getInstance().getH5Size());
		mAmountEditText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mAmoutText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mAmoutText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mCanWithdrawal.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mCanWithdrawal.setTextSize(ThemeCenter.getInstance().getH5Size());
		mAllWithdrawal.setTextSize(ThemeCenter.getInstance().getH5Size());
		mMemoEditText.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mMemoEditText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRMB.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		// setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
		// only the two bottom corners get a 6 dp radius.
		float[] outerR1 = new float[] { 0, 0, 0, 0,
				Utils.dip2px(context, 6),
				Utils.dip2px(context, 6),
				Utils.dip2px(context, 6),
				Utils.dip2px(context, 6)};
		canClick = new GradientDrawable();
		canClick.setColor(ThemeCenter.getInstance().getPrimaryColor());
		canClick.setCornerRadii(outerR1);
		unClick = new GradientDrawable();
		unClick.setColor(ThemeCenter.getInstance().getDisabledColor());
		unClick.setCornerRadii(outerR1);
		mSubmit.setBackgroundDrawable(canClick);
		mSubmit.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mSubmit.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCanWithdrawal.setText(context.getResources().getString(R.string.can_withdrawal_balance) + context.getResources().getString(R.string.RMB_one) + Utils.formatBalance(amount));
		mAmountEditText.setFocusable(true);
		mAmountEditText.setFocusableInTouchMode(true);
		mAmountEditText.requestFocus();
		 // Asks for the soft keyboard on the amount field 300 ms later from a Timer task, after
		 // the constructor has returned.
		 Timer timer = new Timer();
		 timer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	                InputMethodManager inputManager = (InputMethodManager) mAmountEditText.getContext().
	                        getSystemService(Context.INPUT_METHOD_SERVICE);
	                inputManager.showSoftInput(mAmountEditText, 0);
	            }
	        }, 300);
		
		mAmountEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				 // Keeps at most two digits after the dot; for example, "12.345" becomes "12.34"
				 // with the cursor at the end. setText runs this watcher again with the shortened
				 // text.
				 if (s.toString().contains(".")) {  
			        if (s.length() - 1 - s.toString().indexOf(".") > 2) {  
			            s = s.toString().subSequence(0,  
			                    s.toString().indexOf(".") + 3);  
			            mAmountEditText.setText(s);  
			            mAmountEditText.setSelection(s.length());  
			        }  
			    }  
			    // A lone "." becomes "0." with the cursor placed after the dot.
			    if (s.toString().trim().substring(0).equals(".")) {  
			        s = "0" + s;  
			        mAmountEditText.setText(s);  
			        mAmountEditText.setSelection(2);  
			    }  
			  
			    // A leading zero may only be followed by a dot: "05" is cut back to "0", while
			    // "0.5" is kept.
			    if (s.toString().startsWith("0")  
			            && s.toString().trim().length() > 1) {  
			            if (!s.toString().substring(1, 2).equals(".")) {  
			            	mAmountEditText.setText(s.subSequence(0, 1));  
			            	mAmountEditText.setSelection(1);  
			                return;  
			            }  
			    }  
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text leaves the button in whatever state the last non-empty value set.
				// Example with an amount of "100": typing "150" shows the over-limit hint,
				// switches to unClick and removes the listener; editing back to "15" restores
				// both.
				if(s.toString().length() != 0){
					if(Double.valueOf(mAmountEditText.getText().toString()) > Double.valueOf(amount)){
						mExcessRange.setVisibility(View.VISIBLE);
						mSubmit.setBackgroundDrawable(unClick);
						mSubmit.setOnClickListener(null);
					}else{
						mExcessRange.setVisibility(View.GONE);
						mSubmit.setBackgroundDrawable(canClick);
						mSubmit.setOnClickListener(WithdrawalDialog.this);
					}
				}
			}
		});
		mParent.setOnClickListener(this);
		mAllWithdrawal.setOnClickListener(this);
		// Submit starts enabled and clickable until the watcher first sees an amount.
		mSubmit.setOnClickListener(this);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		if (httpApi.getClass() == EcWithdrawSubmitApi.class) {
			Intent intent = new Intent(context, WithdrawalSuccessActivity.class);
			// Passes the model's withdraw field, filled by the submit call, to the success screen.
			// The cast below requires the constructor's context to be an Activity.
			intent.putExtra("withdraw_info", mWithdrawSubmitModel.withdraw);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	public void closeKeyBoard() {
		// Clears the amount field's focus and hides the keyboard using that field's window token.
		mAmountEditText.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mAmountEditText.getWindowToken(), 0);// 隐藏键盘
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdrawable_dialog_all_withdrawal:
			// Fills in the full balance; setText runs the text watcher, which updates the submit
			// button state too.
			mAmountEditText.setText(amount);
			break;
		case R.id.withdrawable_dialog_submit:
			String withdrawalBlance = mAmountEditText.getText().toString().trim();
			String bankname = mMemoEditText.getText().toString().trim();
			// Rejects an empty amount, or one that formatBalance renders as "0.00", before
			// checking the bank-details field.
			if (withdrawalBlance == null || withdrawalBlance.length() == 0|| Utils.formatBalance(withdrawalBlance).equals("0.00")) {
				ToastUtil.toastShow(context, context.getResources().getString(R.string.pleasn_input_withdrawal_blance));
				mAmountEditText.requestFocus();
			}else if (bankname == null || bankname.length() == 0){
				ToastUtil.toastShow(context, context.getResources().getString(R.string.please_input_bankname_and_cardnum));
			}else {
				// Dismisses the dialog before submitting; the text is sent untrimmed, and the
				// model is given its own progress dialog.
				mDialog.dismiss();
				 mWithdrawSubmitModel.withdrawSubmit(this, mAmountEditText.getText().toString(), mMemoEditText.getText().toString(),MyProgressDialog.getProgressDialog(context));
			}
			break;
		default:
			break;
		}
	}
}
