package module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over the prebuilt sign-up pages (phone, e-mail) and the find-password pages. Each page's
 * key object is its view.
 */
public class UserRegisterAdapter extends PagerAdapter {
    private Context mContext;
    public ArrayList<View> list;

    public UserRegisterAdapter(ArrayList<View> pages, Context context) {
        this.list = pages;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = list.get(position);
        // A view can have only one parent.
        ViewGroup parent = (ViewGroup) page.getParent();
        if (parent != null) {
            parent.removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
