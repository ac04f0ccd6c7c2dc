// Stand-in for com.jcodecraeer.xrecyclerview.LoadingMoreFooter, written from newmain/NewHomeDefaultView
// (XRecyclerView.getDefaultFootView().setNoMoreHint(...)): the last row of an XRecyclerView. Hidden
// while idle, "正在加载..." while more items load, the no-more hint once the list has no more pages.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A single TextView with no spinner, whereas the library's footer is a LinearLayout holding a
 * progress indicator beside its text.
 */
public class LoadingMoreFooter extends TextView {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final String mLoadingHint = "正在加载...";
    private String mNoMoreHint = "没有更多了";
    private int mState = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) {
        this(context, null);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#666666"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setVisibility(View.GONE);
    }

    public void setNoMoreHint(String hint) {
        mNoMoreHint = hint;
        setState(mState);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_LOADING:
                setText(mLoadingHint);
                setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                setText(mNoMoreHint);
                setVisibility(View.VISIBLE);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }
}
