/*
 * Rotates a list of notices through a home-screen ticker and opens NoticeListActivity when the
 * ticker is tapped. Three row layouts sit in NoticeHolder objects, and each holder has a slot: 1
 * is the visible row at 0dp, 2 is faded out 40dp above, and 0 is faded out 40dp below. A Runnable
 * posted on handler advances mIndex every 3000 ms and calls showDateAnimation. That method moves
 * every holder one slot and writes the current notice into the row entering slot 1. bindData swaps
 * in the list and restarts the loop, and the attach and detach callbacks restart and stop it.
 */
package module.home.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.home.activity.NoticeListActivity;

import brarilia.protocol.NOTICE;

public class NoticeView extends LinearLayout {
	private LinearLayout mNoticeView;
	private LinearLayout mNoticeTop, mNoticeMiddle, mNoticeBottom;
	private TextView mNoticeTopTime, mNoticeTopTitle, mNoticeMiddleTime, mNoticeMiddleTitle, mNoticeBottomTime,
			mNoticeBottomTitle;
	private Context mContext;
	private ArrayList<NOTICE> notices = new ArrayList<NOTICE>();
	private ArrayList<NoticeHolder> mNoticeArray = new ArrayList<NoticeHolder>();
	/**
	 * Index in notices of the notice most recently written into a row; the runnable wraps it to 0
	 * when it reaches the list size.
	 */
	private int mIndex = 0;
	private Handler handler = new Handler();
	private ImageView mNoticeView_image;

	public NoticeView(Context context) {
		super(context);
		this.mContext = context;
	}

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
		// onAttachedToWindow and bindData both remove this runnable before reposting it, so only
		// one 3-second chain stays pending.
		handler.post(runnable);
	}

	/**
	 * Restarts the 3-second loop when the view is attached again.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacks(runnable);
		handler.post(runnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(runnable);
	}

	private Runnable runnable = new Runnable() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void run() {
			// Advance, then wrap. With 3 notices and mIndex 2, the increment gives 3, which is not
			// below the size, so it becomes 0. With an empty list it is reset to 0 on every tick.
			mIndex++;
			if (mIndex >= notices.size()) {
				mIndex = 0;
			}
			showDateAnimation();
			// Reposts itself, so the loop keeps running, even over an empty list, until
			// removeCallbacks stops it.
			handler.postDelayed(runnable, 3000);
		}
	};

	private void init() {
		// Each lookup is guarded by a null check, so repeated init calls reuse the views already
		// found. The container starts hidden until bindData gets a non-empty list.
		if (null == mNoticeView) {
			mNoticeView = (LinearLayout) findViewById(R.id.home_notice_view);
			mNoticeView.setVisibility(View.GONE);
		}

		if (null == mNoticeView_image) {
			mNoticeView_image = (ImageView) findViewById(R.id.home_notice_view_image);
		}

		if (null == mNoticeTop) {
			mNoticeTop = (LinearLayout) findViewById(R.id.notice_top);
		}

		if (null == mNoticeTopTime) {
			mNoticeTopTime = (TextView) findViewById(R.id.notice_top_time);
		}

		if (null == mNoticeTopTitle) {
			mNoticeTopTitle = (TextView) findViewById(R.id.notice_top_title);
		}

		if (null == mNoticeMiddle) {
			mNoticeMiddle = (LinearLayout) findViewById(R.id.notice_middle);
		}

		if (null == mNoticeMiddleTime) {
			mNoticeMiddleTime = (TextView) findViewById(R.id.notice_middle_time);
		}

		if (null == mNoticeMiddleTitle) {
			mNoticeMiddleTitle = (TextView) findViewById(R.id.notice_middle_title);
		}

		if (null == mNoticeBottom) {
			mNoticeBottom = (LinearLayout) findViewById(R.id.notice_bottom);
		}

		if (null == mNoticeBottomTime) {
			mNoticeBottomTime = (TextView) findViewById(R.id.notice_bottom_time);
		}

		if (null == mNoticeBottomTitle) {
			mNoticeBottomTitle = (TextView) findViewById(R.id.notice_bottom_title);
		}

		mNoticeTopTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mNoticeTopTime.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		int color = ThemeCenter.getInstance().getPrimaryColor();
		int colorone = ThemeCenter.getInstance().getPrimaryBtnTextColor();
		// Each time label gets its own rounded badge: a fill from the primary button text colour,
		// a 1-pixel stroke in the primary colour, and corner radius 5.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(colorone);
		drawable.setCornerRadius(5);
		drawable.setStroke(1, color);
		mNoticeTopTime.setBackgroundDrawable(drawable);

		mNoticeTopTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mNoticeTopTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mNoticeMiddleTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mNoticeMiddleTime.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		GradientDrawable drawable1 = new GradientDrawable();
		drawable1.setColor(colorone);
		drawable1.setCornerRadius(5);
		drawable1.setStroke(1, color);
		mNoticeMiddleTime.setBackgroundDrawable(drawable1);

		mNoticeMiddleTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mNoticeMiddleTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mNoticeBottomTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mNoticeBottomTime.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		GradientDrawable drawable2 = new GradientDrawable();
		drawable2.setColor(colorone);
		drawable2.setCornerRadius(5);
		drawable2.setStroke(1, color);
		mNoticeBottomTime.setBackgroundDrawable(drawable2);

		mNoticeBottomTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mNoticeBottomTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mNoticeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, NoticeListActivity.class);
				// The transition call after this casts mContext to Activity, so the view must live
				// in an Activity context.
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		// Holders are built only once, so repeated init calls add no duplicate rows to the
		// rotation.
		if (mNoticeArray.size() == 0) {
			NoticeHolder top = new NoticeHolder();
			top.mNotice = mNoticeTop;
			top.mNoticeTime = mNoticeTopTime;
			top.mNoticeTitle = mNoticeTopTitle;
			// Start slots are 2, 1, 0 for top, middle and bottom. The first showDateAnimation
			// turns them into 0, 2, 1, so the bottom row slides into view first.
			top.mCurrentIndex = 2;
			mNoticeArray.add(top);

			NoticeHolder middile = new NoticeHolder();
			middile.mNotice = mNoticeMiddle;
			middile.mNoticeTime = mNoticeMiddleTime;
			middile.mNoticeTitle = mNoticeMiddleTitle;
			middile.mCurrentIndex = 1;
			mNoticeArray.add(middile);

			NoticeHolder bottom = new NoticeHolder();
			bottom.mNotice = mNoticeBottom;
			bottom.mNoticeTime = mNoticeBottomTime;
			bottom.mNoticeTitle = mNoticeBottomTitle;
			bottom.mCurrentIndex = 0;
			mNoticeArray.add(bottom);
		}

		showDateAnimation();

	}

	/**
	 * Uses mNoticeView found during inflation, so it must not run before onFinishInflate; notices
	 * must not be null.
	 */
	public void bindData(ArrayList<NOTICE> notices) {
		this.notices = notices;
		if (notices.size() > 0) {
			mNoticeView.setVisibility(View.VISIBLE);
		} else {
			mNoticeView.setVisibility(View.GONE);
		}

		// A one-shot Handler, bound to the calling thread's Looper, restarts the loop 500 ms
		// later. It does so only if getWindowToken shows the view is still attached.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (getWindowToken() != null) {
					handler.removeCallbacks(runnable);
					handler.post(runnable);
				}
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	@SuppressLint("NewApi")
	private void showDateAnimation() {

		if (notices.size() > 0) {
			for (int i = 0; i < mNoticeArray.size(); i++) {
				NoticeHolder holder = mNoticeArray.get(i);
				// Slots move 2→0, 1→2, 0→1 on every tick. The visible row rises to -40dp and fades
				// out, and the row from below rises to 0dp and fades in. The row from above,
				// already transparent, moves to 40dp.
				holder.mCurrentIndex = (holder.mCurrentIndex + 1) % 3;
				if (holder.mCurrentIndex == 2) {
					holder.mNotice.animate().setDuration(500).y(Utils.dip2px(mContext, -40)).alpha(0);
				} else if (holder.mCurrentIndex == 1) {
					holder.mNotice.animate().setDuration(500).y(Utils.dip2px(mContext, 0)).alpha(1);
					// Only the row entering slot 1 gets text, taken from notices at mIndex, with
					// created_at formatted by TimeUtil.formatTime1.
					holder.mNoticeTime.setText(TimeUtil.formatTime1(notices.get(mIndex).created_at));
					holder.mNoticeTitle.setText(notices.get(mIndex).title);
				} else if (holder.mCurrentIndex == 0) {
					holder.mNotice.animate().setDuration(500).y(Utils.dip2px(mContext, 40)).alpha(0);
				}
				// A row is made visible only once its time label holds text, that is, after it has
				// shown a notice; until then it keeps the visibility it had.
				if(holder.mNoticeTime.getText().toString().length()>0){
					holder.mNotice.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private class NoticeHolder {
		private LinearLayout mNotice;
		private TextView mNoticeTime;
		private TextView mNoticeTitle;
		private int mCurrentIndex;
	}
}
