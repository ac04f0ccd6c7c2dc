package module.tradecore.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件. A vertical wheel of text items: the middle one, between two lines, is the chosen
 * item. The user drags or flings it; when it comes to rest on an item the listener is told its
 * index. By default the items repeat endlessly; after setNotLoop() the wheel stops at the first
 * and the last item.
 */
public class LoopView extends View {
    /** Items shown at once; the middle one is the chosen one. */
    private static final int VISIBLE_ITEMS = 5;
    private static final int CENTER_COLOR = 0xFF333333;
    private static final int OUTER_COLOR = 0xFFAAAAAA;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private final List<String> mItems = new ArrayList<String>();
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mLastY;

    private OnItemSelectedListener mListener;
    private boolean mLoop = true;
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    /** Index of the item at rest in the middle. */
    private int mSelected;
    /** How far the wheel is dragged from mSelected, in pixels (positive = towards later items). */
    private float mOffset;
    private ValueAnimator mAnimator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterPaint.setColor(CENTER_COLOR);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setColor(OUTER_COLOR);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(2);
        setTextSize(16);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /** Room around each item's text: left and right beside it, top and bottom above and below. */
    public void setViewPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the items. The first fill starts at the first item; a later replacement keeps the
     * chosen index when the new list still has it.
     */
    public void setItems(List<String> items, boolean first) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        if (first || mSelected >= mItems.size()) {
            mSelected = 0;
        }
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        if (position >= 0 && position < mItems.size()) {
            mSelected = position;
            mOffset = 0;
            invalidate();
        }
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(px);
        mOuterPaint.setTextSize(px * 0.9f);
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        mLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int itemHeight() {
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        float text = Math.max(fm.descent - fm.ascent, mCenterPaint.getTextSize());
        return Math.max(1, (int) Math.ceil(text) + mPaddingTop + mPaddingBottom);
    }

    /** Without looping the wheel can't be dragged above the first or below the last item. */
    private float clampOffset(float offset) {
        if (mLoop || mItems.isEmpty()) {
            return offset;
        }
        float min = -mSelected * itemHeight();
        float max = (mItems.size() - 1 - mSelected) * itemHeight();
        return Math.max(min, Math.min(max, offset));
    }

    /** Turns the wheel by steps items from mSelected, then tells the listener where it rests. */
    private void settleTo(int steps) {
        if (mItems.isEmpty()) {
            mOffset = 0;
            invalidate();
            return;
        }
        final float target = clampOffset(steps * itemHeight());
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator != animation) {
                    return;
                }
                mAnimator = null;
                int moved = Math.round(target / itemHeight());
                mSelected = wrap(mSelected + moved);
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onItemSelected(mSelected);
                }
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            ValueAnimator running = mAnimator;
            mAnimator = null;
            running.cancel();
        }
    }

    private int wrap(int index) {
        int n = mItems.size();
        return n == 0 ? 0 : ((index % n) + n) % n;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging the finger up brings later items into the middle.
                mOffset = clampOffset(mOffset + mLastY - event.getY());
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) < mMinFlingVelocity) {
                    velocity = 0;
                }
                // A fling runs on by about a fifth of a second's travel; then the wheel rests on
                // the nearest item.
                settleTo(Math.round((mOffset - velocity / 5f) / itemHeight()));
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : mItems) {
            widest = Math.max(widest, mCenterPaint.measureText(item == null ? "" : item));
        }
        int width = resolveSize((int) widest + mPaddingLeft + mPaddingRight, widthMeasureSpec);
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        if (mItems.isEmpty()) {
            return;
        }
        int shift = (int) Math.floor(mOffset / itemHeight);
        float rest = mOffset - shift * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mSelected + shift + i;
            if (!mLoop && (index < 0 || index >= mItems.size())) {
                continue;
            }
            String text = mItems.get(wrap(index));
            float y = centerY + i * itemHeight - rest;
            boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = middle ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text == null ? "" : text, centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    /** For a screen reader: the item in the middle. */
    @Override
    public CharSequence getContentDescription() {
        return mItems.isEmpty() ? super.getContentDescription() : mItems.get(mSelected);
    }
}
