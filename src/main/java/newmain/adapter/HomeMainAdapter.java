/*
 * Feeds a RecyclerView with one card per goods entry, with no cap on the count. ViewHolder looks
 * up the card's child views once. onBindViewHolder either shows a placeholder for an entry lacking
 * goods_id, or fills the image, title and two prices and wires a tap that opens
 * GoodsDetailActivity with goods_id as the product_id extra. getPrice picks the highlighted price,
 * and the context must be an Activity for the tap's transition cast.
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

import newmain.Bean.MainCaiNiLikeBean;

/**
 * 猜你喜欢适配器
 * */
public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.ViewHolder> {

    /**
     * Kept by reference, so changes to the caller's list show up once the adapter is notified.
     */
    private List<MainCaiNiLikeBean.DataBeanX.DataBean> mProducts;
    private Context mContext;


    public HomeMainAdapter(Context context, List<MainCaiNiLikeBean.DataBeanX.DataBean> productBriefs) {
        this.mProducts = productBriefs;
        this.mContext = context;
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public HomeMainAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shouye_cainixihuan_item, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MainCaiNiLikeBean.DataBeanX.DataBean product = mProducts.get(position);
        // Entries without goods_id show only the placeholder, and the listener is cleared so a
        // reused holder cannot open the previous item's product.
        if (product.getGoods_id() == null) {
            holder.item_layout.setVisibility(View.GONE);
            holder.defaultImage.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.item_layout.setVisibility(View.VISIBLE);
            holder.defaultImage.setVisibility(View.GONE);
            if (product.getGoods_thumb() != null) {
                ImageLoaderUtils.getInstance().setImage(holder.image, product.getGoods_thumb());
            } else {
                holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            holder.title.setText(product.getGoods_name());

            // The highlighted price goes through getPrice and Utils.formatBalance, while the
            // struck-through price beneath always shows shop_price unformatted.
            holder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));
            holder.cainixihuan_jiujiage.setText(mContext.getResources().getString(R.string.RMB_one) + product.getShop_price());
            // The flags are OR-ed onto the current ones, so other paint flags survive and
            // rebinding is harmless.
            holder.cainixihuan_jiujiage.getPaint().setFlags(holder.cainixihuan_jiujiage.getPaint().getFlags() | Paint
                    .STRIKE_THRU_TEXT_FLAG); //加删除线

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The transition call after startActivity casts mContext to Activity, so a
                    // non-Activity context fails here on tap.
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_id", product.getGoods_id());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Every entry is shown; an empty list gives zero rows, and onBindViewHolder is never
        // called.
        return mProducts.size();

    }

    /**
     * Returns market_price when it has at least one character, and otherwise shop_price. Example:
     * market "39.9" and shop "59" gives "39.9".
     */
    public String getPrice(MainCaiNiLikeBean.DataBeanX.DataBean bean) {

        if (bean.getMarket_price() != null && bean.getMarket_price().length() > 0)
            return bean.getMarket_price();
        return bean.getShop_price();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView defaultImage;
        public View item_layout;
        public SimpleDraweeView image;
        public TextView title;
        public TextView price;
        public TextView cainixihuan_jiujiage;


        public ViewHolder(View itemView) {
            super(itemView);
            defaultImage = itemView.findViewById(R.id.product_recommend_home_item_default_image);
            item_layout = itemView.findViewById(R.id.product_recommend_home_item);
            image = itemView.findViewById(R.id.product_recommend_home_item_image);
            title = itemView.findViewById(R.id.product_recommend_home_item_title);
            price = itemView.findViewById(R.id.product_recommend_home_item_price);
            cainixihuan_jiujiage = itemView.findViewById(R.id.cainixihuan_jiujiage);


            // The placeholder artwork does not depend on the item, so it is applied once per
            // holder here.
            defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }

    private SharedPreferences shared;
}
