/*
 * Supplies a pager with one page per photo; each page is inflated fresh in instantiateItem and
 * removed in destroyItem, and the page view itself serves as the key object. Each page loads the
 * photo's large URL with Glide, or the theme's default detail picture when the entry is null. A
 * tap opens ImagesDetailActivity with the whole photo list and the tapped position.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.bumptech.glide.Glide;
import com.hnbyshop.and.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.List;

import module.tradecore.activity.ImagesDetailActivity;

import brarilia.protocol.PHOTO;

import uikit.component.viewPager.ElephantViewPager;

public class GoodsImageAdapter extends PagerAdapter{

    private LayoutInflater mInflater;
    private Context mContext;
    private List<PHOTO> list;
    public SharedPreferences mShared;

    public GoodsImageAdapter(Context context, List<PHOTO> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = list;
        this.mShared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Both this method and instantiateItem cast the container to ElephantViewPager, so the adapter
     * must only be attached to that pager type.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ElephantViewPager)container).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a page matches its key only when
        // both are the same view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewHolder holder = new ViewHolder();
        View view = mInflater.inflate(R.layout.banner_item,null);
        holder.image = (RoundedImageView) view.findViewById(R.id.banner_image);
        if(list.size() > 0){
            PHOTO p = list.get(position);
            if(p != null){
                Glide.with(mContext).load(p.large).into(holder.image);
            }else{
                holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureDetailsIcon());
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImagesDetailActivity.class);
                    // The cast requires the runtime list to be Serializable; the activity receives
                    // the full list under images and the starting index under POSITION.
                    intent.putExtra("images", (Serializable) list);
                    intent.putExtra("POSITION", position);
                    mContext.startActivity(intent);
                }
            });
            ((ElephantViewPager)container).addView(view, 0);
        }else{
            holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureDetailsIcon());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        return view;
    }

    class ViewHolder{
        private RoundedImageView image;
    }
}
