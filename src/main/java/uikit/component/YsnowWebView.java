/*
 * A WebView that hands vertical drags to the view two levels up once its page is scrolled to the
 * top. onScrollChanged1 records the vertical offset in mTop. onInterceptTouchEvent1 posts bus
 * message 10058 on each DOWN and sets mTouchNext if the last state was at the top. onTouchEvent1
 * then posts 10057 and lets the grandparent intercept on a non-upward move made at the top.
 */
package uikit.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import foundation.eventbus.EventBus;

public class YsnowWebView extends WebView {

	private float oldY;
	private int SCROLL_TO_SELF = 0;
	private int SCROLL_TO_PARENT = 1;
	private int mSCrollStatus = SCROLL_TO_SELF;
	/**
	 * Last vertical offset reported to onScrollChanged1; it stays 0 until a scroll is reported, so
	 * a fresh view counts as being at the top.
	 */
	private int mTop;
	private boolean mTouchNext = false;

	public YsnowWebView(Context context) {
		super(context);
	}

	public YsnowWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YsnowWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean onTouchEvent1(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			oldY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY = ev.getY() - oldY;
			// moveY >= 0 includes zero, so a MOVE with no vertical change at the top also hands
			// off.
			if (moveY >= 0 && mTop == 0) { // 表示向下滑动
				mSCrollStatus = SCROLL_TO_PARENT;
				if (mTouchNext) { // 先到达顶部再移动
					Message msg = new Message();
					msg.what = 10057;
					EventBus.getDefault().post(msg);
					getParent().getParent()
							.requestDisallowInterceptTouchEvent(false);
				}
			} else {
				mSCrollStatus = SCROLL_TO_SELF;
				mTouchNext = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		return super.onTouchEvent(ev);
	}

	public boolean onInterceptTouchEvent1(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Message msg = new Message();
			msg.what = 10058;
			EventBus.getDefault().post(msg);

			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			oldY = ev.getY(); // 点击开始的Y值
			if (mSCrollStatus != SCROLL_TO_SELF) {
				// 如果之前初始化为进行上下滑动，则重置为true
				mTouchNext = true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	protected void onScrollChanged1(int l, int t, int oldl, int oldt) {
		mTop = t;
		// Leaving the top does not reset the status here; the else branch of onTouchEvent1 does
		// that.
		if (mTop == 0) {
			mSCrollStatus = SCROLL_TO_PARENT;
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
