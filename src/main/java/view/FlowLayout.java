/*
 * Wraps child views into rows: onMeasure and onLayout walk the children in the same order with the
 * same wrap test, so the positions onLayout assigns fit the size onMeasure reported. A child
 * starts a new row only when the current row already holds one and spacing plus that child's
 * margin box would pass the inner width. GONE children take no space. The selection is one index,
 * applied to existing children by update and to each new child as it is added.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (chips) out left to right and starts a new row when the next one does not
 * fit. {@link #update(int)} marks one chip as selected, {@link #clear()} removes them all.
 */
public class FlowLayout extends ViewGroup {

    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * -1 means no chip is selected; update accepts any int, and an index with no child selects
     * none.
     */
    private int mSelectedIndex = -1;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 10 dp each way, rounded to the nearest pixel: at density 2.0 this is (int) 20.5 = 20 px.
        setSpacing((int) (10 * density + 0.5f), (int) (10 * density + 0.5f));
    }

    /**
     * Gaps between chips in a row and between rows, in pixels.
     */
    protected void setSpacing(int horizontal, int vertical) {
        mHorizontalSpacing = horizontal;
        mVerticalSpacing = vertical;
    }

    /**
     * Removes every chip and forgets the selection.
     */
    public void clear() {
        mSelectedIndex = -1;
        removeAllViews();
    }

    /**
     * Marks the chip at index as the selected one (and no other).
     */
    public void update(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A selection set by update before its child exists still takes effect when a child is
        // added at that index.
        child.setSelected(indexOfChild(child) == mSelectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width the limit is Integer.MAX_VALUE, so the rows never wrap.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The rowStarted check puts a child wider than maxWidth on a row of its own instead of
            // leaving an empty row before it. Example: maxWidth 300, spacing 20, row at 200, child
            // 90 gives 200 + 20 + 90 = 310 > 300, so the child opens the next row.
            if (rowStarted && rowWidth + mHorizontalSpacing + w > maxWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                totalHeight += rowHeight + mVerticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
                rowStarted = false;
            }
            rowWidth += (rowStarted ? mHorizontalSpacing : 0) + w;
            rowHeight = Math.max(rowHeight, h);
            rowStarted = true;
        }
        usedWidth = Math.max(usedWidth, rowWidth);
        // The last row's height is added with no spacing after it; with no visible children both
        // sizes stay 0 and only padding is measured.
        totalHeight += rowHeight;

        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Inner right edge in local coordinates; x starts at the left padding, so this test
        // matches the inner width that onMeasure used.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (rowStarted && x + mHorizontalSpacing + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
                rowStarted = false;
            }
            if (rowStarted) {
                x += mHorizontalSpacing;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // The child sits inside its margins, while x then advances by its whole margin box.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
            rowStarted = true;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Both passes cast to MarginLayoutParams, so children must carry margin params.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
