/*
 * Extends the looping pager with a flag that makes both touch hooks return false, so drags are
 * neither intercepted nor handled, while page changes made from code still go through.
 */
package uikit.component.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Looping pager whose swiping can be turned off (setNoScroll(true)); pages can still be set from
 * code.
 */
public class NoScrollViewPager extends LoopViewPager {

    /**
     * False by default, so the pager swipes like its parent until setNoScroll(true).
     */
    private boolean mNoScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves the gesture unconsumed and lets it pass
        // back to the enclosing views.
        if (mNoScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mNoScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
