/*
 * Lists payment methods and tracks which one is chosen. The constructor marks index 0 as chosen
 * through init; init(position) later resets the choice to one index, and selected() reads it back.
 * Each row gets the theme's text style, the method's name and description, and an icon picked from
 * the method's code string. The chosen state lives in a map kept apart from the row views, and
 * getView does not read it.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import brarilia.protocol.PAYMENT_TYPE;

/**
 * 支付列表
 */
public class PayListAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<PAYMENT_TYPE> list;
    private LayoutInflater inflater;

    /**
     * Keys run from 0 to list.size()-1 as of the last init call, with at most one true entry. The
     * whole map is replaced on each init.
     */
    private Map<Integer, Boolean> isSelected;

    public PayListAdapter(Context context, ArrayList<PAYMENT_TYPE> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        init(0);
    }

    /**
     * A position outside 0..size-1, such as -1, leaves every entry false, so selected() then
     * returns -1.
     */
    public void init(int position) {
        isSelected = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pay_item, null);
            holder.mCheck = (ImageView) convertView.findViewById(R.id.pay_item_check);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.pay_item_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.pay_item_name);
            holder.mDesc = (TextView) convertView.findViewById(R.id.pay_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PAYMENT_TYPE item = list.get(position);
        holder.mCheck.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
        holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        holder.mName.setText(item.name);
        holder.mDesc.setText(item.desc);
        // code must not be null. Each payment kind is matched in three spellings, so "alipay.app"
        // gets the Alipay icon, and any unmatched code falls through to the getUnionpayIcon
        // bitmap.
        if (item.code.equals("ALIPAY") || item.code.equals("alipay") || item.code.equals("alipay.app") ) {
            holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getAlipayIcon());
        } else if (item.code.equals("WXPAY") || item.code.equals("wxpay") ||  item.code.equals("wxpay.app")) {
            holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getWechatIcon());
        } else if (item.code.equals("COD") || item.code.equals("codpay") ||  item.code.equals("cod.app")) {
            holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getCodPayIcon());
        } else {
            holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getUnionpayIcon());
        }
        return convertView;
    }

    public static class ViewHolder {
        private ImageView mCheck;
        private ImageView mIcon;
        private TextView mName;
        private TextView mDesc;
    }

    /**
     * Returns the lowest index whose entry is true. With an empty list or no true entry it returns
     * -1. Items added to list after the last init have no entry, and the loop stops at the map's
     * size, so they are never checked.
     */
    public int selected() {
        for (int i = 0; i < isSelected.size(); i++) {
            if (isSelected.get(i)) {
                return i;
            }
        }
        return -1;
    }

}
