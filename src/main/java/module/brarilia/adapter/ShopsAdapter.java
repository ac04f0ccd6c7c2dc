/*
 * Shows one row per SHOP with its logo, name, address and a five-star credit rating, styled from
 * ThemeCenter. For each row, getView picks the large or thumb logo from the isHD flag in the
 * USER_DATA preferences, and falls back to the theme's default picture when that URL is missing.
 * It then resets all five stars and fills or hides them by credit. A tap posts a Message on the
 * default EventBus and then calls BrariLia.toShopHome with the shop's id.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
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

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.protocol.SHOP;

public class ShopsAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<SHOP> list;
    /**
     * The preferences handle is fetched once in the constructor, but isHD is read on every
     * getView, so a change to it shows on rows bound afterwards.
     */
    private SharedPreferences shared;
    private LayoutInflater inflater;

    public ShopsAdapter(Context context, ArrayList<SHOP> shops) {
        mContext = context;
        list = shops;
        inflater = LayoutInflater.from(mContext);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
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
        // Uses the position as the id, so an id follows the row index rather than the shop.
        return position;
    }

    /**
     * Holds the nine child views of a shops_item row, looked up once when the row is inflated and
     * stored in its tag.
     */
    public static class ViewHolder {
        private SimpleDraweeView mImage;
        private ImageView mCredit1;
        private ImageView mCredit2;
        private ImageView mCredit3;
        private ImageView mCredit4;
        private ImageView mCredit5;
        private TextView mName;
        private TextView mAddress;
        private ImageView mMore;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shops_item, null);
            mHolder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.shops_item_image);
            mHolder.mCredit1 = (ImageView) convertView.findViewById(R.id.shops_item_fav1);
            mHolder.mCredit2 = (ImageView) convertView.findViewById(R.id.shops_item_fav2);
            mHolder.mCredit3 = (ImageView) convertView.findViewById(R.id.shops_item_fav3);
            mHolder.mCredit4 = (ImageView) convertView.findViewById(R.id.shops_item_fav4);
            mHolder.mCredit5 = (ImageView) convertView.findViewById(R.id.shops_item_fav5);
            mHolder.mName = (TextView) convertView.findViewById(R.id.shops_item_name);
            mHolder.mAddress = (TextView) convertView.findViewById(R.id.shops_item_address);
            mHolder.mMore = (ImageView) convertView.findViewById(R.id.shops_item_more);

            // Text sizes, colors and the more icon are the same for every row, so they are set
            // only on inflation and carry over when the row is recycled.
            mHolder.mName.setTextSize(ThemeCenter.getInstance().getH3Size());
            mHolder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            mHolder.mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
            mHolder.mAddress.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            mHolder.mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
            convertView.setTag(mHolder);
        } else
            mHolder = (ViewHolder) convertView.getTag();

        // Declared final so the click listener below can capture this row's shop.
        final SHOP shop = list.get(position);
        // isHD defaults to true, so with no saved preference the large logo is loaded; when it is
        // false the thumb URL is used instead.
        if (shared.getBoolean("isHD", true)) {
            if (null != shop.logo&& null != shop.logo.large) {
                ImageLoaderUtils.getInstance().setImage(mHolder.mImage,  shop.logo.large);
            } else {
                mHolder.mImage.setImageBitmap(ThemeCenter.getInstance()
                        .getDefaultPictureIcon());
                mHolder.mImage
                        .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {
            if (null != shop.logo&& null != shop.logo.thumb) {
                ImageLoaderUtils.getInstance().setImage(mHolder.mImage, shop.logo.thumb);
            } else {
                mHolder.mImage.setImageBitmap(ThemeCenter.getInstance()
                        .getDefaultPictureIcon());
                mHolder.mImage
                        .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        // credit picks how many stars get the level-star icon, counted from the first. For
        // example, credit 3 fills stars 1 to 3, and the other two keep the layout's icon.
        resetStar(mHolder.mCredit1);
        resetStar(mHolder.mCredit2);
        resetStar(mHolder.mCredit3);
        resetStar(mHolder.mCredit4);
        resetStar(mHolder.mCredit5);
        // Values outside 0 to 5 fall to default, which fills all five stars, so credit 9 or -1
        // draws the same as 5. Credit 0 hides all five stars instead of leaving them unfilled.
        switch (shop.credit) {
            case 1:
                mHolder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                break;
            case 2:
                mHolder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                break;
            case 3:
                mHolder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                break;
            case 4:
                mHolder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                break;
            case 5:
                mHolder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit5.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                break;
            // INVISIBLE rather than GONE keeps the stars' space, so the row layout does not shift
            // for shops without credit.
            case 0:
                mHolder.mCredit1.setVisibility(View.INVISIBLE);
                mHolder.mCredit2.setVisibility(View.INVISIBLE);
                mHolder.mCredit3.setVisibility(View.INVISIBLE);
                mHolder.mCredit4.setVisibility(View.INVISIBLE);
                mHolder.mCredit5.setVisibility(View.INVISIBLE);
                break;
            default:
                mHolder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                mHolder.mCredit5.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                break;
        }
        mHolder.mName.setText(shop.name);
        mHolder.mAddress.setText(shop.address);
        // Replaced on each bind and capturing the final shop, so a recycled row navigates to the
        // shop it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EventBus message is posted before toShopHome is called, carrying the
                // click/shop string as its object.
                Message message=new Message();
                message.what=20004;
                message.obj="click/shop";
                EventBus.getDefault().post(message);

                BrariLia.getInstance().toShopHome(mContext, shop.id);
            }
        });
        return convertView;
    }

    /**
     * Restores one star to the catalog_star_icon drawable and makes it visible. getView runs this
     * on all five stars before the credit switch, because a recycled row may still show the
     * previous shop's filled stars or the stars hidden for credit 0.
     */
    private void resetStar(ImageView star) {
        star.setImageResource(R.drawable.catalog_star_icon);
        star.setVisibility(View.VISIBLE);
    }

}
