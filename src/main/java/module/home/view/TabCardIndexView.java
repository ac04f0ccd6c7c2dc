/*
 * Builds the home screen's top navigation bar, with scan, search and message entries, over a
 * NewHomeDefaultView that holds the home cards. initView finds the children, applies ThemeCenter
 * images and colours, picks the search hint and registers this view as the click listener for the
 * three entries. bindData passes work on to the card view, handing it the navigation bar and this
 * view. Two style methods retint the icons and change the backgrounds; one of them reads a banner
 * colour from the card view.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import module.message.activity.MessageCenterActivity;
import module.brarilia.activity.SearchActivity;

import newmain.NewHomeDefaultView;

import org.simple.eventbus.EventBus;

public class TabCardIndexView extends BackgroundLinearLayout implements View.OnClickListener {
	private Context mContext;
	private LinearLayout mNavgation, mSearch_ll, mScan_ll, mNews_ll;
	private ImageView mScan, mSearch, mNews;
	private TextView mSearch_des, mNewsText, mScanText;
	private ImageView mMessageUnread;
	private NewHomeDefaultView mHomeDefaultView;
	public TabCardIndexView(Context context) {
		super(context);
		this.mContext = context;
	}

	public TabCardIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public TabCardIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	public TabCardIndexView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext=context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			return;
		}
		initView();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initView() {
		mNavgation = (LinearLayout) findViewById(R.id.home_navgation);
		mScan_ll = (LinearLayout) findViewById(R.id.home_scan_ll);
		mScan = (ImageView) findViewById(R.id.home_scan);
		mScanText = (TextView) findViewById(R.id.home_scan_text);
		mSearch_ll = (LinearLayout) findViewById(R.id.home_search_layout);
		mSearch = (ImageView) findViewById(R.id.home_search);
		mSearch_des = (TextView) findViewById(R.id.home_search_des);
		mNews_ll = (LinearLayout) findViewById(R.id.home_news_ll);
		mNews = (ImageView) findViewById(R.id.home_news);
		mNewsText = (TextView) findViewById(R.id.home_news_text);
		mMessageUnread = (ImageView) findViewById(R.id.home_message_unread);

		mHomeDefaultView = (NewHomeDefaultView) findViewById(R.id.cardsystem_view);

		// A navigation bar image from the theme takes precedence over the plain background colour.
		// The @TargetApi on this method covers setBackground, which exists from API 16.
		if (ThemeCenter.getInstance().getNavigationBarBackgroundImage() != null) {
			BitmapDrawable drawable = new BitmapDrawable(ThemeCenter.getInstance().getNavigationBarBackgroundImage());
			mNavgation.setBackground(drawable);
		} else {
			mNavgation.setBackgroundColor(ThemeCenter.getInstance().getNavigationBgColor());
		}

		// With isB2B2CEnable false the hint is search_Goods; otherwise it is home_search_hint.
		if (!AppDataCenter.getInstance().isB2B2CEnable()) {
			mSearch_des.setText(mContext.getResources().getString(R.string.search_Goods));
		} else {
			mSearch_des.setText(mContext.getResources().getString(R.string.home_search_hint));
		}

		mScan.setImageBitmap(ThemeCenter.getInstance().getScannerIcon());
		mScanText.setTextColor(ThemeCenter.getInstance().getTabTextNavigation());
		mNewsText.setTextColor(ThemeCenter.getInstance().getTabTextNavigation());
		// Taps on these three layouts reach onClick, which dispatches on their ids.
		mSearch_ll.setOnClickListener(this);
		mNews_ll.setOnClickListener(this);
		mScan_ll.setOnClickListener(this);
	}

	/**
	 * Must follow initView, because mHomeDefaultView is found there.
	 */
	public void bindData() {
        mHomeDefaultView.bindData();
        mHomeDefaultView.setTitleview(mNavgation);
        mHomeDefaultView.setParentView(this);

	}

	/**
	 * Only a positive count shows the unread marker; zero or a negative count hides it.
	 */
	public void initUnread(int unreadCount) {
		if (unreadCount > 0) {
			mMessageUnread.setVisibility(View.VISIBLE);
		} else {
			mMessageUnread.setVisibility(View.GONE);

		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.home_news_ll:
                intent = new Intent(mContext, MessageCenterActivity.class);
                // Both this case and the search case cast mContext to Activity for the slide
                // transition, so the view must live in an Activity context.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;

			case R.id.home_scan_ll:
				// Scan starts no activity here. It posts the event 0 with tag "HOME_SCAN" on the
				// default EventBus, for whichever subscriber handles that tag.
				EventBus.getDefault().post(0, "HOME_SCAN");
				break;

			case R.id.home_search_layout:
				intent  = new Intent(mContext, SearchActivity.class);
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;

			default:
				break;
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	//修改颜色风格为精致
	public void setcolorstylejingzhi(){
		// setImageTintList exists from Lollipop. On older versions the icons keep their colours,
		// and only the search box background, hint colour and bar colour change.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mScan.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color63)));
			mSearch.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color63)));
			mNews.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color63)));
		}
		mSearch_ll.setBackgroundResource(R.drawable.shape_ring_searchhui_kuang);
		mSearch_des.setTextColor(getResources().getColor(R.color.color63));
		mNavgation.setBackgroundColor(getResources().getColor(R.color.white));
	}

	//修改颜色风格为滚动
	public void setcolorstylegundong(){
		// Same version check as the other style method: below Lollipop the icons are not tinted
		// white.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mScan.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
			mSearch.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
			mNews.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
		}
		mSearch_ll.setBackgroundResource(R.drawable.shape_ring_search_kuang);
		mSearch_des.setTextColor(getResources().getColor(R.color.white));
		// The bar colour comes from the banner inside the card view, so mDefaultCard and its
		// mBannerView must not be null when this runs.
		mNavgation.setBackgroundColor(mHomeDefaultView.mDefaultCard.mBannerView.banncolor);
	}
}
