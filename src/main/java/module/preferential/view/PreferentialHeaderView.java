/*
 * Header for one promotional activity: it shows the name, promo, range and eligible user ranks,
 * the date span, and a countdown whose meaning depends on whether the activity has not begun, is
 * running or has ended. Views are found and partly themed in onFinishInflate, and getInfo, which
 * must come after that, fills them from an ACTIVITY. When the start or end countdown finishes, a
 * message is posted on the EventBus. showEmptyLayout toggles a no-products block, and the HTTP
 * callback applies the remaining theme images and text styles.
 */
package module.preferential.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.LogUtil;
import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import brarilia.protocol.ACTIVITY;
import brarilia.protocol.ENUM_FAR;

public class PreferentialHeaderView extends LinearLayout implements HttpApiResponse {
	private Context mContext;
	private ImageView mInfoBg;
	private CountdownView mCountdownView;
	private TextView mTitle;
	private TextView mDesc;
	private TextView mType;
	private TextView mTime;
	private ImageView mTimeImage;
	private TextView mTimeTitle;
	private TextView mTimeDesc;
	private LinearLayout mActTypeLayout;
	private ImageView mActTypeImage;
	private TextView mActTypeDesc;
	private LinearLayout mNoProductView;
	private ImageView mNoProductImge;
	private TextView mNoProductTips;


	public PreferentialHeaderView(Context context) {
		this(context, null);
	}

	public PreferentialHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public PreferentialHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext=context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
		initTheme();
	}

	private void initView() {
		mInfoBg=(ImageView)findViewById(R.id.preferential_info_bg);
		mCountdownView=(CountdownView) findViewById(R.id.preferential_info_time_view);
		mTitle=(TextView)findViewById(R.id.preferential_info_title);
		mDesc=(TextView)findViewById(R.id.preferential_info_desc);
		mType=(TextView)findViewById(R.id.preferential_info_type);
		mTime=(TextView)findViewById(R.id.preferential_info_time);
		mTimeImage=(ImageView)findViewById(R.id.preferential_info_time_image);
		mTimeTitle=(TextView)findViewById(R.id.preferential_info_time_title);
		mTimeDesc=(TextView)findViewById(R.id.preferential_info_time_desc);
		// Status block, shown when the activity has not started or is over and hidden while it
		// runs.
		mActTypeLayout=(LinearLayout)findViewById(R.id.preferential_info_empty_layout);
		mActTypeImage=(ImageView)findViewById(R.id.preferential_info_empty_image);
		mActTypeDesc =(TextView)findViewById(R.id.preferential_info_empty_text);
		mNoProductView =(LinearLayout)findViewById(R.id.no_goods);
		mNoProductImge=(ImageView)findViewById(R.id.no_goods_img);
		mNoProductTips=(TextView)findViewById(R.id.no_goods_tips);
	}
	public void getInfo(ACTIVITY activity){
		// Hides the no-products block on every call, so a caller that wants it shown must call
		// showEmptyLayout(true) after this method.
		mNoProductView.setVisibility(GONE);
		mTitle.setText(activity.name);
		mDesc.setText(activity.promo);
		StringBuilder s = new StringBuilder();
		// Builds the range label plus "/", then the user rank names joined by "、", then the
		// localized usable-by suffix. With range FAR_ALL and ranks A and B it reads the
		// all_product text, "/A、B", then the user_can_use text. An unmatched range leaves the
		// builder empty, and an empty rank list yields only the label, "/" and the suffix.
		if(activity.range==ENUM_FAR.FAR_ALL.value()){
			 s = new StringBuilder(mContext.getString(R.string.all_product)+"/");
		}else if(activity.range==ENUM_FAR.FAR_CATEGORY.value()){
			 s = new StringBuilder(mContext.getString(R.string.some_category)+"/");
		}else if(activity.range==ENUM_FAR.FAR_BRAND.value()){
			 s = new StringBuilder(mContext.getString(R.string.some_brands)+"/");
		} else if(activity.range==ENUM_FAR.FAR_GOODS.value()){
			 s = new StringBuilder(mContext.getString(R.string.some_goods)+"/");
		}
		for (int i = 0; i < activity.user_rank.size(); i++) {
			s.append(activity.user_rank.get(i).name);
			if (i != activity.user_rank.size() - 1) {
				s.append("、");
			}
		}
		s.append(mContext.getString(R.string.user_can_use));
		mType.setText(s.toString());
		String s_time = formatTime(activity.start_at);
		String e_time = formatTime(activity.end_at);
		String time =s_time+ "-" + e_time;
		mTime.setText(time);
		// The phase is chosen from whole seconds on the device clock: start is negative before
		// start_at and end is positive after end_at. At exactly start_at or end_at the running
		// branch is taken. Both timestamps must parse as longs.
		long nowTicket= System.currentTimeMillis()/1000;
		long start=nowTicket-Long.parseLong(activity.start_at);
		long end=nowTicket-Long.parseLong(activity.end_at);
		if(start<0){//未到开始时间，显示开始时间倒计时

			mActTypeLayout.setVisibility(View.VISIBLE);
			mActTypeDesc.setText(R.string.preferential_activity_not_begin);
			mTimeTitle.setText(R.string.preferential_to_start);
			mTimeDesc.setVisibility(View.VISIBLE);
			mTimeDesc.setText(R.string.preferential_start);
			// Countdown length in milliseconds is start_at scaled to ms minus TimeUtil's current
			// time, so a start_at 60 seconds ahead gives about 60000.
			mCountdownView.start(Long.parseLong(activity.start_at)*1000-TimeUtil.currentTimeInMillis());
			for(int i = 0;i<1000;i++){
				mCountdownView.updateShow(i);
			}

			// When the start countdown ends, a bus message with this code is posted; the running
			// branch posts the same message when its countdown ends.
			mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
				@Override
				public void onEnd(CountdownView cv) {
					Message message = new Message();
					message.what=10082;
					EventBus.getDefault().post(message);
					LogUtil.output("hhhhhhhhh发消息");
				}
			});
		}else if(end>0){//超过结束时间
			mActTypeLayout.setVisibility(View.VISIBLE);
			mActTypeDesc.setText(R.string.preferential_activity_over);
			mTimeTitle.setText(R.string.preferential_remaining);
			mTimeDesc.setVisibility(View.GONE);
			// Starting at zero leaves the countdown showing no time remaining, and this branch
			// sets no end listener.
			mCountdownView.start(0);
		}else{//活动进行中
			mActTypeLayout.setVisibility(View.GONE);
			mTimeTitle.setText(R.string.preferential_remaining);
			mTimeDesc.setVisibility(View.GONE);
			// Counts down to end_at in the same way the not-started branch counts down to
			// start_at.
			mCountdownView.start(Long.parseLong(activity.end_at)*1000-TimeUtil.currentTimeInMillis());
			for(int i = 0;i<1000;i++){
				mCountdownView.updateShow(i);
			}
			mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
				@Override
				public void onEnd(CountdownView cv) {
					Message message = new Message();
					message.what=10082;
					EventBus.getDefault().post(message);
					LogUtil.output("hhhhhhhhh发消息");
				}
			});
		}

	}
	/**
	 * Only visibility changes here; the image and tip text inside the block are not set.
	 */
	public void showEmptyLayout(boolean b){
		if(b){
			mNoProductView.setVisibility(VISIBLE);
		}else{
			mNoProductView.setVisibility(GONE);
		}

	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		mActTypeImage.setImageBitmap(ThemeCenter.getInstance().getNotingActivityImage());
		mTimeImage.setImageBitmap(ThemeCenter.getInstance().getActivityTime());
		mTimeTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mTimeTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
		mTimeDesc.setTextColor(ThemeCenter.getInstance().getTextColor());
		mTimeDesc.setTextSize(ThemeCenter.getInstance().getH5Size());
	}

	/**
	 * Uses the same seconds-to-milliseconds conversion as the list adapter's formatTime, but with
	 * unpadded month and day and a 24-hour time, in the default time zone; null or non-numeric
	 * input throws.
	 */
	public static String formatTime(String time) {
		long lTime = Long.valueOf(time);
		Date date = new Date(lTime * 1000);
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy/M/d HH:mm:ss");
		return format.format(date);
	}
	private void initTheme() {
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mDesc.setTextSize(ThemeCenter.getInstance().getH1Size());
		mType.setTextSize(ThemeCenter.getInstance().getH6Size());
		mType.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mInfoBg.setImageBitmap(ThemeCenter.getInstance().getActivitybgImage());

		// Countdown styling is built once and applied through dynamicShow: a flat background
		// colour for the time cells, the theme's getWhiteColor value for the digits and the theme
		// text colour for the unit suffixes.
		DynamicConfig.Builder dynamicBuilder = new DynamicConfig.Builder();
		DynamicConfig.BackgroundInfo backgroundInfo = new DynamicConfig.BackgroundInfo();
		backgroundInfo.setColor(Color.parseColor("#6E6E6E"))
				.setShowTimeBgDivisionLine(false)//不显示时间背景分隔线
				.setShowTimeBgBorder(false);//不显示时间背景外边框
		dynamicBuilder.setTimeTextColor(ThemeCenter.getInstance().getWhiteColor())
				.setSuffixTextColor(ThemeCenter.getInstance().getTextColor())
				.setBackgroundInfo(backgroundInfo);
		mCountdownView.dynamicShow(dynamicBuilder.build());
	}
}
