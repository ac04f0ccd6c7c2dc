package uikit.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over {@code dataList}. A subclass makes the row view, the holder of its child views
 * and binds one item into a holder; the row view is reused through its tag.
 */
public abstract class ElephantBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    public List dataList;

    public ElephantBaseAdapter(Context context, List dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    /**
     * Child views of one row; {@code position} is the item the row shows now.
     */
    public static class ElephantCellHolder {
        public int position;
    }

    public abstract View createCellView();

    protected abstract ElephantCellHolder createCellHolder(View cellView);

    protected abstract View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder holder);

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ElephantCellHolder holder = null;
        if (convertView == null) {
            convertView = createCellView();
            holder = createCellHolder(convertView);
            if (holder != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (ElephantCellHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.position = position;
        }
        bindData(position, convertView, parent, holder);
        return convertView;
    }
}
