/*
 * Lists promotional activities, one row each, with a fixed theme icon, the name, promo text, a
 * label for the activity's product range and its start-end dates. Rows are recycled through a
 * ViewHolder: theme text styles are applied only at inflation, while the data fields are rebound
 * for each position. Tapping a row opens the activity detail screen with the activity id and a
 * slide transition.
 */
package module.preferential.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import module.preferential.activity.PreferentialInfoActivity;

import brarilia.protocol.ACTIVITY;
import brarilia.protocol.ENUM_FAR;

public class PreferentialAdapter extends BaseAdapter{
	/**
	 * Read directly by getCount, getItem and getView and not copied, so callers may replace it
	 * before notifying a change.
	 */
	public ArrayList<ACTIVITY> list;
		private Context mContext;
		private LayoutInflater inflater;

		public  static class ViewHolder {
			public ImageView image;
			public TextView title;
			public TextView desc;
			public TextView type;
			public TextView time;

		}

		public PreferentialAdapter(Context context, ArrayList<ACTIVITY> list){
			mContext=context;
			this.list=list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.preferential_item, null);
				holder.image=(ImageView)convertView.findViewById(R.id.preferential_item_image);
				holder.title=(TextView)convertView.findViewById(R.id.preferential_item_title);
				holder.desc=(TextView)convertView.findViewById(R.id.preferential_item_desc);
				holder.type=(TextView)convertView.findViewById(R.id.preferential_item_type);
				holder.time=(TextView)convertView.findViewById(R.id.preferential_item_time);

				holder.title.setTextSize(ThemeCenter.getInstance().getH1Size());
				holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
				holder.desc.setTextSize(ThemeCenter.getInstance().getH4Size());
				holder.type.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
				holder.type.setTextSize(ThemeCenter.getInstance().getH5Size());
				holder.time.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
				holder.time.setTextSize(ThemeCenter.getInstance().getH5Size());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ACTIVITY activity = list.get(position);
			holder.image.setImageBitmap(ThemeCenter.getInstance().getActivityPicActive());
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.title.setText(activity.name);
			holder.desc.setText(activity.promo);
			// The range is compared against four ENUM_FAR values. A value matching none of them
			// leaves the type text untouched, so a recycled row keeps the label of the row it
			// showed before.
			if(activity.range==ENUM_FAR.FAR_ALL.value()){
				holder.type.setText(R.string.all_product);
			}else if(activity.range==ENUM_FAR.FAR_CATEGORY.value()){
				holder.type.setText(R.string.some_category);
			}else if(activity.range==ENUM_FAR.FAR_BRAND.value()){
				holder.type.setText(R.string.some_brands);
			} else if(activity.range==ENUM_FAR.FAR_GOODS.value()){
				holder.type.setText(R.string.some_goods);
			}

			// Both timestamps must be numeric strings of seconds or formatTime throws; the row
			// shows two yyyy/MM/dd dates joined by "-".
			String start_t = formatTime(activity.start_at);
			String end_t = formatTime(activity.end_at);
			String time = start_t + "-" + end_t;
			holder.time.setText(time);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After startActivity has run, the context is cast to Activity for the
					// transition, so this adapter needs an Activity context; any other context
					// fails only when a row is clicked.
					Intent intent = new Intent(mContext, PreferentialInfoActivity.class);
					intent.putExtra("activity_id", activity.id);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
			return convertView;
		}

		/**
		 * Reads the string as seconds since the epoch and scales it to milliseconds ("86400"
		 * becomes 86400000), then formats it in the device's default time zone. A null or
		 * non-numeric string throws NumberFormatException, and a new formatter is created on each
		 * call.
		 */
		public static String formatTime(String time) {
			long lTime = Long.valueOf(time);
			Date date = new Date(lTime * 1000);
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy/MM/dd");
			return format.format(date);
		}

		

}
