/*
 * Lists the promotions in an order detail, each as a label and a deducted amount. Rows are
 * recycled through a ViewHolder tag. The label is chosen from the promo key, and the amount is
 * then written with a leading minus sign.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.ORDER_PROMO;

/**
 * 订单详情促销详情
 */
public class PromosDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is read on every getCount and getView, so edits to it appear after
     * notifyDataSetChanged.
     */
    public ArrayList<ORDER_PROMO> list;
    private LayoutInflater inflater;

    public PromosDetailAdapter(Context mContext, ArrayList<ORDER_PROMO> list) {
        this.mContext = mContext;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, so the layout parameters on its root element
            // are not applied against the list.
            convertView = inflater.inflate(R.layout.promos_detail_item, null);
            holder.mLayout = convertView.findViewById(R.id.promos_detail_layout);
            holder.mName = (TextView) convertView.findViewById(R.id.promos_detail_title);
            holder.mPrice = (TextView) convertView.findViewById(R.id.promos_detail_price);
            // The holder is stored as the tag so that later binds of this view skip the
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is reset on each bind so a reused row always starts out shown.
        holder.mLayout.setVisibility(View.VISIBLE);
        ORDER_PROMO item = list.get(position);
        // Maps the server promo key to its label. An unknown key clears the label, so a recycled
        // row does not keep an earlier promo's text. promo must not be null.
        if (item.promo.equals("cashgift")) {
            holder.mName.setText(mContext.getResources().getString(R.string.order_shop_bonus));
        } else if (item.promo.equals("score")) {
            holder.mName.setText(mContext.getResources().getString(R.string.order_score_cash));
        }else if (item.promo.equals("preferential")){
            holder.mName.setText(mContext.getResources().getString(R.string.order_discount_money));
        } else if (item.promo.equals("goods_reduction")) {
            holder.mName.setText(mContext.getResources().getString(R.string.order_goods_reduction));
        } else if (item.promo.equals("order_reduction")) {
            holder.mName.setText(mContext.getResources().getString(R.string.order_reduction));
        } else if (item.promo.equals("coupon_reduction")) {
            holder.mName.setText(mContext.getResources().getString(R.string.order_coupon_reduction));
        } else {
            holder.mName.setText("");
        }
        // Every amount is shown as a deduction: a price of "5" becomes "-", then the RMB_one
        // string, then formatBalance("5"). There is no zero check here, so a zero amount still
        // gets a row.
        holder.mPrice.setText("-"+mContext.getResources().getString(R.string.RMB_one)+Utils.formatBalance(item.price));
        return convertView;
    }

    public static class ViewHolder {
        private View mLayout;
        private TextView mName;
        private TextView mPrice;
    }

}
