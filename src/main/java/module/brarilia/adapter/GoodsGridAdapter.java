/*
 * Lays products out two to a row, so row n shows the products at list indexes 2n and 2n+1. The
 * constructor measures half the screen width, less margins, once, and getView uses that value as
 * the height of both product images. Each half is filled by the same steps: a photo chosen by the
 * isHD preference, the price from getPrice, the review rate, the sales count and a low-stock
 * label, plus a click that posts an event and then opens the product's detail page. The right half
 * is hidden when the list has an odd length or the product has no id.
 */
package module.brarilia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.protocol.PRODUCT;

public class GoodsGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    public ArrayList<PRODUCT> list;
    /**
     * Height in pixels given to each product image, computed once in the constructor from the
     * screen width at that time.
     */
    private int mWidth;

    public SharedPreferences shared;

    public GoodsGridAdapter(Context mContext, ArrayList<PRODUCT> list) {
        this.mContext = mContext;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
        this.shared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);

        //Calculate the width of the screen
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Subtracts 40dp of margins, converted to pixels by Utils.dip2px, and halves the rest for
        // two columns; for example, a 1080 px screen where 40dp is 120 px gives (1080 - 120) / 2 =
        // 480.
        mWidth = (width - Utils.dip2px(mContext,40.0f))/2;

    }

    @Override
    public int getCount() {
        // Rounds the row count up so an odd last product still gets a row: 5 products give 5/2 + 1
        // = 3 rows, and 4 give 2.
        if(list.size() % 2 > 0){
            return (list.size()/2 + 1);
        }
        return list.size()/2;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View itemView = convertView;
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.goods_grid_item, null);

            holder.mGoodLeft = (RelativeLayout) itemView.findViewById(R.id.good_left);
            holder.mGoodsRight = (RelativeLayout) itemView.findViewById(R.id.good_right);

            holder.mGoodsImageLeft = (SimpleDraweeView) itemView.findViewById(R.id.goods_item_image_left);
            holder.mGoodsImageRight = (SimpleDraweeView) itemView.findViewById(R.id.goods_item_image_right);

            holder.mGoodsNameLeft = (TextView) itemView.findViewById(R.id.goods_item_name_left);
            holder.mGoodsNameRight = (TextView) itemView.findViewById(R.id.goods_item_name_right);

            holder.mGoodsPriceLeft = (TextView) itemView.findViewById(R.id.goods_item_price_left);
            holder.mGoodsPriceRight = (TextView) itemView.findViewById(R.id.goods_item_price_right);

            holder.mGoodsSaleLeft = (TextView) itemView.findViewById(R.id.goods_item_sales_left);
            holder.mGoodsSaleRight = (TextView) itemView.findViewById(R.id.goods_item_sales_right);

            holder.mReviewLeft = (TextView) itemView.findViewById(R.id.goods_item_review_left);
            holder.mReviewRight = (TextView) itemView.findViewById(R.id.goods_item_review_right);

            holder.mResudeLeft = (TextView) itemView.findViewById(R.id.goods_item_image_left_residue);
            holder.mResudeRight = (TextView) itemView.findViewById(R.id.goods_item_image_right_residue);

            // Adjust the height of the goods image
            ViewGroup.LayoutParams linearParams =  holder.mGoodsImageLeft.getLayoutParams();
            // The same params object is applied to both images, so both get height mWidth and keep
            // whatever width the layout gave them.
            linearParams.height =  mWidth;
            holder.mGoodsImageLeft.setLayoutParams(linearParams);
            holder.mGoodsImageRight.setLayoutParams(linearParams);

            holder.mGoodsNameLeft.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mGoodsNameLeft.setTextColor(ThemeCenter.getInstance().getTextLightColor());

            holder.mGoodsNameRight.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mGoodsNameRight.setTextColor(ThemeCenter.getInstance().getTextLightColor());

            holder.mGoodsSaleLeft.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mGoodsSaleLeft.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.mGoodsSaleRight.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mGoodsSaleRight.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.mReviewLeft.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mReviewLeft.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.mReviewRight.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mReviewRight.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            // The stock label's color set here is only a starting value; the binding below sets
            // the color again on every bind, because a reused row keeps the color of the product
            // it showed last.
            holder.mResudeLeft.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mResudeLeft.setTextColor(ThemeCenter.getInstance().getProminentColor());

            holder.mResudeRight.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mResudeRight.setTextColor(ThemeCenter.getInstance().getProminentColor());

            itemView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        //item left
        int index  = position * 2;
        // index is position * 2, so row 2 shows products 4 and 5; this check holds for any row
        // below getCount.
        if(index < list.size()) {
            final PRODUCT product_left = list.get(index);
            // isHD, true when unset, chooses the large photo URL over the thumbnail; a missing
            // first photo or an empty URL shows the theme's default picture, centered inside,
            // instead.
            if (shared.getBoolean("isHD", true)) {
                if (product_left.photos.size() > 0 && product_left.photos.get(0) != null && product_left.photos.get(0).large.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageLeft, product_left.photos.get(0).large);
                }else{
                    holder.mGoodsImageLeft.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mGoodsImageLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }else{
                if (product_left.photos.size() > 0 && product_left.photos.get(0) != null && product_left.photos.get(0).thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageLeft, product_left.photos.get(0).thumb);
                }else{
                    holder.mGoodsImageLeft.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mGoodsImageLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
            holder.mGoodsNameLeft.setText(product_left.name);
            // The price text is the RMB_one string followed by getPrice passed through
            // Utils.formatBalance; the review and sales lines append or prepend their resource
            // strings to the raw numbers.
            holder.mGoodsPriceLeft.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product_left)));
            holder.mReviewLeft.setText(product_left.review_rate + mContext.getResources().getString(R.string.account_review));
            holder.mGoodsSaleLeft.setText(mContext.getResources().getString(R.string.account_sales) + product_left.sales_count);
            // Stock below 11 shows the label. Exactly 0 shows the sold-out text in the light
            // color, while 1 to 10 builds only_left + count + a_unit in the prominent color, so
            // stock 3 gives only_left + 3 + a_unit. 11 and above hides the label with GONE, so it
            // takes no space.
            if (product_left.good_stock < 11) {
                holder.mResudeLeft.setVisibility(View.VISIBLE);
                if (product_left.good_stock == 0) {
                    holder.mResudeLeft.setText(R.string.no_product_one);
                    holder.mResudeLeft.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                }else {
                    holder.mResudeLeft.setText(mContext.getResources().getString(R.string.only_left) + product_left.good_stock + mContext.getResources().getString(R.string.a_unit));
                    holder.mResudeLeft.setTextColor(ThemeCenter.getInstance().getProminentColor());
                }
            } else {
                holder.mResudeLeft.setVisibility(View.GONE);
            }
            holder.mGoodLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts a Message with what 20003 and the tag click/product on the default
                    // EventBus, then calls toGoodsDetail with this product's id, so the event is
                    // always posted before navigation starts.
                    Message message = new Message();
                    message.what = 20003;
                    message.obj = "click/product";
                    EventBus.getDefault().post(message);
                    BrariLia.getInstance().toGoodsDetail(mContext, product_left.id);
                }
            });
        }


        // item right
        if((index+1) < list.size()) {
            final PRODUCT product_right = list.get(index + 1);
            // A right product with a null id is not shown; INVISIBLE rather than GONE keeps the
            // cell's space, so the left half keeps its column width.
            if (product_right.id == null) {
                holder.mGoodsRight.setVisibility(View.INVISIBLE);
            } else {
                // Set back to VISIBLE explicitly, because a reused row may have hidden this half
                // for an earlier position.
                holder.mGoodsRight.setVisibility(View.VISIBLE);
                if (shared.getBoolean("isHD", true)) {
                    if (product_right.photos.size() > 0 && product_right.photos.get(0) != null && product_right.photos.get(0).large.length() > 0) {
                        ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageRight, product_right.photos.get(0).large);
                    }else{
                        holder.mGoodsImageRight.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                        holder.mGoodsImageRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                }else{
                    if (product_right.photos.size() > 0 && product_right.photos.get(0) != null && product_right.photos.get(0).thumb.length() > 0) {
                        ImageLoaderUtils.getInstance().setImage(holder.mGoodsImageRight, product_right.photos.get(0).thumb);
                    }else{
                        holder.mGoodsImageRight.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                        holder.mGoodsImageRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                }
                holder.mGoodsNameRight.setText(product_right.name);
                holder.mGoodsPriceRight.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product_right)));
                holder.mReviewRight.setText(product_right.review_rate + mContext.getResources().getString(R.string.account_review));
                holder.mGoodsSaleRight.setText(mContext.getResources().getString(R.string.account_sales) + product_right.sales_count);
                if (product_right.good_stock < 11) {
                    holder.mResudeRight.setVisibility(View.VISIBLE);
                    if (product_right.good_stock == 0) {
                        holder.mResudeRight.setText(R.string.no_product_one);
                        holder.mResudeRight.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                    }else {
                        holder.mResudeRight.setText(mContext.getResources().getString(R.string.only_left) + product_right.good_stock + mContext.getResources().getString(R.string.a_unit));
                        holder.mResudeRight.setTextColor(ThemeCenter.getInstance().getProminentColor());
                    }
                } else {
                    holder.mResudeRight.setVisibility(View.GONE);
                }

                holder.mGoodsRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = new Message();
                        message.what = 20003;
                        message.obj = "click/product";
                        EventBus.getDefault().post(message);
                        BrariLia.getInstance().toGoodsDetail(mContext, product_right.id);
                    }
                });
            }
        } else {
            // Reached on the last row of an odd-length list, for example row 2 of 5 products,
            // where index + 1 = 5 is past the end.
            holder.mGoodsRight.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }

    /**
     * Holds both halves' views for one row; it is stored as the row's tag on first inflate and
     * read back on reuse.
     */
    public static class ViewHolder {
        private RelativeLayout mGoodLeft;
        private RelativeLayout mGoodsRight;
        private SimpleDraweeView mGoodsImageLeft;
        private SimpleDraweeView mGoodsImageRight;
        private TextView mGoodsNameLeft;
        private TextView mGoodsNameRight;
        private TextView mGoodsPriceLeft;
        private TextView mGoodsPriceRight;
        private TextView mGoodsSaleLeft;
        private TextView mGoodsSaleRight;
        private TextView mReviewLeft;
        private TextView mReviewRight;
        private TextView mResudeLeft;
        private TextView mResudeRight;
    }

    /**
     * Returns current_price when it is non-null and non-empty, otherwise price as it is, which may
     * itself be null or empty; for example, current_price "" and price "99.00" give "99.00".
     */
    public String getPrice (PRODUCT p){
        String price = "";
        if ( p.current_price!=null && p.current_price.length()>0 ) {
            price = p.current_price;
        } else {
            price = p.price;
        }
        return price;
    }

}
