/*
 * Inflates the load-more footer and switches its hint text and spinner by state code. The inner
 * content view's layout params carry both the adjustable bottom margin, which a caller stretches
 * as the list is pulled up, and the collapsed height used by hide. show and hide change only that
 * inner view and record the flag that isFooterShown reports, so the outer wrapper stays attached
 * to the list throughout.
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
 * The load-more footer of XListView: "查看更多", "松开载入更多" once pulled up far enough, a
 * spinner while loading, "没有更多了" when there is nothing left to load. It can be hidden
 * altogether.
 */
class XListViewFooter extends LinearLayout {

    /**
     * State codes for setState; any value other than READY, LOADING or NO_MORE falls to the
     * default branch and shows the normal hint, the same as STATE_NORMAL.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;
    static final int STATE_NO_MORE = 3;

    private View mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    /**
     * Starts true because the content view is visible right after inflation.
     */
    private boolean mShown = true;

    XListViewFooter(Context context) {
        super(context);
        // Inflated with no parent, so the layout root's own layout_ attributes are dropped and the
        // params given to addView on the next line take their place.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = layout.findViewById(R.id.xlistview_footer_content);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
    }

    void setState(int state) {
        // INVISIBLE rather than GONE keeps the spinner's space in the row, so the hint text does
        // not shift when loading starts or ends.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case STATE_READY:
                mHintView.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                mHintView.setText(R.string.xlistview_footer_hint_loading);
                break;
            case STATE_NO_MORE:
                mHintView.setText(R.string.xlistview_footer_hint_no_more);
                break;
            default:
                mHintView.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }

    /**
     * Negative heights are ignored and the margin keeps its last value, e.g. setBottomMargin(40)
     * then setBottomMargin(-5) leaves 40, so callers can pass a raw pull distance unclamped.
     */
    void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /**
     * Folds the footer to nothing.
     */
    void hide() {
        mShown = false;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Height 0 together with GONE collapses the content; show restores WRAP_CONTENT, not any
        // earlier fixed height, and neither method touches the bottom margin.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.GONE);
    }

    void show() {
        mShown = true;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.VISIBLE);
    }

    boolean isFooterShown() {
        return mShown;
    }
}
