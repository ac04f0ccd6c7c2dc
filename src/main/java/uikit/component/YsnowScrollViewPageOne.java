/*
 * A ScrollView that decides, for each gesture, whether it scrolls itself or hands the drag to the
 * view two levels up its parent chain. onInterceptTouchEvent1 starts each gesture by posting bus
 * message 10058 and sets mTouchNext if the last known status was an edge. onTouchEvent1 then posts
 * 10056 or 10055 on a move past the bottom or top, and lets the grandparent intercept again.
 * onScrollChanged1 updates the edge status as the content scrolls. A grandparent and a first child
 * must exist, because getParent().getParent() and getChildAt(0) are used unchecked.
 */
package uikit.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import foundation.eventbus.EventBus;

public class YsnowScrollViewPageOne extends ScrollView {

	private float oldY;
	private float oldX;
	private int SCROLL_TO_SELF = 0;
	private int SCROLL_TO_PARENT_UP = 1;
	/**
	 * SCROLL_TO_PARENT_DOWN has the same value as SCROLL_TO_PARENT_UP, so mSCrollStatus can only
	 * tell an edge apart from SCROLL_TO_SELF, not which edge it is.
	 */
	private int SCROLL_TO_PARENT_DOWN = 1;
	private int mSCrollStatus = SCROLL_TO_PARENT_UP;
	/**
	 * Set on DOWN when the previous status was an edge and cleared by any move away from the
	 * edges, so a handoff needs a gesture that begins at an edge.
	 */
	private boolean mTouchNext = false;

	public YsnowScrollViewPageOne(Context context) {
		this(context, null);
	}

	public YsnowScrollViewPageOne(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YsnowScrollViewPageOne(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean onTouchEvent1(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			oldY = ev.getY();
			oldX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY = ev.getY() - oldY;
			// Example: with content 2000 px tall, a view 800 px tall and scrollY 1200, 1200 + 800
			// >= 2000 counts as the bottom, so a move with moveY -15 hands off.
			int scrollViewMeasuredHeight = getChildAt(0).getMeasuredHeight();// 获取ScrollView中包含的内容的高度
			int scrollY = getScrollY();// 返回的是控件已经滚动过的距离，如果控件未滚动，返回的则是0
			int height = getHeight();// 返回的时控件的显示区域的高度，如果控件未滚动，这个高度就是控件的高度（在编码中就相当于右下角坐标的y值
			// Content shorter than the view also counts as being at the bottom.
			if (moveY < 0 && (scrollY + height) >= scrollViewMeasuredHeight) { // 表示向上滑动
				mSCrollStatus = SCROLL_TO_PARENT_DOWN;
				if (mTouchNext) { // 先到达底部再移动
					Message msg = new Message();
					msg.what = 10056;
					EventBus.getDefault().post(msg);
					getParent().getParent()
							.requestDisallowInterceptTouchEvent(false);
				}
			} else if (moveY > 0 && scrollY == 0) {// 表示向下滑动
				mSCrollStatus = SCROLL_TO_PARENT_UP;
				if (mTouchNext) {// 先到顶部再移动
					Message msg = new Message();
					msg.what = 10055;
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
			// Each lift blocks the grandparent again, so the next gesture starts out owned by this
			// view.
			getParent().getParent()
					.requestDisallowInterceptTouchEvent(true);
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 向左滑动时交还给getParent().getParent()处理，这里只处理上下滑动。
	 **/
	public boolean onInterceptTouchEvent1(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX() - oldX;
			float moveY = ev.getY() - oldY;
			// Thresholds are in pixels: a move more than 10 px left with under 5 px of vertical
			// drift, such as dx -12 and dy 3, releases the grandparent for the horizontal swipe;
			// rightward moves never do.
			if (moveX < -10 && Math.abs(moveY) < 5) {
				getParent().getParent().requestDisallowInterceptTouchEvent(
						false);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// 10058 returns the listening list to its default status before this gesture's own
			// edge checks run.
			Message msg = new Message();
			msg.what = 10058;
			EventBus.getDefault().post(msg);

			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			oldY = ev.getY(); // 点击开始的Y值
			oldX = ev.getX(); // 点击开始的X值
			if (mSCrollStatus != SCROLL_TO_SELF) {
				// 如果之前初始化为进行上下滑动，则重置为true
				mTouchNext = true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 这里是实现了判断当前ScrollView是否到达了底部或者顶部。
	 **/
	protected void onScrollChanged1(int l, int t, int oldl, int oldt) {
		int scrollY = getScrollY();// 返回的是控件已经滚动过的距离，如果控件未滚动，返回的则是0
		int height = getHeight();// 返回的时控件的显示区域的高度，如果控件未滚动，这个高度就是控件的高度（在编码中就相当于右下角坐标的y值
		int scrollViewMeasuredHeight = getChildAt(0).getMeasuredHeight();// 获取ScrollView中包含的内容的高度
		// Only edge states are set here; moving away from an edge does not restore SCROLL_TO_SELF,
		// which happens in the middle branch of onTouchEvent1.
		if (scrollY == 0) {
			mSCrollStatus = SCROLL_TO_PARENT_UP;
		}
		if (scrollY + height == scrollViewMeasuredHeight) {
			mSCrollStatus = SCROLL_TO_PARENT_DOWN;
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}

}
