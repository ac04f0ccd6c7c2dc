/*
 * Draws one dot per page of a followed pager, centered in the padded area. onMeasure sizes the row
 * from the page count and the larger radius. onDraw places dots on a fixed step and draws the fill
 * dot at the current page plus a fractional offset. The pager's callbacks keep mCurrentPage,
 * mPageOffset and mScrollState up to date, and setViewPager moves this listener from the old pager
 * to the new one.
 */
package uikit.component.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.hnbyshop.and.R;

/**
 * A row of dots under a pager, one per page; the filled dot marks the current page and slides
 * along while the pages are dragged. setViewPager makes it follow the pager.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * mPaintPageFill paints every page's dot; mPaintFill paints the single current-page dot, drawn
     * on top.
     */
    protected final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** radius of the current page's dot */
    protected float mRadius;
    /** radius of the other dots */
    protected float mPageRadius;
    /** gap between two dots */
    protected float mGap;

    /**
     * Null until setViewPager; while null, getPageCount is 0 and nothing is drawn.
     */
    private ViewPager mViewPager;
    /**
     * mCurrentPage plus mPageOffset give the fill dot's position in steps; the offset comes from
     * onPageScrolled and is reset to 0 whenever a page settles.
     */
    private int mCurrentPage;
    private float mPageOffset;
    /**
     * onPageSelected moves the dot only while idle, because during a drag onPageScrolled already
     * tracks it.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults in dp converted to pixels, e.g. density 2 gives radii of 6px and a gap of 12px.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPageRadius = 3 * density;
        mGap = 6 * density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(getResources().getColor(R.color.circle_indicator_page));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(getResources().getColor(R.color.circle_indicator_fill));
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        // For the same pager, only the position changes, which avoids registering the listener a
        // second time.
        if (mViewPager == view) {
            setCurrentItem(initialPosition);
            return;
        }
        if (mViewPager != null) {
            // Detaching from the previous pager stops its scrolling from moving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // added next to the caller's own listener, so setOnPageChangeListener does not cut it off
        mViewPager.addOnPageChangeListener(this);
        setCurrentItem(initialPosition);
        // Needed because the measured width depends on the new pager's page count.
        requestLayout();
    }

    public void setCurrentItem(int item) {
        // The pager is moved only for an in-range item that differs from its current one, but
        // mCurrentPage takes the item either way; onDraw clamps values at or past the count to the
        // last dot.
        if (mViewPager != null && mViewPager.getAdapter() != null
                && mViewPager.getCurrentItem() != item
                && item >= 0 && item < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(item);
        }
        mCurrentPage = item;
        mPageOffset = 0;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    /**
     * Gap between the dots, in dp.
     */
    public void setSpac(int spac) {
        // Converted from dp, e.g. 4 at density 3 gives 12px; requestLayout is needed because the
        // row width changes.
        mGap = spac * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    protected int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private float getMaxRadius() {
        return Math.max(mRadius, mPageRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamps after the adapter shrinks, and the clamped value is kept.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }
        float maxRadius = getMaxRadius();
        // Example: maxRadius 6, gap 12 and 3 pages give step 24 and rowWidth 60; centers fall at
        // left+6, left+30 and left+54, with left chosen to center the row within the padding.
        float step = maxRadius * 2 + mGap;
        float rowWidth = count * maxRadius * 2 + (count - 1) * mGap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            float cx = left + maxRadius + i * step;
            // Every dot uses mPageRadius but is spaced by the larger radius, so a bigger
            // current-page dot does not overlap its neighbours.
            canvas.drawCircle(cx, cy, mPageRadius, mPaintPageFill);
        }
        // Example: page 1 with offset 0.5 and step 24 puts the fill at left+6+1.5*24 = left+42,
        // halfway between dots 1 and 2.
        float fillX = left + maxRadius + (mCurrentPage + mPageOffset) * step;
        canvas.drawCircle(fillX, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        float maxRadius = getMaxRadius();
        // The +1 covers the float-to-int truncation, and Math.max keeps a count of 0 from adding a
        // negative gap; resolveSize then fits the result to the parent's limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * maxRadius * 2
                + Math.max(0, count - 1) * mGap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + maxRadius * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page in view during a scroll and positionOffset is the fraction
        // moved towards the next page.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        // On settling, the pager's actual current item replaces whatever the drag left behind.
        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
            mCurrentPage = mViewPager.getCurrentItem();
            mPageOffset = 0;
            invalidate();
        }
    }
}
