package uikit.component.viewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager whose pages go round: asking for the page after the last one shows the first, and the
 * page before the first shows the last. Positions stay the adapter's own.
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        int count = getCount();
        if (count > 0 && (item >= count || item < 0)) {
            // wrapping round jumps straight back instead of scrolling across every page
            super.setCurrentItem(wrap(item, count), false);
        } else {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getCount();
        if (count > 0) {
            item = wrap(item, count);
        }
        super.setCurrentItem(item, smoothScroll);
    }

    private int getCount() {
        PagerAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private static int wrap(int item, int count) {
        int position = item % count;
        return position < 0 ? position + count : position;
    }
}
