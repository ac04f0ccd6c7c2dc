package uikit.component.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the product pages' image strips (the header photos, related products and
 * collocations). Once a sideways drag starts, ViewPager itself keeps the enclosing list from
 * taking the gesture.
 */
public class ElephantViewPager extends ViewPager {

    public ElephantViewPager(Context context) {
        super(context);
    }

    public ElephantViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
