/*
 * Lists score-history entries, showing for each one the signed change, its reason and the
 * formatted creation time. Text styles come from ThemeCenter and are applied once per inflated
 * row, while the values are set on every bind from the SCORE_HISTORY at that position.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.SCORE_HISTORY;

public class ScoreAdapter extends  BaseAdapter {
	private Context mContext;
	LayoutInflater inflater;
	public ArrayList<SCORE_HISTORY> history;
	
	public ScoreAdapter(Context context,ArrayList<SCORE_HISTORY> mHistory){
		inflater = LayoutInflater.from(context);
		mContext = context;
		history = mHistory;
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// viewHolder is a non-static inner class, so each holder keeps a reference to its adapter.
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.source_list_item, null);
			holder.mGetSource = (TextView) convertView.findViewById(R.id.get_source);
			holder.mSourceReason = (TextView) convertView.findViewById(R.id.source_reason);
			holder.mSourceTime = (TextView) convertView.findViewById(R.id.source_time);
			holder.mSourceReason.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mSourceReason.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mSourceTime.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mSourceTime.setTextColor(ThemeCenter.getInstance().getTextColor());
			
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		
		SCORE_HISTORY data = history.get(position);
		// Calls toString on change, so an entry with a null change throws here.
		String text = data.change.toString();
		// Negative values already carry their sign; anything else gets a "+": a change of 5 shows
		// "+5", -3 shows "-3", and 0 shows "+0".
		if (text.startsWith("-")) {
			holder.mGetSource.setText("" + text);
		}else
			holder.mGetSource.setText("+" + text);
		// created_at is passed as-is to TimeUtil.formatTime3, which does the date formatting.
		holder.mSourceTime.setText(TimeUtil.formatTime3(data.created_at));
		holder.mSourceReason.setText(data.reason);
		
		return convertView;
	}
	
	public class viewHolder {
		private TextView mGetSource;
		private TextView mSourceReason;
		private TextView mSourceTime;
	}

}
