/*
 * Fills a grid of product cards from a list of MainCaiNiLikeBean.DataBeanX.DataBean items and
 * shows at most six of them. Each card is either a placeholder, when the item has no goods id, or
 * a thumbnail with name and price. Tapping a filled card opens GoodsDetailActivity with the goods
 * id as "product_id". Theme styling is applied once per ViewHolder, but visibility, image and
 * click listener are set on every bind because holders are recycled. The context must be an
 * Activity, since the click handler casts it to call overridePendingTransition.
 */
package goodsDetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import newmain.Bean.MainCaiNiLikeBean;

/**
 * 猜你喜欢适配器
 */

public class GoodsDatilFootCaiNiXiHuanAdapter extends  RecyclerView.Adapter<GoodsDatilFootCaiNiXiHuanAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    private List<MainCaiNiLikeBean.DataBeanX.DataBean> mProducts;
    private Context mContext;
    private SharedPreferences shared;
    public GoodsDatilFootCaiNiXiHuanAdapter(Context context, List<MainCaiNiLikeBean.DataBeanX.DataBean> products) {
        mProducts = products;
        mContext = context;
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA,Context.MODE_PRIVATE);
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_recommend_home_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final MainCaiNiLikeBean.DataBeanX.DataBean product = mProducts.get(position);
        // Both branches set visibility and the click listener, so a recycled holder never keeps
        // the state of the item it showed before; clearing the listener stops a placeholder from
        // opening the previous product.
        if(product.getGoods_id() == null) {
            holder.item_layout.setVisibility(View.GONE);
            holder.defaultImage.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
        }else {
            holder.item_layout.setVisibility(View.VISIBLE);
            holder.defaultImage.setVisibility(View.GONE);
            if(product.getGoods_thumb() != null){
                ImageLoaderUtils.getInstance().setImage(holder.image, product.getGoods_thumb());
            }else {
                // With no thumbnail URL, the theme's default picture is shown centered and never
                // scaled up.
                holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            holder.title.setText(product.getGoods_name());
            // The text is the RMB_one string followed by the formatted result of getPrice, so a
            // present market price wins over the shop price.
            holder.price.setText(mContext.getResources().getString(R.string.RMB_one)+ Utils.formatBalance(getPrice(product)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_id", product.getGoods_id());
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Caps the grid at six cards: a page of ten items shows only its first six, which fills
        // two rows of the three-column grid used by GoodsDetailFootCaiNiXiHuan.
        if(mProducts.size() > 6){
            return 6;
        }else {
            return mProducts.size();
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView defaultImage;
        public View item_layout;
        public SimpleDraweeView image;
        public TextView title;
        public TextView price;
        public ViewHolder(View itemView) {
            super(itemView);
            defaultImage = (SimpleDraweeView) itemView.findViewById(R.id.product_recommend_home_item_default_image);
            item_layout = itemView.findViewById(R.id.product_recommend_home_item);
            image = (SimpleDraweeView) itemView.findViewById(R.id.product_recommend_home_item_image);
            title = (TextView) itemView.findViewById(R.id.product_recommend_home_item_title);
            price = (TextView) itemView.findViewById(R.id.product_recommend_home_item_price);
            // Theme sizes and colors do not depend on the item, so they are set once here rather
            // than on each bind.
            title.setTextSize(ThemeCenter.getInstance().getH4Size());
            title.setTextColor(ThemeCenter.getInstance().getTextColor());
            price.setTextSize(ThemeCenter.getInstance().getH5Size());
            price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }


    public String getPrice(MainCaiNiLikeBean.DataBeanX.DataBean product){
        // Returns market_price when it is non-null and non-empty, else shop_price; e.g.
        // market_price "" with shop_price "12.5" yields "12.5". The result is null when
        // market_price is empty and shop_price is null.
        if(product.getMarket_price() == null || product.getMarket_price().length() <= 0){
            return product.getShop_price();
        }else{
            return product.getMarket_price();
        }
    }
}
