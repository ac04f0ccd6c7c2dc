/*
 * Lists a product's promotions: each PRODUCT_PROMO row shows a theme label image and the promo's
 * name. Rows are recycled through a ViewHolder stored as the view's tag.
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

import brarilia.protocol.PRODUCT_PROMO;

/**
 * 商品促销
 */
public class ProductPromosAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<PRODUCT_PROMO> list;
    private final LayoutInflater inflater;

    public ProductPromosAdapter(Context context, ArrayList<PRODUCT_PROMO> list) {
        this.list = list;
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

        ViewHolder holder;
        // Label image, text size and color do not depend on the item, so they are applied only
        // when a row is first inflated. A recycled row keeps them, and only its title is rebound
        // below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_promos_item, null);
            holder.label = (ImageView) convertView.findViewById(R.id.product_promos_item_label);
            holder.title = (TextView) convertView.findViewById(R.id.product_promos_item_title);

            holder.label.setImageBitmap(ThemeCenter.getInstance().getActivityLabel());
            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PRODUCT_PROMO item = list.get(position);
        // The name is set on every bind so a recycled row never keeps the previous promo's text.
        holder.title.setText(item.name);


        return convertView;
    }

    public static class ViewHolder {
        ImageView label;
        TextView title;
    }

}
