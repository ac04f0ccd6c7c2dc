/*
 * Shows a few PRODUCT items as grid cells, each with a picture and its current price;
 * GuessloveAdapter builds one of these for each pager page, over up to three items. Cells are
 * recycled through a ViewHolder kept in the tag. The "isHD" preference picks the large or thumb
 * photo URL, and a tap hands the product id to BrariLia.toGoodsDetail.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import java.util.List;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.protocol.PRODUCT;

public class GuessLoveGridViewAdapter extends BaseAdapter {
    /**
     * The empty starting list is replaced by the constructor's argument, which is kept by
     * reference.
     */
    public List<PRODUCT> list = new ArrayList<PRODUCT>();
    private Context mContext;
    private SharedPreferences mShared;
    public GuessLoveGridViewAdapter(Context context, List<PRODUCT> list){
        this.mContext = context;
        this.list = list;
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Inflated against the grid without attaching, so the cell's layout params are
            // resolved for the grid.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.guesslove_grid_view_item, parent, false);
            holder = new ViewHolder();
            holder.mImage = (SimpleDraweeView)convertView.findViewById(R.id.guesslove_grid_view_image);
            holder.mPrice = (TextView) convertView.findViewById(R.id.guesslove_grid_view_price);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The text size is set on every bind, not only at inflate time, and the price shown is
        // current_price alone, with no fallback to another price field.
        holder.mPrice.setTextSize(ThemeCenter.getInstance().getH3Size());
         holder.mPrice.setText(list.get(position).current_price);

        // 1.图片
        if (mShared.getBoolean("isHD", true)) {
            // "isHD" defaults to true; a first photo with a non-empty large URL is loaded,
            // otherwise the default icon is shown centred inside.
            if (list.get(position).photos.size() > 0 && list.get(position).photos.get(0).large.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(holder.mImage, list.get(position).photos.get(0).large);

            } else {
                holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {
            // The same choice as above, made with the thumb URL when "isHD" is false.
            if (list.get(position).photos.size() > 0 && list.get(position).photos.get(0).thumb.length() > 0) {

                ImageLoaderUtils.getInstance().setImage(holder.mImage, list.get(position).photos.get(0).thumb);

            } else {
                holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        // Set again on each bind; the listener looks the product up in the list at click time,
        // using the captured position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrariLia.getInstance().toGoodsDetail(mContext,list.get(position).id);
            }
        });
        return convertView;

    }

    private class ViewHolder{
        private SimpleDraweeView mImage;
        private TextView mPrice;
    }
}
