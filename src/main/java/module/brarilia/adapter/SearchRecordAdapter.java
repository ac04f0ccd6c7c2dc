/*
 * Lists past search strings, one per row, in the theme's H3 size and gray text colour. The adapter
 * holds the caller's list directly, so changes to it appear after the next refresh.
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

import java.util.ArrayList;

public class SearchRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<String> list;

	
	public SearchRecordAdapter(Context context,ArrayList<String> searchRecordsList) {
		mContext = context;
		list=searchRecordsList;
		inflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_record_item,null);
			holder.mName = (TextView) convertView.findViewById(R.id.hot_name);
			// Text size and colour are set only when the row is first created, because recycled
			// rows already carry them.
			holder.mName.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mName.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The string is shown exactly as stored, with no trimming or de-duplication.
		String answer = list.get(position);
		holder.mName.setText(answer);
		
		return convertView;
	}
	
	public static class  ViewHolder {
		private TextView mName;
	}
}
