package module.brarilia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 订单列表的页签Adapter. Pager over the five prebuilt order pages (view_pager_orders), one per
 * tab in tab order. The other pagers over prebuilt views (score, sign-up, product detail) extend it.
 * Each page's key object is its view, so isViewFromObject compares identity.
 */
public class OrderPagerAdapter extends PagerAdapter {
    private Context mContext;
    public List<View> list;

    public OrderPagerAdapter(Context context, List<View> listViews) {
        this.mContext = context;
        this.list = listViews;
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
        // A page view can have only one parent, so it is detached from an old one first.
        ViewGroup parent = (ViewGroup) list.get(position).getParent();
        if (parent != null) {
            parent.removeView(list.get(position));
        }
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
