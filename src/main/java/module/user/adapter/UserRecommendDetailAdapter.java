/*
 * Lists BONUS records, one row each, showing a state label, an order number, cash and score
 * amounts, the bonus kind and a time. Rows are recycled through a ViewHolder stored in the view
 * tag, and theme sizes and colors are applied only when a row is inflated. Each bind looks up the
 * record by position and rewrites the row's fields from it: status picks the label and its color,
 * cash and time fall back to defaults when missing, and type picks the bonus-kind text.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.BONUS;
import brarilia.protocol.ENUM_BONUS_STSTUA;
import brarilia.protocol.ENUM_BONUS_TYPE;

public class UserRecommendDetailAdapter extends BaseAdapter {

	/**
	 * Public and the same object the caller passed in, so getCount, getItem and getView all read
	 * the list as it stands at call time.
	 */
	public ArrayList<BONUS> bonuses;
	private LayoutInflater inflater;
	private Context context;

	public UserRecommendDetailAdapter(Context context, ArrayList<BONUS> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.bonuses = list;
	}

	@Override
	public int getCount() {
		return bonuses.size();
	}

	@Override
	public Object getItem(int index) {
		return bonuses.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;
		// A null view means nothing can be recycled, so the row is inflated and its eight text
		// views are looked up and styled once.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.user_recommend_detail_item, null);

			holder.recommendState = (TextView) view
					.findViewById(R.id.user_recommend_detail_type_text);
			holder.orderId = (TextView) view
					.findViewById(R.id.user_recommend_detail_order_id);
			holder.balanceCount = (TextView) view
					.findViewById(R.id.user_recommend_detail_balance_count);
			holder.scoreCount = (TextView) view
					.findViewById(R.id.user_recommend_detail_score_count);
			holder.recommendType = (TextView) view
					.findViewById(R.id.user_recommend_detail_bonus_type);
			holder.recommendTime = (TextView) view
					.findViewById(R.id.user_recommend_detail_time);
			holder.balanceCountTitle = (TextView) view
					.findViewById(R.id.user_recommend_detail_balance_count_title);
			holder.scoreCountTitle = (TextView) view
					.findViewById(R.id.user_recommend_detail_score_count_title);

			holder.orderId.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.orderId.setTextSize(ThemeCenter.getInstance().getH4Size());

			holder.balanceCount.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.balanceCount.setTextSize(ThemeCenter.getInstance().getH2Size());

			holder.scoreCount.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.scoreCount.setTextSize(ThemeCenter.getInstance().getH2Size());

			holder.recommendType.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.recommendType.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.recommendTime.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.recommendTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

			holder.balanceCountTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.balanceCountTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.scoreCountTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.scoreCountTitle.setTextSize(ThemeCenter.getInstance().getH5Size());

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		BONUS bonus = bonuses.get(position);
		// status is compared against ENUM_BONUS_TYPE values: finish uses a fixed hex color, cancel
		// and wait use the theme gray, and any other value, for example one matching none of the
		// three, falls through to the revoke label.
		if (bonus.status == ENUM_BONUS_TYPE.FINISH.value()) {

			holder.recommendState.setText(R.string.recommend_finish);
			holder.recommendState.setTextColor(Color.parseColor("#42B62F"));
		} else if(bonus.status==ENUM_BONUS_TYPE.CANCEL.value()){
			holder.recommendState.setText(R.string.recommend_cancel);
			holder.recommendState.setTextColor(ThemeCenter.getInstance()
					.getTextGrayColor());
		}else if(bonus.status==ENUM_BONUS_TYPE.WAIT.value()){
			holder.recommendState.setText(R.string.recommend_wait);
			holder.recommendState.setTextColor(ThemeCenter.getInstance()
					.getTextGrayColor());
		}else {
			holder.recommendState.setText(R.string.recommend_revoke);
			holder.recommendState.setTextColor(ThemeCenter.getInstance()
					.getTextGrayColor());
		}
		// The order number follows the label after a full-width colon character.
		holder.orderId.setText(context.getResources().getString(
				R.string.order_id)
				+ "："
				+ bonus.order_sn);
		// TextUtils.isEmpty covers both null and "", and the literal text "null" is also treated
		// as missing; every such case shows the formatted value of "0".
		if(!TextUtils.isEmpty(bonus.cash)&&!bonus.cash.equals("null")){
			holder.balanceCount.setText(Utils.formatBalance(bonus.cash));
		}else{
			holder.balanceCount.setText(Utils.formatBalance("0"));
		}
		// Concatenating with an empty string makes the argument a String, so the CharSequence
		// overload of setText shows it as text.
		holder.scoreCount.setText(bonus.score+"");
		// type is compared against ENUM_BONUS_STSTUA values to choose between the order bonus and
		// signup bonus labels.
		if(bonus.type==ENUM_BONUS_STSTUA.ORDER.value()){
			holder.recommendType.setText(R.string.order_bonus);
		}else if(bonus.type==ENUM_BONUS_STSTUA.SIGNUP.value()){
			holder.recommendType.setText(R.string.signup_bonus);
		}
		// A missing time, meaning null, empty or "null", clears the text so a recycled row does
		// not keep the previous record's time.
		if(!TextUtils.isEmpty(bonus.time)&&!bonus.time.equals("null")){
			holder.recommendTime.setText(TimeUtil.formatTime2(bonus.time));
		}else{
			holder.recommendTime.setText("");
		}
		return view;
	}

	/**
	 * Static, so holders hold only the row's views and no reference to the adapter.
	 */
	public static class ViewHolder {
		TextView recommendState;
		TextView orderId;
		TextView balanceCount;
		TextView scoreCount;
		TextView recommendType;
		TextView recommendTime;
		TextView balanceCountTitle;
		TextView scoreCountTitle;
	}

}
