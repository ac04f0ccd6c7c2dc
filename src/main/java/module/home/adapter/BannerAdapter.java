/*
 * Supplies banner pages to a LoopViewPager and builds a new view for every page, with no
 * recycling. Each page loads the banner photo with Glide. It picks the large or the thumb image
 * from the "isHD" flag in the USER_DATA preferences, which defaults to true. A tap opens the
 * banner link through the deep-link router.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.bumptech.glide.Glide;
import com.hnbyshop.and.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.LoopViewPager;

public class BannerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BANNER> list;
    public SharedPreferences shared;

    public BannerAdapter(Context context, List<BANNER> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = list;
        shared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Both page callbacks cast the container to LoopViewPager, so this adapter only works with
     * that pager type.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((LoopViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself, so matching a view to its page object is a
        // plain equals check.
        return view.equals(obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = view(container, position);
        ((LoopViewPager) container).addView(view, 0);
        return view;
    }

    private View view(ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.banner_item, null);
        holder.image = (RoundedImageView) convertView.findViewById(R.id.banner_image);
        holder.image.setCornerRadius(25.0F);
        holder.image.setOval(false);

        final BANNER banner = list.get(position);
        // A banner with no photo gets an empty rounded image and no click listener, so tapping it
        // does nothing.
        if (banner.photo != null) {
            if (shared.getBoolean("isHD", true)) {
                Glide.with(mContext)
                        .load(banner.photo.large)
                        .into(holder.image);
            } else {
                Glide.with(mContext)
                        .load(banner.photo.thumb)
                        .into(holder.image);
            }
            // The listener is attached to the image, not the whole page view.
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // After routing, the context is cast to Activity for the slide transition, so
                    // the adapter must be built with an Activity context.
                    DeepLinkingUtils.showDeepLinking(mContext, banner.link);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private RoundedImageView image;
    }

}
