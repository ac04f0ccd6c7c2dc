/*
 * Pages through a fixed set of onboarding images in a ViewPager, inflating one lead_item view per
 * page. The first page shows a skip link and the last page shows a start link. Both links store
 * "isFirstRunLead1" as false in the APP_DATA preferences, start MainActivity, and finish the
 * current Activity with a slide transition. With a single image, both links appear on that one
 * page.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.hnbyshop.and.R;

import module.home.activity.MainActivity;

public class LeadAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Drawable resource ids, one per page. getCount returns its length, so an empty array gives no
     * pages.
     */
    private int[] imageBg;
    private SharedPreferences shared;
    /**
     * The editor is created once and shared by both click handlers.
     */
    private SharedPreferences.Editor editor;

    public LeadAdapter(Context context, int[] imageBg) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.imageBg = imageBg;
        shared = mContext.getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE);
        editor = shared.edit();
    }

    @Override
    public int getCount() {
        return imageBg.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mInflater.inflate(R.layout.lead_item, null);
        ImageView mImageView = (ImageView) convertView.findViewById(R.id.lead_item);
        TextView startText = (TextView) convertView.findViewById(R.id.start_expexperience);
        TextView mIgnoreText = (TextView) convertView.findViewById(R.id.lead_skip);
        // The page view is added to the container before it is returned. destroyItem later removes
        // the same object, which isViewFromObject matches with equals.
        mImageView.setImageResource(imageBg[position]);
        ((ViewPager) container).addView(convertView, 0);
        if (position == 0) {
            mIgnoreText.setVisibility(View.VISIBLE);
            mIgnoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putBoolean("isFirstRunLead1", false);
                    // The flag is committed before MainActivity starts, so it is already stored
                    // when this screen finishes.
                    editor.commit();
                    // The context is cast to Activity for finish and the transition, so it must be
                    // an Activity.
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        } else {
            mIgnoreText.setVisibility(View.GONE);
        }
        // This check is separate from the position 0 check. With three images, page 0 gets skip,
        // page 2 gets start, and page 1 gets neither.
        if (imageBg.length - 1 == position) {
            startText.setVisibility(View.VISIBLE);
            startText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.putBoolean("isFirstRunLead1", false);
                    editor.commit();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        } else {
            startText.setVisibility(View.GONE);
        }

        return convertView;
    }

}
