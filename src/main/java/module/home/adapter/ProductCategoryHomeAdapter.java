/*
 * Adapter for the home category grid that shows at most eight categories, each with a photo or
 * default picture and a name. The photo size follows the isHD flag in the user's shared
 * preferences. Tapping a cell opens GoodsListActivity with the tapped category, the full category
 * list and its position, then plays a slide-in transition; mContext must be an Activity for that
 * step.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import brarilia.protocol.CATEGORY;

/**
 * Category grid of the home page: icon and name per cell. Tapping a category opens the product
 * list of that category.
 */
public class ProductCategoryHomeAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<CATEGORY> mCategories;
    private LayoutInflater inflater;
    /**
     * Read on every bind, so toggling isHD takes effect the next time a cell is bound.
     */
    private SharedPreferences shared;

    public ProductCategoryHomeAdapter(Context context, ArrayList<CATEGORY> categories) {
        super();
        this.mContext = context;
        mCategories = categories;
        inflater = LayoutInflater.from(this.mContext);
        shared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Two rows of four at most.
        if (mCategories.size() > 8) {
            return 8;
        }
        return mCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final because the click listener sends it as the category index.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_category_home_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_category_home_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.product_category_home_item_name);
            holder.name.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.name.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CATEGORY category = mCategories.get(position);
        holder.name.setText(category.name);
        // isHD defaults to true when never set, so the large photo is used; with isHD false the
        // thumb is used. A category without photo keeps path null.
        String path = null;
        if (category.photo != null) {
            path = shared.getBoolean("isHD", true) ? category.photo.large : category.photo.thumb;
        }
        // A null or empty path falls back to the theme's default picture, centred without scaling
        // up.
        if (path != null && path.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(holder.image, path);
        } else {
            holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("product_category", category);
                // The extras the category screen sends for a main category's 全部 entry.
                bundle.putSerializable("All_category", mCategories);
                // The index is into the full list sent as All_category, not the eight shown cells;
                // the third cell sends "2". Both indexes travel as strings.
                intent.putExtra("yiji", position + "");
                intent.putExtra("erji", "0");
                intent.putExtra("isgoods", true);
                intent.putExtra("isquanbu", "0");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView image;
        TextView name;
    }
}
