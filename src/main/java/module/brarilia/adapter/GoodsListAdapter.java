/*
 * Binds a list of PRODUCT records to list rows, each showing a picture, a low-stock notice, a
 * name, a price, a review rate and a sales count. A row view is inflated and themed from
 * ThemeCenter once, then reused through a ViewHolder kept in the view's tag, so later getView
 * calls only rebind data. The "isHD" flag in the user-data SharedPreferences picks the large or
 * the thumb photo URL. Tapping a row that has an id posts a Message on the EventBus and then opens
 * GoodsDetailActivity with that id.
 */
package module.brarilia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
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
import module.brarilia.activity.GoodsDetailActivity;

import brarilia.protocol.PRODUCT;

public class GoodsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, so a caller that changes this list must call notifyDataSetChanged for the
     * rows to be redrawn.
     */
    public ArrayList<PRODUCT> list;
    /**
     * Read on every bind, so a change to "isHD" shows the next time a row is drawn.
     */
    public SharedPreferences shared;
    public GoodsListAdapter(Context context,ArrayList<PRODUCT> list){
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        shared=mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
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
        // Ids are positions, so they do not stay with a product when the list changes.
        return position;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Sizes and colours are set only when a row is first inflated; a recycled row keeps them,
        // except the residue colour, which the stock branch sets again on each bind.
        if(convertView==null){
            holder = new ViewHolder();
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the list here.
            view = inflater.inflate(R.layout.goods_list_item, null);
            holder.mResidue = (TextView) view.findViewById(R.id.goods_item_image_residue);
            holder.mImage = (SimpleDraweeView) view.findViewById(R.id.goods_item_image);
            holder.mName = (TextView) view.findViewById(R.id.goods_item_name);
            holder.mReview = (TextView) view.findViewById(R.id.goods_item_review);
            holder.mPrice = (TextView) view.findViewById(R.id.goods_item_price);
            holder.mCommentCount = (TextView) view.findViewById(R.id.goods_item_comment_count);
            holder.mLine=view.findViewById(R.id.goods_list_item_line);
            holder.mListView=(LinearLayout)view.findViewById(R.id.list_view);

            holder.mResidue.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mResidue.setTextColor(ThemeCenter.getInstance().getProminentColor());
            holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mReview.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mReview.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mCommentCount.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mCommentCount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        PRODUCT info = list.get(position);
        // A product without an id hides the content layout and removes any click listener left
        // from a recycled row, so that row opens no detail page.
        if(null== info.id){
             holder.mListView.setVisibility(View.GONE);
             view.setOnClickListener(null);
        }else {
            holder.mListView.setVisibility(View.VISIBLE);

            // 1.图片
            if (shared.getBoolean("isHD", true)) {
                // "isHD" defaults to true, so the large URL is used when nothing is stored; a
                // first photo must exist, be non-null and have a non-empty URL, or else the
                // default icon is shown centred inside.
                if (info.photos.size() > 0 && info.photos.get(0) != null && info.photos.get(0).large.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.mImage, info.photos.get(0).large);

                } else {
                    holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                // The same test as above, made against the thumb URL when "isHD" is false.
                if (info.photos.size() > 0 && info.photos.get(0) != null && info.photos.get(0).thumb.length() > 0) {

                    ImageLoaderUtils.getInstance().setImage(holder.mImage, info.photos.get(0).thumb);

                } else {
                    holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            //2. 剩余量
            if (info.good_stock < 11) {
                // Any stock below 11 shows the notice, with one text for zero and another for the
                // rest.
                holder.mResidue.setVisibility(View.VISIBLE);
                if (info.good_stock == 0) {
                    holder.mResidue.setText(R.string.no_product_one);
                    // This replaces the prominent colour set at inflate time. A recycled view
                    // gets the prominent colour back when it next shows a stock of 1 to 10.
                    holder.mResidue.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                } else {
                    // Example: a stock of 3 gives the only_left string, then "3", then the a_unit
                    // string.
                    holder.mResidue.setText(mContext.getResources().getString(R.string.only_left) + info.good_stock + mContext.getString(R.string.a_unit));
                    holder.mResidue.setTextColor(ThemeCenter.getInstance().getProminentColor());
                }
            } else {
                // A stock of 11 or more hides the notice.
                holder.mResidue.setVisibility(View.GONE);
            }
            //3. 商品名
            holder.mName.setText(info.name);
            //4. 价格
            holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(info)));
            //5. 评论
            holder.mReview.setText(info.review_rate + mContext.getResources().getString(R.string.account_review));
            //6. 销售量
            holder.mCommentCount.setText(mContext.getResources().getString(R.string.account_sales) + info.sales_count);
            // A new listener is set on each bind, so a recycled view opens the product it now
            // shows; info is taken from this call.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    // Posted before the detail screen starts, with what 20003 and obj
                    // "click/product", for EventBus subscribers.
                    msg.what=20003;
                    msg.obj="click/product";
                    EventBus.getDefault().post(msg);
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_id", info.id);
                    mContext.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Returns current_price when it is non-null and non-empty, else price unchecked; for example,
     * current_price "" and price "59.00" give "59.00", which getView passes to
     * Utils.formatBalance.
     */
    public String getPrice(PRODUCT info) {
        String price;
        if (null != info.current_price && info.current_price.length() > 0) {
            price =info.current_price;
        } else {
            price = info.price;
        }
        return price;
    }


    /**
     * Holds the views looked up once at inflate time, stored as the row's tag and read back when
     * the row is recycled.
     */
    public static class ViewHolder {
        private SimpleDraweeView mImage;
        private TextView mName;
        private TextView mReview;
        private TextView mPrice;
        private TextView mCommentCount;
        private TextView mResidue;
        private View mLine;
        private LinearLayout mListView;
    }
    
}
