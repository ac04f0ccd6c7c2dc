package uikit.component.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Dot indicator whose dots are set in pixels: the current page's dot radius, the other dots'
 * radius, their colour and the gap between dots.
 */
public class ElephantCirclePageIndicator extends CirclePageIndicator {

    public ElephantCirclePageIndicator(Context context) {
        super(context);
    }

    public ElephantCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElephantCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPageColor(int pageColor) {
        mPaintPageFill.setColor(pageColor);
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setmPageRadius(float pageRadius) {
        mPageRadius = pageRadius;
        requestLayout();
        invalidate();
    }

    public void setDotPadding(int dotPadding) {
        mGap = dotPadding;
        requestLayout();
        invalidate();
    }
}
