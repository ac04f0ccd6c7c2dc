/*
 * Lists WITHDRAW records and lets the user cancel one that is still waiting. Rows are recycled
 * through a ViewHolder in the view tag; each bind sets the state label and its color, the two
 * notes, the price and the application time, and shows the cancel control only for waiting
 * records. Tapping cancel opens a yes/no MyDialog; choosing yes calls
 * WithdrawCancelModel.withdrawCancel with this adapter as the HttpApiResponse callback, the record
 * id and a progress dialog. When the model reports an EcWithdrawCancelApi response, OnHttpResponse
 * posts a Message on the default EventBus. Tapping a row opens the detail screen with the record
 * id, and the context must be an Activity for the transition cast.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.user.activity.WithdrawalRecordDetailActivity;

import brarilia.model.WithdrawCancelModel;
import brarilia.protocol.ENUM_WITHDRAW_STATUS;
import brarilia.protocol.EcWithdrawCancelApi;
import brarilia.protocol.WITHDRAW;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

public class WithdrawableRecordAdapter extends BaseAdapter implements HttpApiResponse
{
	/**
	 * Public and the same list object the caller passed in; getCount, getItem and getView read it
	 * at call time.
	 */
	public ArrayList<WITHDRAW> list;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * One model per adapter, shared by the cancel buttons of all rows.
	 */
	private final WithdrawCancelModel mWithdrawCancelModel;

	public WithdrawableRecordAdapter(Context context, ArrayList<WITHDRAW> withdrawList)
	{
		list = withdrawList;
		mContext = context;
		inflater = LayoutInflater.from(context);

		mWithdrawCancelModel = new WithdrawCancelModel(mContext);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int index)
	{
		return list.get(index);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (view == null)
		{
			holder = new ViewHolder();
			// The row is inflated and styled only when no recycled view is given; the cancel
			// button gets its own background below.
			view = inflater.inflate(R.layout.withdrawable_record_item, null);

			holder.state = (TextView) view.findViewById(R.id.withdrawable_record_item_state);
			holder.businessNotes = (TextView) view.findViewById(R.id.withdrawable_record_business_notes);
			holder.price = (TextView) view.findViewById(R.id.withdrawable_record_item_price);
			holder.withdrawalAmount = (TextView) view
					.findViewById(R.id.withdrawable_record_item_withdrawal_amount);
			holder.applicationTime = (TextView) view
					.findViewById(R.id.withdrawable_record_item_application_time);
			holder.membersNotes = (TextView) view.findViewById(R.id.withdrawable_record_item_members_notes);
			holder.canelView = view.findViewById(R.id.withdrawable_record_item_cancel_withdrawal_view);
			holder.canelText = (TextView) view.findViewById(R.id.withdrawable_record_item_cancel_withdrawal_view_text);

			holder.state.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.businessNotes.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.businessNotes.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			holder.withdrawalAmount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.withdrawalAmount.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.applicationTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.applicationTime.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.membersNotes.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.membersNotes.setTextSize(ThemeCenter.getInstance().getH5Size());

			holder.canelText.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.canelText.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
			// A new rounded background is built for each inflated row, filled with the theme
			// primary color; the corner radius of 4 is in pixels.
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
			gd.setCornerRadius(4);
			holder.canelText.setBackgroundDrawable(gd);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		final WITHDRAW withdraw = list.get(position);

		// Only the three statuses listed set the state text and color.
		if (withdraw.status == ENUM_WITHDRAW_STATUS.WAIT.value())
		{
			holder.state.setText(R.string.withdrawal_wait);
			holder.state.setTextColor(Color.parseColor("#5296DB"));
		}
		else if (withdraw.status == ENUM_WITHDRAW_STATUS.CANCEL.value())
		{
			holder.state.setText(R.string.cancel_withdrawal);
			holder.state.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		}
		else if (withdraw.status == ENUM_WITHDRAW_STATUS.FINISH.value())
		{
			holder.state.setText(R.string.withdrawal_sucess);
			holder.state.setTextColor(Color.parseColor("#42B62F"));
		}

		// admin_memo is appended after a plain colon.
		holder.businessNotes.setText(mContext.getResources().getString(R.string.business_notes) + ":"
				+ withdraw.admin_memo);

		// The price is shown only when cash holds a value other than the literal "null";
		// otherwise it is cleared.
		if (!TextUtils.isEmpty(withdraw.cash) && !withdraw.cash.equals("null"))
		{
			holder.price.setText(mContext.getResources().getString(R.string.RMB_one)
					+ Utils.formatBalance(withdraw.cash));
		}
		else {
			holder.price.setText("");
		}

		// A missing time, meaning null, empty or "null", still shows the label and colon, with
		// nothing after them.
		if (!TextUtils.isEmpty(withdraw.create_at) && !withdraw.create_at.equals("null"))
		{
			holder.applicationTime.setText(mContext.getResources().getString(R.string.application_time)
					+ ":" + TimeUtil.formatTime2(withdraw.create_at));
		}
		else {
			holder.applicationTime.setText(mContext.getResources().getString(R.string.application_time)
					+ ":");
		}

		holder.membersNotes.setText(mContext.getResources().getString(R.string.members_notes) + ":"
				+ withdraw.member_memo);

		// The cancel control is hidden for any status other than wait; this runs on every bind, so
		// a recycled row never keeps a button from an earlier waiting record.
		if (withdraw.status == ENUM_WITHDRAW_STATUS.WAIT.value())
		{
			holder.canelView.setVisibility(View.VISIBLE);
		}
		else {
			holder.canelView.setVisibility(View.GONE);
		}

		// A new listener is set on each bind and captures the current withdraw, so a recycled row
		// cancels the record it now shows.
		holder.canelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mContext) {
					final MyDialog mDialog = new MyDialog(mContext,mContext.getResources().getString(R.string.is_cancel_withdrawal),null,mContext.getResources().getString(R.string.yes),mContext.getResources().getString(R.string.no));
					mDialog.positive.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The confirm dialog is dismissed before the request starts; the
							// request's result comes back through this adapter's OnHttpResponse.
							mDialog.dismiss();
							mWithdrawCancelModel.withdrawCancel(WithdrawableRecordAdapter.this,withdraw.id,MyProgressDialog.getProgressDialog(mContext));
						}
					});
					
					mDialog.negative.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.show();
				}
			}
		});

		// Tapping anywhere on the row opens the detail screen, passing the record id under the
		// extra key "withdraw_id".
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WithdrawalRecordDetailActivity.class);
				intent.putExtra("withdraw_id", withdraw.id);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		return view;
	}

	public static class ViewHolder
	{
		TextView state;
		TextView businessNotes;
		TextView price;
		TextView withdrawalAmount;
		TextView applicationTime;
		TextView membersNotes;
		TextView canelText;
		View canelView;
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		// The exact class is compared, so only an EcWithdrawCancelApi response posts the event and
		// any other API response is ignored.
		if (httpApi.getClass() == EcWithdrawCancelApi.class) {
			// notify subscribers that a withdrawal was cancelled
			Message message = new Message();
			// A subscriber that filters messages by their what field must check against this same
			// value.
			message.what = 10081;
			EventBus.getDefault().post(message);
		}
	}

}
