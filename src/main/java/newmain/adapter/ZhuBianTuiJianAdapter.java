/*
 * Shows up to three product entries as RecyclerView rows. onCreateViewHolder inflates a row, and
 * its ViewHolder looks up the views once and loads the theme's default picture into the
 * placeholder. onBindViewHolder gives an entry without a goods id only that placeholder. Any other
 * entry gets its image, name, current price and struck-through shop price, and tapping the row
 * opens GoodsDetailActivity. getPrice picks the current price string.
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

import newmain.Bean.ZhuBianTuiJianBean;

public class ZhuBianTuiJianAdapter extends RecyclerView.Adapter<ZhuBianTuiJianAdapter.ViewHolder> {
    /**
     * The list passed in is stored directly, so later changes the caller makes appear in later
     * binds.
     */
    private List<ZhuBianTuiJianBean.DataBean> mProducts;
    private Context mContext;
    private SharedPreferences shared;

    public ZhuBianTuiJianAdapter(Context context, List<ZhuBianTuiJianBean.DataBean> data) {
        this.mProducts = data;
        this.mContext = context;
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // RecyclerView attaches the row itself, so attachToRoot is false. The parent only supplies
        // layout params for the root.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_shouye_zhubiantuijian_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Final so the click listener below can capture it. Positions stay below getItemCount, so
        // at most the first three entries are read.
        final ZhuBianTuiJianBean.DataBean product = mProducts.get(position);
        // A null goods id leaves only the placeholder visible and removes any listener left on the
        // recycled row.
        if (product.getGoods_id() == null) {
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.item_layout.setVisibility(View.GONE);
            viewHolder.defaultImage.setVisibility(View.VISIBLE);
        } else {
            // Both views are set explicitly because the holder may come back from an earlier
            // placeholder bind.
            viewHolder.item_layout.setVisibility(View.VISIBLE);
            viewHolder.defaultImage.setVisibility(View.GONE);
            // Without a thumbnail, the theme's default picture is shown centred and not enlarged.
            if (product.getGoods_thumb() != null) {
                ImageLoaderUtils.getInstance().setImage(viewHolder.image, product.getGoods_thumb());
            } else {
                viewHolder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            viewHolder.title.setText(product.getGoods_name());
            // The current price is the currency symbol plus the formatted result of getPrice.
            viewHolder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));

            // The struck-through figure is the unformatted shop price. OR-ing the flag means
            // repeated binds never change it again.
            viewHolder.renqizuojia_jiujiage.setText(mContext.getResources().getString(R.string.RMB_one) + product.getShop_price());
            // Strike-through is added to the existing paint flags, which are all kept.
            viewHolder.renqizuojia_jiujiage.getPaint().setFlags(viewHolder.renqizuojia_jiujiage.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // A new listener on each bind opens the detail screen with the goods id as
            // "product_id".
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_id", product.getGoods_id());
                    // The cast after startActivity requires mContext to be an Activity, or
                    // ClassCastException is thrown.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Limits rows to three: 5 entries give 3 rows, 2 give 2, and an empty list gives 0.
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
            // Loaded once when the row is created, since binds only change this view's visibility.
            defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * A non-null, non-empty market price wins, otherwise the shop price is used. A market price of
     * "" with a shop price of "12.50" yields "12.50".
     */
    public String getPrice(ZhuBianTuiJianBean.DataBean data) {
        if (data.getMarket_price() != null && data.getMarket_price().length() > 0) {
            return data.getMarket_price();
        } else {
            return data.getShop_price();
        }
    }
}
