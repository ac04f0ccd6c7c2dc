/*
 * Supplies a fixed list of CashgiftPagerView pages to a ViewPager, using each page view itself as
 * the key object the pager tracks.
 */
package module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import module.user.view.CashgiftPagerView;

public class CashgiftPagerAdapter extends PagerAdapter{
    private Context mContext;
    public List<CashgiftPagerView> list;

    public CashgiftPagerAdapter(Context context,List<CashgiftPagerView> listViews){
        this.mContext = context;
        this.list = listViews;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so whatever group still holds this page has all its
        // children removed before the page is added to the pager container.
        ViewGroup parent = (ViewGroup)list.get(position).getParent();
        if(parent!=null){
            parent.removeAllViews();
        }
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }
}
