/*
 * Shows the user's available balance, with buttons to withdraw, view withdrawal records and view
 * balance details. BalanceGetModel fetches the balance in onResume, so it reloads each time the
 * screen comes back into view, including after returning from the record or detail screens.
 * OnHttpResponse writes the formatted amount into mPrice. The withdrawal dialog is built from the
 * amount the model holds at click time, and the other two buttons open their activities with a
 * right-push animation.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.WithdrawalDialog;

import brarilia.model.BalanceGetModel;
import brarilia.protocol.EcBalanceGetApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

public class UserCanUseBalanceActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse{
	private ImageView mBack;
	private TextView mTitle;
	private TextView mCanUseBalance;
	private TextView mRMB;
	private TextView mPrice;
	private TextView mCashWithdrawals;
	private TextView mWithdrawalsRecord;
	private TextView mCheckDetail;
	private ImageView mRMBImage;
	/**
	 * Holds the last fetched amount as a string. The response handler and the withdrawal dialog
	 * both read it.
	 */
	private BalanceGetModel mBalanceGetModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_can_use_balance);
		initView();
	}

	private void initView() {
		mBalanceGetModel = new BalanceGetModel(this);
		mBack = (ImageView)findViewById(R.id.user_top_view_back);
		mTitle = (TextView)findViewById(R.id.user_top_view_title);
		mCanUseBalance = (TextView)findViewById(R.id.can_use_balance_title);
		mRMB = (TextView)findViewById(R.id.can_use_balance_price_rmb);
		mPrice = (TextView)findViewById(R.id.can_use_balance_price);
		mCashWithdrawals = (TextView)findViewById(R.id.can_use_cash_withdrawals);
		mWithdrawalsRecord = (TextView)findViewById(R.id.can_use_cash_withdrawals_record);
		mCheckDetail = (TextView)findViewById(R.id.can_use_balance_check_detail);
		mRMBImage = (ImageView)findViewById(R.id.can_use_balance_image);
		
		mTitle.setText(R.string.can_use_balance);
		mCanUseBalance.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mCanUseBalance.setTextSize(ThemeCenter.getInstance().getH2Size());
		mRMB.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		
		// The record button gets a second rounded background, filled with white and paired with
		// the light button text color, so it differs from the primary-filled withdraw button.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
		gd.setCornerRadius(8);
		mCashWithdrawals.setBackground(gd);
		mCashWithdrawals.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		mCashWithdrawals.setTextSize(ThemeCenter.getInstance().getH2Size());
		
		GradientDrawable gd2 = new GradientDrawable();
		gd2.setColor(ThemeCenter.getInstance().getWhiteColor());
		gd2.setCornerRadius(8);
		mWithdrawalsRecord.setBackground(gd2);
		mWithdrawalsRecord.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
		mWithdrawalsRecord.setTextSize(ThemeCenter.getInstance().getH2Size());
		
		mCheckDetail.setTextColor(ThemeCenter.getInstance().getTextColor());
		mCheckDetail.setTextSize(ThemeCenter.getInstance().getH4Size());
		
		mRMBImage.setImageBitmap(ThemeCenter.getInstance().getCurrencyIcon());
		mBack.setOnClickListener(this);
		mCashWithdrawals.setOnClickListener(this);
		mWithdrawalsRecord.setOnClickListener(this);
		mCheckDetail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			this.finish();
			break;
		case R.id.can_use_cash_withdrawals:
			// The dialog gets the model's amount string as it stands at the moment of the click.
			new WithdrawalDialog(this, mBalanceGetModel.amount).show();
			break;
		case R.id.can_use_cash_withdrawals_record:
			Intent withdrawalRecordIntent = new Intent(UserCanUseBalanceActivity.this, WithdrawalRecordActivity.class);
			startActivity(withdrawalRecordIntent);
			// overridePendingTransition is called right after startActivity so that the animation
			// applies to this transition.
			this.overridePendingTransition(R.anim.push_right_in,  R.anim.push_right_out);
			break;
		case R.id.can_use_balance_check_detail:
			Intent balanceDetailIntent = new Intent(UserCanUseBalanceActivity.this, BalanceDetailActivity.class);
			startActivity(balanceDetailIntent);
			this.overridePendingTransition(R.anim.push_right_in,  R.anim.push_right_out);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the shown balance whenever the screen
		// returns to the foreground.
		mBalanceGetModel.getBalance(this, MyProgressDialog.getProgressDialog(this));
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcBalanceGetApi.class) {
			// The amount is a string. An empty value or the literal text "null" leaves the
			// previous text in mPrice untouched instead of being formatted.
			if (!TextUtils.isEmpty(mBalanceGetModel.amount) && !mBalanceGetModel.amount.equals("null")) {
				mPrice.setText(Utils.formatBalance(mBalanceGetModel.amount));
			}
		}
	}
}
