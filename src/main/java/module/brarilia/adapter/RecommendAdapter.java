/*
 * Binds recommended products into home tiles with a picture, name, price, sales count, review rate
 * and a low-stock note. The picture size follows the isHD flag in the user's shared preferences,
 * and the price comes from getPrice. A tap posts an EventBus message and then opens the product's
 * detail page through BrariLia. Items without an id stay in the list, but their tiles are hidden.
 * Theme styling is applied once per inflated tile, while content is rebound on every getView.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RecommendAdapter extends BaseAdapter {

    private Context mContext;
    private SharedPreferences shared;
    public ArrayList<PRODUCT> mDatas;

    public RecommendAdapter(Context context, ArrayList<PRODUCT> data) {
        mContext = context;
        mDatas = data;
        // The preferences are opened once here but read on each bind, so a changed isHD flag
        // applies to tiles bound after the change.
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the tile's root keep the layout
            // parameters it declares, without adding the tile to the list here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_recommend_item, parent, false);
            holder = new ViewHolder();
            holder.mItem = (LinearLayout) convertView.findViewById(R.id.home_recommend_item);
            holder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.home_recommend_img);
            holder.mTextView_des = (TextView) convertView.findViewById(R.id.home_recommend_des);
            holder.mTextView_price = (TextView) convertView.findViewById(R.id.home_recommend_price);
            holder.mTextView_payment_num = (TextView) convertView.findViewById(R.id.home_recommend_payment_num);
            holder.mTextView_favorable_rate = (TextView) convertView.findViewById(R.id.home_recommend_favorable_rate);

            holder.mResude = (TextView) convertView.findViewById(R.id.home_recommend_bottom_residue);

            holder.mTextView_des.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mTextView_des.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mTextView_price.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mTextView_price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

            holder.mTextView_payment_num.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mTextView_payment_num.setTextColor(ThemeCenter.getInstance().getTextColor());

            holder.mTextView_favorable_rate.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.mTextView_favorable_rate.setTextColor(ThemeCenter.getInstance().getTextColor());

            holder.mResude.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mResude.setTextColor(ThemeCenter.getInstance().getProminentColor());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PRODUCT product = mDatas.get(position);

        // A product with a null id is still counted by getCount, but its tile is set GONE and no
        // click handler is attached for it.
        if (product.id == null) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            // An absent isHD key counts as true, so the large photo is used by default.
            if (shared.getBoolean("isHD", true)) {
                // photos must not be null. The first photo is used only if it exists and its URL
                // is non-empty; otherwise the theme's default picture is shown with CENTER_INSIDE,
                // so it is never scaled up.
                if (product.photos.size() > 0 && product.photos.get(0) != null && !TextUtils.isEmpty(product.photos.get(0).large)) {
                    ImageLoaderUtils.getInstance().setImage(holder.mImageView, product.photos.get(0).large);
                } else {
                    holder.mImageView.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                }
            } else {
                if (product.photos.size() > 0 && product.photos.get(0) != null && !TextUtils.isEmpty(product.photos.get(0).thumb)) {
                    ImageLoaderUtils.getInstance().setImage(holder.mImageView, product.photos.get(0).thumb);
                } else {
                    holder.mImageView.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                }
            }

            // getPrice prefers the current price, so the text is the RMB_one string followed by
            // the formatted current price or, when that is empty, the regular price.
            holder.mTextView_price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));
            holder.mTextView_des.setText(product.name + "");
            holder.mTextView_payment_num.setText(mContext.getResources().getString(R.string.account_sales) + product.sales_count + "");
            holder.mTextView_favorable_rate.setText(product.review_rate + mContext.getResources().getString(R.string.good_evaluate));
            // Stock of 10 or less shows a note. A stock of 0 gives the sold-out text, and 7 gives
            // only_left, then "7", then a_unit. Stock of 11 or more hides the note.
            if (product.good_stock < 11) {
                holder.mResude.setVisibility(View.VISIBLE);
                if (product.good_stock == 0) {
                    holder.mResude.setText(R.string.no_product_one);
                    holder.mResude.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                } else {
                    holder.mResude.setText(mContext.getResources().getString(R.string.only_left) + product.good_stock + mContext.getResources().getString(R.string.a_unit));
                    holder.mResude.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                }
            } else {
                holder.mResude.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and captures this row's product, so a reused
            // tile opens the product it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event, with what 20006 and the "click/product" tag as its payload, is
                    // posted before navigation starts.
                    Message message = new Message();
                    message.what = 20006;
                    message.obj = "click/product";
                    EventBus.getDefault().post(message);
                    BrariLia.getInstance().toGoodsDetail(mContext, product.id);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout mItem;
        private SimpleDraweeView mImageView;
        private TextView mTextView_des;
        private TextView mTextView_price;
        private TextView mTextView_payment_num;
        private TextView mTextView_favorable_rate;
        private TextView mResude;
    }


    /**
     * Returns current_price when it is non-null and non-empty, and otherwise price as it is, which
     * may itself be null. For example, current_price "" with price "99" gives "99".
     */
    public String getPrice(PRODUCT product) {
        if (product.current_price != null && product.current_price.length() > 0) {
            return product.current_price;
        }
        return product.price;
    }

}
