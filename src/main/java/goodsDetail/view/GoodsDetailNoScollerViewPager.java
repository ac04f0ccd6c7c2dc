package goodsDetail.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the product detail screen. With setNoScroll(true) the pages change only from the
 * tabs, so the vertical scrolling of each page is not taken for a swipe.
 */
public class GoodsDetailNoScollerViewPager extends ViewPager {

    private boolean mNoScroll = false;

    public GoodsDetailNoScollerViewPager(Context context) {
        super(context);
    }

    public GoodsDetailNoScollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNoScroll) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mNoScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // Without swiping the page jumps straight to the tab's page.
        super.setCurrentItem(item, !mNoScroll);
    }
}
