/*
 * Builds the user settings screen: it inflates the layout, applies ThemeCenter sizes, colors and
 * icons, and wires taps to web pages, a dial prompt, cache clearing and logout. onCreateView does
 * all setup once. It reads the AppDataCenter and SESSION singletons to decide which rows show and
 * what they say, and binds two switches to flags in the USER_DATA preferences. onClick dispatches
 * taps by view id, and both clearing and logout first go through a confirmation MyDialog.
 * getCacheSize measures the Fresco cache directory; its result drives both the displayed size and
 * whether clearing is offered. onResume and onPause report the page to LeancloudUtil as
 * "/setting".
 */
package module.user.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.UserAppConst;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import java.io.File;

import module.brarilia.model.CartDataCenter;
import module.user.activity.UserLoginActivity;
import module.user.utils.GetFileSize;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;

import uikit.component.MyDialog;
import uikit.component.ToastUtil;
import uikit.component.UISwitchButton;

public class SettingFragment extends Fragment implements View.OnClickListener {
	private View mView;
	private ImageView mBack;
	private Button mExit;
	/**
	 * Opened in onCreateView on the USER_DATA preferences file; both switches read their starting
	 * state from it.
	 */
	private SharedPreferences mShared;
	/**
	 * One editor is reused by both switch listeners, and each change is committed at once, so a
	 * flip is stored before the listener returns.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * Read only in onCreateView, so hasBack must be called before the view is created to hide the
	 * back arrow; by default the arrow is shown.
	 */
	private boolean mHasBack = true;
	private TextView mTitle;
	private TextView mCacheSize;
	private View mAbout;
	private View mClearCache;
	private View mTurnJD;
	private View mCall;
	private TextView mCall_title;

	private TextView mHd_title;
	private TextView mNews_title;
	private TextView mCache_title;
	private TextView mAbout_title;
	private ImageView mCache_more;
	private ImageView mAbout_more;
	private ImageView mCallServiceMore;
	private UISwitchButton mSwitchHD;
	private UISwitchButton mSwitchNews;
	private RelativeLayout yonghuxieyi;
	public void hasBack(boolean hasBack) {
		this.mHasBack = hasBack;
	}


	/**
	 * Needed for the setBackground call on the exit button, which requires API 16.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_setting, null);
		// Passing null still makes the root clickable, so taps on empty areas are consumed here
		// instead of reaching views underneath.
		mView.setOnClickListener(null); // 拦截点击

		// Preferences 数据存储
		mShared = getActivity().getSharedPreferences(
				UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		mEditor = mShared.edit();
		// 获取控件
		mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
		mHd_title = (TextView) mView.findViewById(R.id.hd_layout_title);
		mNews_title = (TextView) mView.findViewById(R.id.news_layout_title);
		mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
		mExit = (Button) mView.findViewById(R.id.user_exit_btn);
		mCacheSize = (TextView) mView.findViewById(R.id.setting_cache);
		mCall_title = (TextView) mView.findViewById(R.id.call_service_title);
		mCache_title = (TextView) mView.findViewById(R.id.setting_cache_title);
		mClearCache = mView.findViewById(R.id.clear_cache);
		mAbout = mView.findViewById(R.id.about_ecx);
		mTurnJD = mView.findViewById(R.id.turn_jd);
		mCall = mView.findViewById(R.id.call_service);
		mAbout_title = (TextView) mView.findViewById(R.id.about_ecx_title);
		mCache_more = (ImageView) mView.findViewById(R.id.setting_cache_more);
		mAbout_more = (ImageView) mView.findViewById(R.id.about_ecx_more);
		mCallServiceMore = (ImageView) mView
				.findViewById(R.id.call_service_more);
		mSwitchHD = (UISwitchButton) mView.findViewById(R.id.setting_switch_hd);
		mSwitchNews = (UISwitchButton) mView.findViewById(R.id.setting_switch_news);
		yonghuxieyi = (RelativeLayout) mView.findViewById(R.id.yonghuxieyi);

		// 隐藏返回键
		if (!mHasBack) {
			mBack.setVisibility(View.GONE);
		}
		// 点击进入用户协议页面
		yonghuxieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String termsUrl = AppDataCenter.getInstance().getTermsUrl();
				// An empty terms URL makes the row do nothing; any other value is opened in the
				// bridge web view under the user-protocol title.
				if(termsUrl.equals(""))
				{
                     // url 为空，不做跳转
				}else {
					Intent intent = new Intent(getActivity(), BridgeWebViewActivity.class);
					intent.putExtra("webtitle",getActivity().getResources().getString(R.string.user_protocol));
					intent.putExtra("weburl",AppDataCenter.getInstance().getTermsUrl());
					startActivity(intent);
				}
			}
		});
		String telephone = AppDataCenter.getInstance().getTelephone();
		// The configured number is shown when present, and a fixed fallback number when
		// AppDataCenter returns an empty string. onClick dials only the configured number and
		// ignores taps while it is empty.
		if (!telephone.isEmpty()) {
			mCall_title.setText("客服电话：" + telephone);
		} else {
			mCall_title.setText("客服电话：55501234");
		}

		// tv_title 字号、颜色
		mHd_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mHd_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mNews_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mNews_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mCache_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCache_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mCall_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCall_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mCacheSize.setTextSize(ThemeCenter.getInstance().getH3Size());
		mCacheSize.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mAbout_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mAbout_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		// icon
		mAbout_more
				.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mCache_more
				.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mCallServiceMore.setImageBitmap(ThemeCenter.getInstance()
				.getMoreIcon());

		// 退出按钮
		int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
		// Rounded background filled with the theme primary color, built in code so the button
		// follows the current theme.
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setColor(primaryColor);
		myGrad.setCornerRadius(6);
		mExit.setBackground(myGrad);
		mExit.setTextSize(ThemeCenter.getInstance().getH2Size());
		mExit.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

		// 从 Share 中取出值
		mSwitchHD.setChecked(mShared.getBoolean("isHD", true));
		mSwitchHD
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mEditor.putBoolean("isHD", isChecked);
						mEditor.commit();
					}
				});
		// isPush
		mSwitchNews.setChecked(mShared.getBoolean("isPush", true));
		mSwitchNews
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mEditor.putBoolean("isPush", isChecked);
						mEditor.commit();
					}
				});

		// The customer-service row is hidden in B2B2C mode and shown otherwise.
		if (AppDataCenter.getInstance().isB2B2CEnable()) {
			mCall.setVisibility(View.GONE);
		} else {
			mCall.setVisibility(View.VISIBLE);
		}

		mBack.setOnClickListener(this);
		mExit.setOnClickListener(this);
		mClearCache.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mTurnJD.setOnClickListener(this);
		mCall.setOnClickListener(this);
		mTitle.setText(R.string.setting);

		// 获取缓存
		if (getCacheSize().length() == 0) {
			mCacheSize.setText("0.00M");
		} else {
			mCacheSize.setText(getCacheSize());
		}

		// The logout button shows only for a logged-in session. Because this is checked once at
		// creation, a login while this view exists does not reveal it.
		if (!SESSION.getInstance().getIsLogin()) {
			mExit.setVisibility(View.GONE);
		} else {
			mExit.setVisibility(View.VISIBLE);
		}

		return mView;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; ids without a case fall to default and are
		// ignored.
		switch (v.getId()) {
		case R.id.user_top_view_back:
			getActivity().finish();
			break;
		case R.id.about_ecx:
			Intent intent = new Intent(getActivity(),
					BridgeWebViewActivity.class);
			intent.putExtra("weburl",AppDataCenter.getInstance().getAboutUrl());
			intent.putExtra("webtitle",getActivity().getResources().getString(R.string.about_us));
			startActivity(intent);
			break;
		case R.id.call_service:
			// Only a non-empty configured number opens the prompt. getActivity is checked because
			// the fragment may already be detached when the tap is handled.
			if (!AppDataCenter.getInstance().getTelephone().equals("")) {
				final String telephone = AppDataCenter.getInstance().getTelephone();
				if (getActivity() != null) {
					final MyDialog mDialog = new MyDialog(getActivity(), getResources().getString(R.string.make_a_phone_call), telephone);
					mDialog.positive.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							// ACTION_DIAL opens the dialer with the number filled in but does not
							// place the call, so no call permission is needed.
							Intent phoneIntent = new Intent(
									"android.intent.action.DIAL", Uri
									.parse("tel:" + telephone));
							phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(phoneIntent);
						}
					});
					mDialog.negative.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.show();
				}

			}
			break;
		case R.id.clear_cache:
			// Clearing is offered only when the size could be measured; a failed measurement
			// yields an empty string and the tap is ignored.
			if (!TextUtils.isEmpty(getCacheSize())) {
				showClearDialog();
			}
			break;
		case R.id.user_exit_btn:
			showMyDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation before deleting the Fresco cache directory; without an attached
	 * activity no dialog appears.
	 */
	private void showClearDialog() {
		if (getActivity() != null) {
			final MyDialog mDialog = new MyDialog(getActivity(), getResources()
					.getString(R.string.confirm_clear_cache));
			mDialog.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					File f = new File(AppStoragePath.getFrescoCachePath(getActivity()));
					// getCacheSize runs before delete so the toast reports the amount being
					// removed. Afterwards the label is set to "0.00M" directly rather than
					// measured again.
					ToastUtil.toastShow(getActivity(), getResources()
							.getString(R.string.cleared_cache)
							+ getCacheSize());
					GetFileSize.delete(f);
					mCacheSize.setText("0.00M");
				}
			});

			mDialog.negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
	}

	/**
	 * 获取缓存大小
	 */
	private String getCacheSize() {
		// Returns the formatted size, or an empty string if anything in the try block throws.
		long size = 0;
		String strSize = "";
		try {
			File f = new File(AppStoragePath.getFrescoCachePath(getActivity()));
			// A missing cache directory is created first, so measuring runs on an existing, empty
			// directory.
			if (!f.exists()) {
                f.mkdirs();
			}
			// Directories and plain files are measured by separate GetFileSize helpers.
			if (f.isDirectory()) {
				size = GetFileSize.getFileSize(f);
			} else {
				size = GetFileSize.getFileSizes(f);
			}
			strSize = GetFileSize.FormetFileSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSize;
	}

	/**
	 * Logout confirmation: the positive button leaves for the login page and then clears local
	 * user state.
	 */
	private void showMyDialog() {
		if (getActivity() != null) {
			final MyDialog mDialog = new MyDialog(getActivity(), getResources()
					.getString(R.string.confirm_exit));
			mDialog.positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// finish only schedules the close, so getActivity still returns the activity
					// for the intent and transition that follow.
					getActivity().finish();
					Intent intent = new Intent(getActivity(),
							UserLoginActivity.class);
					intent.putExtra("needLogin", true);
					startActivity(intent);
					// Must come right after startActivity so the bottom slide animation applies to
					// this switch.
					getActivity().overridePendingTransition(
							R.anim.push_buttom_in, R.anim.push_buttom_out);

					// User state is cleared after navigation is launched: session, cart selection
					// and profile data. Two Message events with distinct what codes are also
					// posted on the default EventBus.
					SESSION.getInstance().clear();
					CartDataCenter.getInstance().clearSelect();
					Message msg = new Message();
					msg.what = 10009;
					EventBus.getDefault().post(msg);
					Message messa = new Message();
					messa.what = 10032;
					EventBus.getDefault().post(messa);
					AppDataCenter.getInstance().clearProfileData();
				}
			});

			mDialog.negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
	}

	@Override
	public void onResume() {
		// Paired with onFragmentEnd in onPause under the same "/setting" key, so each start has a
		// matching end.
		super.onResume();
        //leancloud
        LeancloudUtil.onFragmentStart("/setting");
	}

	@Override
	public void onPause() {
		super.onPause();
        //leancloud
        LeancloudUtil.onFragmentEnd("/setting");
	}
}
