package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.brarilia.view.AddressView;

import brarilia.protocol.CONSIGNEE;

/**
 * The consignee rows of the address screen; each row is an AddressView, which carries its own
 * set-default, edit and delete actions.
 */
public class AddressAdapter extends BaseAdapter {
    public ArrayList<CONSIGNEE> dataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean mIsUse;
    /**
     * The consignee the caller is using now, or null; handed to every row.
     */
    private CONSIGNEE mSelectItem;

    public AddressAdapter(Context context, ArrayList<CONSIGNEE> list, boolean isUse) {
        mContext = context;
        dataList = list;
        mIsUse = isUse;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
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
        AddressView view;
        if (convertView == null) {
            view = (AddressView) mInflater.inflate(R.layout.address_item, null);
        } else {
            view = (AddressView) convertView;
        }
        view.bindData(dataList.get(position), mIsUse);
        view.setSelectItem(mSelectItem);
        return view;
    }

    /**
     * Does not redraw; null clears the selection.
     */
    public void setSelectItem(CONSIGNEE consignee) {
        mSelectItem = consignee;
    }
}
