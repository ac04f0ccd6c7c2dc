/*
 * Binds a list of shop goods categories to rows that show each category's name in the theme's H3
 * size and text color. Tapping a row opens GoodsListActivity with the CATEGORY as
 * product_category, its name as title and the shop id, but only when a shop id was given. With a
 * null shop id the tap shows the this_shop_information_is_null toast and opens nothing.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.tradecore.activity.GoodsListActivity;

import brarilia.protocol.CATEGORY;

import uikit.component.ToastUtil;

public class ShopGoodsCategoryAdapter extends BaseAdapter {
    public ArrayList<CATEGORY> list = new ArrayList<CATEGORY>();
    private Context mContext;
    private String shop_id = null;
    public ShopGoodsCategoryAdapter(Context context, ArrayList<CATEGORY> shopCategoryLists,
                                    String shop_id) {
        this.mContext = context;
        // Keeps the caller's list object itself and replaces the empty list from the field
        // initializer, so a null argument makes getCount throw.
        list = shopCategoryLists;
        this.shop_id = shop_id;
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

    private class ViewHolder {
        private TextView mText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Font size and color are the same for every row, so they are applied only when a row is
        // first inflated. Recycled rows reuse the holder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.shop_goodscategory_item, parent, false);
            holder = new ViewHolder();
            holder.mText = (TextView) convertView
                    .findViewById(R.id.goodscategory_item_name);
            holder.mText.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mText.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        CATEGORY category = list.get(position);
        holder.mText.setText(category.name);
        // A new listener is set on every bind, so a recycled row opens the category at its current
        // position. The list is read again at click time, not at bind time.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, GoodsListActivity.class);
                mIntent.putExtra("product_category", list.get(position));
                mIntent.putExtra("title", list.get(position).name);
                if(shop_id == null){
                    ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
                }else{
                    mIntent.putExtra("shop_id", shop_id);
                    mContext.startActivity(mIntent);
                }
            }
        });
        return convertView;
    }

}
