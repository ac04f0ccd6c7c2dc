/*
 * Fills a brand grid through a ViewHolder, loading each logo through ImageLoaderUtils and giving
 * each row with an id a click that starts the goods list for that brand. The user-data preferences
 * opened once in the constructor are read on every bind, so a changed isHD setting takes effect
 * the next time a row is drawn. The brand list is shared with the caller and read directly by
 * getCount and getView.
 */
package module.brarilia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsListActivity;

import brarilia.protocol.BRAND;
import brarilia.protocol.ENUM_SORT_KEY;

/**
 * Grid of all brands (logo and name). Tapping a brand opens GoodsListActivity filtered by it.
 */
public class BrandListAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<BRAND> mBrands;
    private LayoutInflater mInflater;
    /**
     * Opened from the UserAppConst.USER_DATA file; only the isHD flag is read from it.
     */
    private SharedPreferences mShared;

    public BrandListAdapter(Context context, ArrayList<BRAND> brands) {
        this.mContext = context;
        this.mBrands = brands;
        mInflater = LayoutInflater.from(mContext);
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return mBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrands.get(position);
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
            // Inflation, view lookup and theming happen only for a new row; recycled rows reuse
            // the holder stored in their tag.
            convertView = mInflater.inflate(R.layout.brand_list_item, null);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.brand_list_item_image);
            holder.mName = (TextView) convertView.findViewById(R.id.brand_list_item_name);
            holder.mName.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BRAND brand = mBrands.get(position);
        // "isHD" (default true) picks the large logo, otherwise the thumb; a missing logo shows
        // the default picture.
        String url = null;
        // A brand with no logo object leaves url null, which falls through to the default picture
        // below.
        if (brand.logo != null) {
            url = mShared.getBoolean("isHD", true) ? brand.logo.large : brand.logo.thumb;
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing logo and an empty thumb (when
        // isHD is off) both end up on the default picture.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.getInstance().setImage(holder.mImage, url);
        } else {
            holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            // CENTER_INSIDE shrinks the default picture to fit the cell if needed but never
            // enlarges it.
            holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.mName.setText(brand.name);
        // A brand without an id opens nothing.
        if (brand.id == null) {
            // The listener is cleared so a recycled row cannot keep the click of the brand it
            // showed before.
            convertView.setOnClickListener(null);
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsListActivity.class);
                    // The goods list is opened with this brand's id and the value of the default
                    // sort key.
                    intent.putExtra(GoodsListActivity.BRAND_ID, brand.id);
                    intent.putExtra(GoodsListActivity.SORT_KEY, ENUM_SORT_KEY.DEFAULT.value());
                    mContext.startActivity(intent);
                    // overridePendingTransition exists only on Activity, so any other context
                    // skips the slide animation.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            });
        }
        return convertView;
    }

    public static class ViewHolder {
        private SimpleDraweeView mImage;
        private TextView mName;
    }
}
