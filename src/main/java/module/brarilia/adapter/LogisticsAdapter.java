/*
 * Feeds a list view with shipping status entries drawn as a vertical timeline. Each
 * SHIPPING_STATUS becomes one row showing its content and datetime. getView inflates a row once
 * and caches its child views in a ViewHolder kept as the view tag. At that point it also styles
 * the two dot views and the text sizes from ThemeCenter. Each bind then uses the row's position in
 * the list to decide which dot and which lines are visible.
 */
package module.brarilia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import brarilia.protocol.SHIPPING_STATUS;

/**
 * 物流信息的Adapter
 * 
 */
public class LogisticsAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Public and read on every getCount call, so it must not be null; the list view sees changes
	 * only when it asks again.
	 */
	public ArrayList<SHIPPING_STATUS> list = null;
	private LayoutInflater inflater = null;

	public LogisticsAdapter(Context context, ArrayList<SHIPPING_STATUS> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Caches the row's child views, looked up once per inflated row, so a recycled row skips
	 * findViewById.
	 */
	public static class ViewHolder {
		private View mTopLine = null;
		private View mRound = null;
		private View mRoundTwo = null;
		private View mBottomLine = null;
		private TextView mTitle = null;
		private TextView mTime = null;
		private View mLine = null;
	}

	@Override
	public int getCount() {
		return list.size();
	};

	@Override
	public Object getItem(int position) {
		return list.get(position);
	};

	@Override
	public long getItemId(int position) {
		return position;
	};

	/**
	 * setBackground(Drawable) exists only from API 16, which this annotation declares for lint.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.logistics_item, null);
			holder.mTopLine = (View) convertView
					.findViewById(R.id.logistics_item_top_line);
			holder.mRound = (View) convertView
					.findViewById(R.id.logistics_item_round);
			holder.mRoundTwo = (View) convertView
					.findViewById(R.id.logistics_item_round_two);
			holder.mBottomLine = (View) convertView
					.findViewById(R.id.logistics_item_bottom_line);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.logistics_item_desc);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.logistics_item_time);
			holder.mLine = (View) convertView
					.findViewById(R.id.logistics_item_line);
			int mColor = ThemeCenter.getInstance().getTextColor();
			// A corner radius of 100 px turns the filled rectangle into a circle or pill for any
			// side up to 200 px. The first dot takes the theme text color, the second the gray
			// color.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(mColor);
			drawable.setCornerRadius(100);
			holder.mRound.setBackground(drawable);
			mColor = ThemeCenter.getInstance().getTextGrayColor();
			drawable = new GradientDrawable();
			drawable.setColor(mColor);
			drawable.setCornerRadius(100);
			holder.mRoundTwo.setBackground(drawable);
			holder.mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mTime.setTextSize(ThemeCenter.getInstance().getH4Size());
			// Theme styling happens only here, once per inflated row, because it is the same for
			// every item.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SHIPPING_STATUS info = list.get(position);
		holder.mTitle.setText(info.content);
		holder.mTime.setText(info.datetime);
		// Every branch sets every dot and line, since a recycled row may carry any earlier state.
		// With three entries, row 0 shows the themed dot and the bottom line. Row 1 shows the gray
		// dot with top and bottom lines. Row 2 shows the gray dot, the top line and mLine, with
		// the bottom line hidden.
		if (list.size() > 1) {
			if (position == 0) {
				holder.mTitle.setTextColor(ThemeCenter.getInstance()
						.getTextLightColor());
				holder.mTime.setTextColor(ThemeCenter.getInstance()
						.getTextLightColor());
				holder.mRound.setVisibility(View.VISIBLE);
				holder.mRoundTwo.setVisibility(View.GONE);
				holder.mLine.setVisibility(View.GONE);
				// INVISIBLE, unlike GONE, keeps the line's space in the layout.
				holder.mTopLine.setVisibility(View.INVISIBLE);
				holder.mBottomLine.setVisibility(View.VISIBLE);
			} else {
				holder.mTitle.setTextColor(ThemeCenter.getInstance()
						.getTextGrayColor());
				holder.mTime.setTextColor(ThemeCenter.getInstance()
						.getTextGrayColor());
				holder.mRound.setVisibility(View.GONE);
				holder.mRoundTwo.setVisibility(View.VISIBLE);
				holder.mTopLine.setVisibility(View.VISIBLE);
				if (position == list.size() - 1) {
					holder.mLine.setVisibility(View.VISIBLE);
					holder.mBottomLine.setVisibility(View.INVISIBLE);
				} else {
					holder.mLine.setVisibility(View.GONE);
					holder.mBottomLine.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// A single entry is both first and last, so it gets the themed dot and light text, no
			// top or bottom line, and mLine shown.
			holder.mTitle.setTextColor(ThemeCenter.getInstance()
					.getTextLightColor());
			holder.mTime.setTextColor(ThemeCenter.getInstance()
					.getTextLightColor());
			holder.mRound.setVisibility(View.VISIBLE);
			holder.mRoundTwo.setVisibility(View.GONE);
			holder.mLine.setVisibility(View.VISIBLE);
			holder.mTopLine.setVisibility(View.INVISIBLE);
			holder.mBottomLine.setVisibility(View.INVISIBLE);
		}
		return convertView;
	};

}
