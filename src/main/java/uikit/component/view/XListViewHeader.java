/*
 * Builds the pull-to-refresh header as a container whose layout height is the visible part of the
 * header, bottom-aligned so the content appears from the lower edge as the height grows. A caller
 * feeds the pull distance to setVisibleHeight and compares it with getContentHeight to choose a
 * state, which setState turns into arrow or spinner and hint text. Content visibility depends on
 * two things together: the caller's setContentVisible switch and whether the header is open at
 * all.
 */
package uikit.component.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hnbyshop.and.R;

/**
 * The pull header of XListView: its visible height follows the pull; it shows "下拉刷新",
 * "松开刷新数据" once pulled past its full height, and a spinner while refreshing.
 */
class XListViewHeader extends LinearLayout {

    /**
     * Header state codes; an unknown code still swaps arrow and spinner and is stored, but changes
     * no text or rotation.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private View mContent;
    private TextView mArrowView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeView;
    /**
     * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns early and leaves the views
     * as inflated.
     */
    private int mState = STATE_NORMAL;
    /**
     * Set only by setContentVisible and read again by setVisibleHeight, so the caller's choice
     * survives later height changes.
     */
    private boolean mContentEnabled = true;

    XListViewHeader(Context context) {
        super(context);
        // the box starts closed: nothing of the header shows until the list is pulled
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer, lp);
        // With this view taller than the container, the container sits at its bottom edge, so the
        // part nearest the list shows first.
        setGravity(android.view.Gravity.BOTTOM);

        mContent = mContainer.findViewById(R.id.xlistview_header_content);
        mArrowView = (TextView) mContainer.findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
        mTimeView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
        mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
        // Hidden to match the zero starting height; setVisibleHeight shows it once the height is
        // positive.
        mContent.setVisibility(View.INVISIBLE);
    }

    void setState(int state) {
        // Repeating the current state changes nothing, so callers may call this on every step of a
        // pull.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            mArrowView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_NORMAL:
                // Rotation 0 and 180 flip the arrow to point in opposite directions; REFRESHING
                // leaves the rotation as it was, since the arrow is hidden then.
                mArrowView.setRotation(0);
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                mArrowView.setRotation(180);
                mHintTextView.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
        }
        mState = state;
    }

    int getState() {
        return mState;
    }

    void setVisibleHeight(int height) {
        // Negative values are clamped to 0 rather than ignored (unlike the footer), e.g. -12
        // closes the header and hides its content.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        // a closed header shows nothing, not even to a reader of the screen's text
        mContent.setVisibility(mContentEnabled && height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    int getVisibleHeight() {
        // Returns the height last set through the layout params, not a measured height; this is 0
        // until the first pull.
        return mContainer.getLayoutParams().height;
    }

    /**
     * Full height of the header's content, measured if it has not been laid out yet.
     */
    int getContentHeight() {
        // Three fallbacks in turn: the laid-out height, a fixed height from the layout params,
        // then an unconstrained measure. Before the first layout, getHeight is 0 and a
        // WRAP_CONTENT param is negative, so the measure is what supplies the value.
        int height = mContent.getHeight();
        if (height <= 0) {
            height = mContent.getLayoutParams().height;
        }
        if (height <= 0) {
            mContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = mContent.getMeasuredHeight();
        }
        return height;
    }

    void setContentVisible(boolean visible) {
        mContentEnabled = visible;
        // Uses the same rule as setVisibleHeight, so enabling content on a closed header keeps it
        // invisible until the header opens.
        mContent.setVisibility(visible && getVisibleHeight() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    void setTime(String text) {
        mTimeView.setText(text);
        // The time label is revealed by the first setTime; nothing in this class hides it again.
        mTimeView.setVisibility(View.VISIBLE);
    }

    void setHeaderBackground(int color, int textColor) {
        mContainer.setBackgroundColor(color);
        mHintTextView.setTextColor(textColor);
        mTimeView.setTextColor(textColor);
        mArrowView.setTextColor(textColor);
    }
}
