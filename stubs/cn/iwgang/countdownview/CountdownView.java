// Stand-in for cn.iwgang.countdownview.CountdownView, written from
// module/preferential/view/PreferentialHeaderView: shows the time left as cells "HH:mm:ss" (with a
// day cell "N天" in front when a day or more is left). start(millis) counts down once a second on
// the main looper and calls OnCountdownEndListener.onEnd when it reaches zero; updateShow(millis)
// redraws a given remaining time; dynamicShow(DynamicConfig) recolours the cells.
package cn.iwgang.countdownview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Built from child TextViews in a LinearLayout, unlike the library's CountdownView, which is a
 * View that draws the time on its canvas. Here there is no millisecond cell, and the library's
 * attributes in attrs are not read.
 */
public class CountdownView extends LinearLayout {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private static final long TICK = 1000;

    private final TextView mDay;
    private final TextView mDaySuffix;
    private final TextView mHour;
    private final TextView mMinute;
    private final TextView mSecond;
    private final TextView[] mSuffixes;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnCountdownEndListener mOnCountdownEndListener;
    private long mEndAt;
    private boolean mRunning;
    private int mTimeTextColor = Color.BLACK;
    private int mSuffixTextColor = Color.BLACK;
    private int mTimeBgColor = Color.TRANSPARENT;
    private boolean mShowTimeBgBorder;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long left = mEndAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                updateShow(0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            updateShow(left);
            // Next tick on the next whole second left.
            long next = left % TICK;
            mHandler.postDelayed(this, next == 0 ? TICK : next);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mDay = cell(context);
        mDaySuffix = suffix(context, "天");
        mHour = cell(context);
        TextView colon1 = suffix(context, ":");
        mMinute = cell(context);
        TextView colon2 = suffix(context, ":");
        mSecond = cell(context);
        mSuffixes = new TextView[]{mDaySuffix, colon1, colon2};
        addView(mDay);
        addView(mDaySuffix);
        addView(mHour);
        addView(colon1);
        addView(mMinute);
        addView(colon2);
        addView(mSecond);
        applyLook();
        updateShow(0);
    }

    /** Counts down from the given milliseconds; zero or less shows 00:00:00 and does not call onEnd. */
    public void start(long millisecond) {
        stop();
        if (millisecond <= 0) {
            updateShow(0);
            return;
        }
        mEndAt = SystemClock.elapsedRealtime() + millisecond;
        mRunning = true;
        updateShow(millisecond);
        long next = millisecond % TICK;
        mHandler.postDelayed(mTick, next == 0 ? TICK : next);
    }

    private void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void updateShow(long millisecond) {
        long seconds = Math.max(0, millisecond) / 1000;
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        int dayVisibility = days > 0 ? View.VISIBLE : View.GONE;
        mDay.setVisibility(dayVisibility);
        mDaySuffix.setVisibility(dayVisibility);
        mDay.setText(String.valueOf(days));
        mHour.setText(twoDigits(hours));
        mMinute.setText(twoDigits(minutes));
        mSecond.setText(twoDigits(secs));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    public void dynamicShow(DynamicConfig config) {
        if (config == null) {
            return;
        }
        if (config.mTimeTextColor != null) {
            mTimeTextColor = config.mTimeTextColor;
        }
        if (config.mSuffixTextColor != null) {
            mSuffixTextColor = config.mSuffixTextColor;
        }
        // The division-line flag of BackgroundInfo is never read, so no line is drawn, whereas the
        // library draws one across the time backgrounds when it is set.
        DynamicConfig.BackgroundInfo info = config.mBackgroundInfo;
        if (info != null) {
            if (info.mColor != null) {
                mTimeBgColor = info.mColor;
            }
            if (info.mShowTimeBgBorder != null) {
                mShowTimeBgBorder = info.mShowTimeBgBorder;
            }
        }
        applyLook();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    private void applyLook() {
        float density = getResources().getDisplayMetrics().density;
        for (TextView cell : new TextView[]{mDay, mHour, mMinute, mSecond}) {
            cell.setTextColor(mTimeTextColor);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(mTimeBgColor);
            bg.setCornerRadius(2 * density);
            if (mShowTimeBgBorder) {
                bg.setStroke((int) density, Color.parseColor("#333333"));
            }
            cell.setBackground(bg);
        }
        for (TextView suffix : mSuffixes) {
            suffix.setTextColor(mSuffixTextColor);
        }
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private static TextView cell(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (3 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return view;
    }

    private static TextView suffix(Context context, String text) {
        TextView view = new TextView(context);
        int padding = (int) (2 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setText(text);
        return view;
    }
}
