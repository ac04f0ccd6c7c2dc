/*
 * Drives a RecyclerView ranking list that loops by repeating the original entries many times over.
 * The constructor records the original count in length and then grows the passed list by doubling
 * it. onBindViewHolder maps every adapter position back to rank position % length, and from that
 * derives the rank text, a medal image for the first three and the product card. A tap opens
 * GoodsDetailActivity with the entry's goods_id, which needs the context to be an Activity.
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

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.helper.Utils;

import java.util.List;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;

import newmain.Bean.ReXiaoPaiHangBean;

import util.LoggerUtil;

public class RexiaoPaiHangAdapter extends RecyclerView.Adapter<RexiaoPaiHangAdapter.ViewHolder> {

    private List<ReXiaoPaiHangBean.DataBean> mProducts;
    /**
     * length is the entry count before duplication; all rank arithmetic divides by it rather than
     * by the grown list size.
     */
    private Context mContext;  private SharedPreferences shared;   int length;

    public RexiaoPaiHangAdapter(Context context, List<ReXiaoPaiHangBean.DataBean> productBriefs) {

        length =productBriefs.size();
        this.mProducts = productBriefs;
        LoggerUtil.e("长度："+productBriefs.size());
        // mProducts and productBriefs are the same object here, so this test holds and the
        // caller's list is itself enlarged.
        if (this.mProducts.size() == productBriefs.size()){
            // Each pass appends the list's current contents, doubling its size, until the size
            // reaches 5000 or ten passes have run. Example: 10 entries grow to 20, 40 and so on up
            // to 5120 after nine passes, and the tenth pass is skipped; 3 entries reach 3072 after
            // ten passes. An empty list stays empty.
            for (int i = 0; i < 10; i++) {
                if (mProducts.size() < 5000) {
                    this.mProducts.addAll(productBriefs);
                }
            }
        }
        this.mContext = context;
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rexiaopaihang, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RexiaoPaiHangAdapter.ViewHolder holder, final int position) {
        // Any position folds onto an original entry: with length 10, position 23 binds entry 3,
        // shown as rank 4.
        final ReXiaoPaiHangBean.DataBean product = mProducts.get(position % length);
        // The holder is excluded from recycling, so each bound view is not reused for a different
        // position.
        holder.setIsRecyclable(false);
        if (product.getGoods_id() == null) {
            holder.item_layout.setVisibility(View.GONE);
            holder.defaultImage.setVisibility(View.VISIBLE);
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
            // The rank text is the folded index plus one, so the first entry of each repeat reads
            // as first place.
            holder.paiming_text.setText("热销排行第"+(position % length+1)+"名");
            holder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));
            holder.rexiao_jiujiage.setText(mContext.getResources().getString(R.string.RMB_one) + product.getShop_price());
            holder.rexiao_jiujiage.getPaint().setFlags(holder.rexiao_jiujiage.getPaint().getFlags() | Paint
                    .STRIKE_THRU_TEXT_FLAG); //加删除线

            // Folded indexes 0, 1 and 2 get the jinpai, yinpai and tongpai drawables, and every
            // other rank hides the medal view.
            if (position%length == 0) { holder.shouye_rexiao_jiangpai.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.jinpai).into(holder.shouye_rexiao_jiangpai);
            }else if (position%length == 1) { holder.shouye_rexiao_jiangpai.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.yinpai).into(holder.shouye_rexiao_jiangpai);
            }else if (position%length == 2){
                holder.shouye_rexiao_jiangpai.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.tongpai).into(holder.shouye_rexiao_jiangpai);
            }else {
                holder.shouye_rexiao_jiangpai.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_id", product.getGoods_id());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
    }

    /**
     * Reports the grown list size, not length, so the list scrolls through the repeated copies. An
     * empty input gives zero rows, so the modulo in binding never divides by zero.
     */
    @Override
    public int getItemCount() {

        return mProducts.size();

    }

    /**
     * Uses market_price if it is non-null and non-empty, and otherwise shop_price, which is also
     * what the struck-through line shows.
     */
    public String getPrice(ReXiaoPaiHangBean.DataBean bean) {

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
        public TextView rexiao_jiujiage;
        public TextView paiming_text;
        public ImageView shouye_rexiao_jiangpai;

        public ViewHolder(View itemView) {
            super(itemView);
            defaultImage = itemView.findViewById(R.id.product_recommend_home_item_default_image);
            item_layout = itemView.findViewById(R.id.product_recommend_home_item);
            image = itemView.findViewById(R.id.product_recommend_home_item_image);
            title = itemView.findViewById(R.id.product_recommend_home_item_title);
            price = itemView.findViewById(R.id.product_recommend_home_item_price);
            rexiao_jiujiage = itemView.findViewById(R.id.rexiao_jiujiage);

            paiming_text = itemView.findViewById(R.id.paiming_text);
            shouye_rexiao_jiangpai = itemView.findViewById(R.id.shouye_rexiao_jiangpai);

            // The placeholder image does not depend on the item, so it is set once here.
            defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }



}
