/*
 * Lists an order's promotions as a label and an amount, and hides rows that should not be shown.
 * Styling is applied once per inflated row. Every bind then resets visibility before deciding it
 * again, so a recycled row never carries state from a different promo. Cash gift and score rows
 * are hidden whole. Other promos show the discount label and hide their inner layout when the
 * amount is effectively zero.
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

import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.ORDER_PROMO;

/**
 * 促销/相当于折扣
 */
public class PromosAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<ORDER_PROMO> list;
    private LayoutInflater inflater;

    public PromosAdapter(Context mContext, ArrayList<ORDER_PROMO> list) {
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
            convertView = inflater.inflate(R.layout.promos_item, null);
            holder.mLayout = convertView.findViewById(R.id.promos_layout);
            holder.mName = (TextView) convertView.findViewById(R.id.promos_name);
            holder.mMark = (TextView) convertView.findViewById(R.id.promos_mark);
            holder.mRmb = (TextView) convertView.findViewById(R.id.promos_rmb);
            holder.mPrice = (TextView) convertView.findViewById(R.id.promos_price);

            holder.mName.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mRmb.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is reset first because the discount branch below may have hidden the layout for an
        // earlier item.
        holder.mLayout.setVisibility(View.VISIBLE);
        ORDER_PROMO item = list.get(position);

        // Amounts under 0.001 count as zero. A price of "0" hides the mark and the currency text
        // and shows the nothing string, while "12.5" shows the formatted value. A null price
        // becomes "null" through the concatenation, and parseDouble then throws
        // NumberFormatException.
        if (Double.parseDouble(item.price + "") < 0.001) {
            holder.mMark.setVisibility(View.GONE);
            holder.mRmb.setVisibility(View.GONE);
            holder.mPrice.setText(mContext.getResources().getString(R.string.nothing));
        } else {
            holder.mMark.setVisibility(View.VISIBLE);
            holder.mRmb.setVisibility(View.VISIBLE);
            holder.mPrice.setText(Utils.formatBalance(item.price));
        }
        // promo must not be null. Each branch sets the row's own visibility, so a reused row is
        // shown or hidden for its current item.
        if (item.promo.equals("cashgift")) {
            holder.mName.setText(mContext.getResources().getString(R.string.order_shop_bonus));
            convertView.setVisibility(View.GONE);
        } else if (item.promo.equals("score")) {
            holder.mName.setText(mContext.getResources().getString(R.string.order_score_cash));
            convertView.setVisibility(View.GONE);
        } else {
            holder.mName.setText(mContext.getResources().getString(R.string.order_discount_money));
            convertView.setVisibility(View.VISIBLE);
            // For example, a discount of "0" keeps the row visible but sets its inner layout to
            // GONE.
            if (Double.parseDouble(item.price) < 0.001) {
                holder.mLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        private View mLayout;
        private TextView mName;
        private TextView mMark;
        private TextView mRmb;
        private TextView mPrice;
    }

}
