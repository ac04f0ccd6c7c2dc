/*
 * Adapter for a home product section that shows up to six products, each with photo, name, current
 * price and struck-through original price. A product whose id is null is a placeholder: only a
 * default picture shows and taps do nothing. For real products the first photo's large or thumb
 * URL is chosen by the isHD preference, and a tap posts an analytics message on the EventBus
 * before opening the product detail through BrariLia. Rows are inflated once and reused, so each
 * bind resets visibility and the click listener.
 */
package module.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

/**
 * Product grid of a home section (hot, new or good products): photo, name, price and the
 * struck-through original price. At most six cells.
 */
public class ProductRecommendHomeAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<PRODUCT> mProducts;
    private LayoutInflater inflater;
    private SharedPreferences shared;

    public ProductRecommendHomeAdapter(Context context, ArrayList<PRODUCT> products) {
        super();
        this.mContext = context;
        mProducts = products;
        inflater = LayoutInflater.from(this.mContext);
        shared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Lists longer than six are cut off; getItem still reads from the full list.
        if (mProducts.size() > 6) {
            return 6;
        }
        return mProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return mProducts.get(position);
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
            convertView = inflater.inflate(R.layout.product_recommend_home_item, null);
            holder.defaultImage = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_default_image);
            holder.itemLayout = convertView.findViewById(R.id.product_recommend_home_item);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.product_recommend_home_item_title);
            holder.price = (TextView) convertView.findViewById(R.id.product_recommend_home_item_price);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.cainixihuan_jiujiage);

            holder.title.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.price.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            // The default picture is set once per inflated row, since every placeholder shows the
            // same image.
            holder.defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PRODUCT product = mProducts.get(position);
        // A placeholder product shows only the default picture and takes no taps.
        if (product.id == null) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.defaultImage.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
            return convertView;
        }
        // A recycled row may last have shown a placeholder, so both visibilities are reset for a
        // real product.
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.defaultImage.setVisibility(View.GONE);

        String path = null;
        // Only the first photo is used; photos must be non-null, since size is called on it
        // unchecked.
        if (product.photos.size() > 0 && product.photos.get(0) != null) {
            // isHD defaults to true, so the large image is used unless the preference is set to
            // false.
            path = shared.getBoolean("isHD", true) ? product.photos.get(0).large : product.photos.get(0).thumb;
        }
        if (!TextUtils.isEmpty(path)) {
            ImageLoaderUtils.getInstance().setImage(holder.image, path);
        } else {
            holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.title.setText(product.name);
        // getPrice decides the number: with current_price "89" and price "120", this line shows
        // RMB_one followed by the formatted 89.
        holder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));
        // The original price is shown unformatted, so the same example shows RMB_one followed by
        // "120"; without current_price both lines show price.
        holder.oldPrice.setText(mContext.getResources().getString(R.string.RMB_one) + product.price);
        // OR keeps the paint's other flags, and repeating it on reuse changes nothing.
        holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 首页商品点击
                Message message = new Message();
                // Code 20003 with the event name as obj; the EventBus subscriber for 20003 decides
                // what to do with it.
                message.what = 20003;
                message.obj = "click/product";
                EventBus.getDefault().post(message);
                BrariLia.getInstance().toGoodsDetail(mContext, product.id);
            }
        });
        return convertView;
    }

    /**
     * current_price when it is set, otherwise price.
     */
    public String getPrice(PRODUCT product) {
        // An empty current_price counts as unset, so price is used.
        if (product.current_price != null && product.current_price.length() > 0) {
            return product.current_price;
        }
        return product.price;
    }

    class ViewHolder {
        SimpleDraweeView defaultImage;
        View itemLayout;
        SimpleDraweeView image;
        TextView title;
        TextView price;
        TextView oldPrice;
    }
}
