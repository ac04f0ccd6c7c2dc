/*
 * Shows at most three product entries, taken from a nested bean list, as RecyclerView rows.
 * onCreateViewHolder inflates a row, and its ViewHolder caches the child views and puts the
 * theme's default picture in the placeholder. onBindViewHolder shows only that placeholder for an
 * entry with no goods id. Any other entry gets its image, name, current price and struck-through
 * shop price, and tapping the row opens GoodsDetailActivity. getPrice decides which price is shown
 * as current.
 */
package newmain.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.helper.Utils;

import java.util.List;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;

import newmain.Bean.RenQiZuoJiaBean;

public class itenRenQiZuoAdapter extends RecyclerView.Adapter<itenRenQiZuoAdapter.ViewHolder> {
    /**
     * The constructor keeps the caller's list itself, so edits to it show in later binds and in
     * getItemCount.
     */
    private List<RenQiZuoJiaBean.DataBeanX.DataBean> mProducts;
    private Context mContext;
    private SharedPreferences shared;

    public itenRenQiZuoAdapter(Context context, List<RenQiZuoJiaBean.DataBeanX.DataBean> data) {
        this.mProducts = data;
        this.mContext = context;
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot stays false because RecyclerView adds the row to the parent itself. The
        // parent is used only to resolve root layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_shouye_renqizuojia_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Final for capture by the anonymous listener. Since positions are below getItemCount,
        // only the first three entries are bound.
        final RenQiZuoJiaBean.DataBeanX.DataBean product = mProducts.get(position);
        // Entries whose goods id is null render as the placeholder alone, and this branch clears any
        // click handler.
        if (product.getGoods_id() == null) {
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.item_layout.setVisibility(View.GONE);
            viewHolder.defaultImage.setVisibility(View.VISIBLE);
        } else {
            // Visibility is reset here because the recycled holder may still have the placeholder
            // showing from an earlier bind.
            viewHolder.item_layout.setVisibility(View.VISIBLE);
            viewHolder.defaultImage.setVisibility(View.GONE);
            // A missing thumbnail shows the theme's default picture, centred and never scaled up.
            if (product.getGoods_thumb() != null) {
                ImageLoaderUtils.getInstance().setImage(viewHolder.image, product.getGoods_thumb());
            } else {
                viewHolder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            viewHolder.title.setText(product.getGoods_name());
            // The displayed price is the currency symbol followed by getPrice's string after
            // Utils.formatBalance.
            viewHolder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));

            // This figure is the shop price as received, without formatting. Adding the strike
            // flag with OR is idempotent, so rebinding changes nothing.
            viewHolder.renqizuojia_jiujiage.setText(mContext.getResources().getString(R.string.RMB_one) + product.getShop_price());
            // Strike-through is added to the flags the paint already has, keeping the others.
            viewHolder.renqizuojia_jiujiage.getPaint().setFlags(viewHolder.renqizuojia_jiujiage.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Every bind replaces the listener with one that sends the goods id under
            // "product_id".
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_id", product.getGoods_id());
                    // After the launch, the cast needs mContext to be an Activity, otherwise
                    // ClassCastException is thrown.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // At most three rows: 7 entries give 3, 1 gives 1, and an empty list gives 0.
        if (mProducts.size() > 3) {
            return 3;
        } else {
            return mProducts.size();
        }
    }

    static class ViewHolder extends  RecyclerView.ViewHolder {
        public SimpleDraweeView defaultImage;
        public View item_layout;
        public SimpleDraweeView image;
        public TextView title;
        public TextView price;
        public TextView renqizuojia_jiujiage;

        public ViewHolder(View itemView) {
            super(itemView);
            defaultImage = (SimpleDraweeView) itemView.findViewById(R.id.product_recommend_home_item_default_image);
            item_layout = itemView.findViewById(R.id.product_recommend_home_item);
            image = (SimpleDraweeView) itemView.findViewById(R.id.product_recommend_home_item_image);
            title = (TextView) itemView.findViewById(R.id.product_recommend_home_item_title);
            price = (TextView) itemView.findViewById(R.id.product_recommend_home_item_price);
            renqizuojia_jiujiage = (TextView) itemView.findViewById(R.id.renqizuojia_jiujiage);
            // Set once per created row, because binds only switch this view's visibility.
            defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Returns the market price unless it is null or empty, then the shop price. For example, null
     * market and "20" shop give "20".
     */
    public String getPrice(RenQiZuoJiaBean.DataBeanX.DataBean data) {
        if (data.getMarket_price() != null && data.getMarket_price().length() > 0) {
            return data.getMarket_price();
        } else {
            return data.getShop_price();
        }
    }
}
