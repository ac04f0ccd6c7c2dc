/*
 * Lists region names as plain text rows, one REGION per row. Each row uses the theme's H4 text
 * size and text colour on a white background.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import brarilia.protocol.REGION;

public class RegionsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<REGION> list;

	
	public RegionsAdapter(Context context,ArrayList<REGION> regionList) {
		mContext = context;
		list = regionList;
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
			convertView = inflater.inflate(R.layout.region_item,null);
			holder.mName = (TextView) convertView.findViewById(R.id.region);
			// Styling is applied only when the row is first inflated; recycled rows keep it, and
			// only the text is updated on each bind.
			holder.mName.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mName.setBackgroundColor(Color.parseColor("#FFFFFF"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		REGION region = list.get(position);
		// Rows show only the region name; a null name leaves the TextView empty.
		holder.mName.setText(region.name);
		
		return convertView;
	}
	
	public static class  ViewHolder {
		private TextView mName;
	}
}
