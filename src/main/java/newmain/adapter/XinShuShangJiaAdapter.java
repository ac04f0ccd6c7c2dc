/*
 * Shows up to six product entries as RecyclerView rows. onCreateViewHolder inflates a row, and its
 * ViewHolder looks up the child views and loads the theme's default picture into the placeholder.
 * onBindViewHolder handles each entry in one of two ways. An entry with no goods id shows only
 * that placeholder. Any other entry gets its image, name, current price and struck-through shop
 * price, and tapping the row opens GoodsDetailActivity. getPrice decides which price string counts
 * as the current price.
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

import newmain.Bean.XinShuShangJiaBean;

public class XinShuShangJiaAdapter extends RecyclerView.Adapter<XinShuShangJiaAdapter.ViewHolder> {
    /**
     * The caller's own list is kept, not a copy, so later changes to it reach later binds and
     * counts.
     */
    private List<XinShuShangJiaBean.DataBean> mProducts;
    private Context mContext;
    private SharedPreferences shared;

    public XinShuShangJiaAdapter(Context context, List<XinShuShangJiaBean.DataBean> data) {
        this.mProducts = data;
        this.mContext = context;
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the root layout params resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_shouye_xinshushangjia_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Final so the anonymous click listener can capture it. The position is always below
        // getItemCount, so only the first six entries are ever read.
        final XinShuShangJiaBean.DataBean product = mProducts.get(position);
        // An entry without a goods id shows only the placeholder, and any click handler left by a
        // previous bind is cleared.
        if (product.getGoods_id() == null) {
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.item_layout.setVisibility(View.GONE);
            viewHolder.defaultImage.setVisibility(View.VISIBLE);
        } else {
            // Both visibilities are set in each branch because a recycled holder may still show an
            // earlier entry's placeholder state.
            viewHolder.item_layout.setVisibility(View.VISIBLE);
            viewHolder.defaultImage.setVisibility(View.GONE);
            // A null thumbnail falls back to the theme's default picture, shown centred and never
            // scaled up.
            if (product.getGoods_thumb() != null) {
                ImageLoaderUtils.getInstance().setImage(viewHolder.image, product.getGoods_thumb());
            } else {
                viewHolder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            viewHolder.title.setText(product.getGoods_name());
            // The current price is the currency symbol plus getPrice's choice, passed through
            // Utils.formatBalance.
            viewHolder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));

            // The old price is the raw shop price without formatBalance. OR-ing the strike flag is
            // idempotent, so re-binding leaves the flags unchanged.
            viewHolder.xinshu_jiujiage.setText(mContext.getResources().getString(R.string.RMB_one) + product.getShop_price());
            // Strike-through is added to the existing paint flags, so the other flags are kept.
            viewHolder.xinshu_jiujiage.getPaint().setFlags(viewHolder.xinshu_jiujiage.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Each bind installs a fresh listener that sends the goods id under the extra key
            // "product_id".
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_id", product.getGoods_id());
                    // The activity starts before the cast, and the cast throws ClassCastException
                    // unless mContext is an Activity.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Caps the rows at six: 9 entries give 6 rows, 4 give 4, and an empty list gives none.
        if (mProducts.size() > 6) {
            return 6;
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
        public TextView xinshu_jiujiage;

        public ViewHolder(View itemView) {
            super(itemView);
            defaultImage = (SimpleDraweeView) itemView.findViewById(R.id.product_recommend_home_item_default_image);
            item_layout = itemView.findViewById(R.id.product_recommend_home_item);
            image = (SimpleDraweeView) itemView.findViewById(R.id.product_recommend_home_item_image);
            title = (TextView) itemView.findViewById(R.id.product_recommend_home_item_title);
            price = (TextView) itemView.findViewById(R.id.product_recommend_home_item_price);
            xinshu_jiujiage = (TextView) itemView.findViewById(R.id.xinshu_jiujiage);
            // Set once per inflated row, because binds only toggle this view's visibility.
            defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Uses the market price when it is non-empty, otherwise the shop price. For example, a market
     * price of "" and a shop price of "39.00" return "39.00", and a null market price does the
     * same.
     */
    public String getPrice(XinShuShangJiaBean.DataBean data) {
        if (data.getMarket_price() != null && data.getMarket_price().length() > 0) {
            return data.getMarket_price();
        } else {
            return data.getShop_price();
        }
    }
}
