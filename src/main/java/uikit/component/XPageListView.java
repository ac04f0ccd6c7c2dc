/*
 * A list view that snaps to one item per page after each gesture and reports that item's position
 * to a PagerScrollListener. onTouchEvent1 measures the vertical drag from the first MOVE and
 * consumes moves whose direction matches a status set by bus messages 10055 to 10058, which the
 * inner scroll and web views post. On UP or CANCEL it scrolls the chosen item to the top of the
 * list. The view is subscribed to EventBus only while it is attached to a window. The listener is
 * used without a null check, so setPagerScrollListener must be called before any UP or CANCEL
 * reaches onTouchEvent1.
 */
package uikit.component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import foundation.eventbus.EventBus;

import uikit.component.view.XListView;

public class XPageListView extends XListView {

    private PagerScrollListener mScrollListener;

    /**
     * mOldY is the Y of the first MOVE in the current gesture (0 means not yet recorded) and mYs
     * is the signed offset from it; both are reset to 0 on UP and CANCEL.
     */
    private float mOldY;
    private float mYs;

    /**
     * Status values match the bus codes handled in onEvent: list top, list bottom and web top;
     * default means no inner view has reported an edge.
     */
    private int STATUS_DEFAULT = 0;
    private int STATUS_LIST_UP = 1;
    private int STATUS_LIST_DOWN = 2;
    private int STATUS_WEB_UP = 3;
    /**
     * Adapter position of the current page; it keeps its previous value when no child covers the
     * probe point.
     */
    private int mCurrentPointPosition = 0;

    /*列表视图*/
    private int mListViewStatus = STATUS_DEFAULT;

    /**
     * Screen size is read once in init and used only to place the probe point at about 45% of the
     * width and height.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    public XPageListView(Context context) {
        super(context);
        init(context);
    }

    public XPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XPageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Bus registration happens in onAttachedToWindow and is removed in onDetachedFromWindow.

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();
    }

    public boolean onTouchEvent1(MotionEvent ev) {
        // A DOWN that touches a screen edge is rejected outright and never reaches the list's own
        // handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // A Y of 0 doubles as unset, so the first MOVE records the origin; for example, a
                // first MOVE at y=300 followed by y=260 gives mYs=-40, an upward drag.
                if (mOldY == 0) {
                    mOldY = ev.getY();
                }

                mYs = ev.getY() - mOldY; // deltaY > 0 是向下运动,< 0是向上运动

                // 快速滑动
                if (mListViewStatus == STATUS_LIST_UP && mYs < 0) {
                    // Returning true without calling super consumes the move, so the list does not
                    // scroll: upward drags are consumed at list top or web top, and downward drags
                    // at list bottom, but only while the first child's top sits at 0.
                    return true;
                } else if (mListViewStatus == STATUS_LIST_DOWN && mYs > 0 && getChildAt(0).getTop() == 0) {
                    return true;
                } else if (mListViewStatus == STATUS_WEB_UP && mYs < 0) {
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                try {
                    int count = getChildCount();
                    mOldY = 0;
                    mYs = 0;
                    Rect r = new Rect();
                    // The probe point is (width/2.2, height/2.2), for example (490, 872) on a
                    // 1080x1920 screen; the first visible child whose hit rect contains it becomes
                    // the page.
                    for (int i = 0; i < count; i++) {
                        View v = getChildAt(i);
                        v.getHitRect(r);
                        if (r.contains(
                                (int) (mScreenWidth / 2.2),
                                (int) (mScreenHeight / 2.2))) {
                            mCurrentPointPosition = getPositionForView(v);
                            break;
                        }
                    }

                    // At list top the snap waits 500 ms, using a Handler on the current thread's
                    // looper, and then scrolls over 200 ms; in every other status it snaps at
                    // once. The position is read when the message runs, not when it is posted.
                    if (mListViewStatus == STATUS_LIST_UP) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                smoothScrollToPositionFromTop(mCurrentPointPosition, 0, 200);
                                mScrollListener.scrollPager(mCurrentPointPosition);
                            }
                        }.sendEmptyMessageDelayed(0, 500);
                    } else {
                        smoothScrollToPositionFromTop(mCurrentPointPosition, 0, 200);
                        mScrollListener.scrollPager(mCurrentPointPosition);
                    }

                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException raised while snapping is printed, and the event
                    // still goes to super.
                    e.printStackTrace();
                }

                break;
            // CANCEL snaps to the position chosen earlier without probing again.
            case MotionEvent.ACTION_CANCEL:
                mOldY = 0;
                mYs = 0;
                smoothScrollToPositionFromTop(mCurrentPointPosition, 0, 200);
                mScrollListener.scrollPager(mCurrentPointPosition);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Casts each delivered object to Message; what codes outside 10055 to 10058 leave the status
     * unchanged.
     */
    public void onEvent(Object o) {
        Message msg = (Message) o;
        if (msg.what == 10055) { // 滚动视图到达顶部
            mListViewStatus = STATUS_LIST_UP;
        } else if (msg.what == 10056) { // 滚动视图到达底部
            mListViewStatus = STATUS_LIST_DOWN;
        } else if (msg.what == 10057) { // 网页到达顶部
            mListViewStatus = STATUS_WEB_UP;
        } else if (msg.what == 10058) { // 重置
            mListViewStatus = STATUS_DEFAULT;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isregister check stops a repeated attach from registering this view twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setPagerScrollListener(PagerScrollListener listener) {
        mScrollListener = listener;
    }

    public interface PagerScrollListener {
        public void scrollPager(int position);
    }
}
