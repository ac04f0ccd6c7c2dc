/*
 * Presents registration as a ViewPager of a phone page and an email page, with a tab header above
 * it. initViewPager uses two AppDataCenter flags to decide which pages exist and whether the
 * header shows. Header taps in onClick move the pager and change the title. Swipes reach
 * MyOnPageChangeListener, which restyles the tabs through onHeadTabSelected. The activity
 * subscribes to the default EventBus in onCreate, unsubscribes in onDestroy and finishes itself on
 * one event code.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import module.user.adapter.UserRegisterAdapter;

import uikit.component.BaseActivity;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mUserRegisterTypeLayout;//顶部点选栏
	private ImageView userTopViewBack;//返回按钮
	private TextView userTopViewTitle;//注册界面标题显示
	private TextView userRegisterPhoneTitle;//手机点选标题
	private TextView userRegisterEmailTitle;//邮箱点选标题
	private View userRegisterPhoneLine;//手机底线
	private View userRegisterEmailLine;//邮箱底线
	private ViewPager userRegisterViewPager;//用于显示两种方式的布局viewpager
	private LinearLayout userRegisterPhoneLayout;//手机点选布局
	private LinearLayout userRegisterEmailLayout;//邮箱点选布局
	
	private UserRegisterAdapter userRegisterAdapter;
	/**
	 * Pages handed to UserRegisterAdapter; their order fixes the page indices that onPageSelected
	 * and onClick rely on.
	 */
	private ArrayList<View> registerPageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);

		init();
		initViewPager();
		userTopViewTitle.setText(R.string.quick_register);
		
		// The isregister check keeps the same instance from being registered twice.
		if(!EventBus.getDefault().isregister(this)){
			EventBus.getDefault().register(this);//注册绑定事件
		}		
	}
	//控件初始化定义
	public void init(){
		mUserRegisterTypeLayout=(LinearLayout)findViewById(R.id.user_register_type_layout);
		userTopViewBack=(ImageView)findViewById(R.id.user_top_view_back);
		userTopViewTitle=(TextView)findViewById(R.id.user_top_view_title);
		userRegisterPhoneTitle=(TextView)findViewById(R.id.user_register_phone_title);
		userRegisterPhoneLine=(View)findViewById(R.id.user_register_phone_line);
		userRegisterEmailLine=(View)findViewById(R.id.user_register_email_line);
		userRegisterEmailTitle=(TextView)findViewById(R.id.user_register_email_title);
		userRegisterViewPager=(ViewPager)findViewById(R.id.user_register_view_pager);
		userRegisterPhoneLayout=(LinearLayout)findViewById(R.id.user_register_phone_layout);
		userRegisterEmailLayout=(LinearLayout)findViewById(R.id.user_register_email_layout);
		userRegisterEmailLine=(View)findViewById(R.id.user_register_email_line);
		
		// Initial styling favours the phone tab, with the normal text color for its title and gray
		// for the email title, matching page 0 being selected in initViewPager.
		userRegisterPhoneTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		userRegisterEmailTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		// Both underlines get the primary color; which one shows is decided later by visibility
		// alone.
		userRegisterPhoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		userRegisterEmailLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		
		userTopViewBack.setOnClickListener(this);
		userRegisterEmailLayout.setOnClickListener(this);
		userRegisterPhoneLayout.setOnClickListener(this);
	}
	//设置viewpager加载显示两张布局viewpager
	public void initViewPager(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View phoneView = inflater.inflate(R.layout.activity_user_register_phone, null);
		View emailView = inflater.inflate(R.layout.activity_user_register_email, null);
		registerPageView = new ArrayList<View>();
		// With both sign-up options enabled there are two pages, phone at index 0 and email at 1,
		// and the tab bar shows. With one enabled, that single page sits at index 0 and the tab
		// bar is hidden. With neither, the page list stays empty and the tab bar keeps its layout
		// visibility.
		if (AppDataCenter.getInstance().isMobileSignupEnable() && AppDataCenter.getInstance().isDefaultSignupEnable()) {
			mUserRegisterTypeLayout.setVisibility(View.VISIBLE);
			registerPageView.add(phoneView);
			registerPageView.add(emailView);
		} else {
			if (AppDataCenter.getInstance().isMobileSignupEnable()) {
				mUserRegisterTypeLayout.setVisibility(View.GONE);
				registerPageView.add(phoneView);
			} else if (AppDataCenter.getInstance().isDefaultSignupEnable()) {
				mUserRegisterTypeLayout.setVisibility(View.GONE);
				registerPageView.add(emailView);
			}
		}
		userRegisterAdapter = new UserRegisterAdapter(registerPageView, this);
		userRegisterViewPager.setAdapter(userRegisterAdapter);
		// The listener is attached after page 0 is selected, so the initial page does not pass
		// through onPageSelected and keeps the styling from init.
		userRegisterViewPager.setCurrentItem(0);
		userRegisterViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Index 0 means phone and 1 means email, which matches the page list only in the
			// two-page case; in single-page cases the tab bar is hidden.
			switch (arg0) {
			case 0:
				onHeadTabSelected(0);
				userRegisterEmailLine.setVisibility(View.GONE);
				userRegisterPhoneLine.setVisibility(View.VISIBLE);
				break;
			case 1:

				onHeadTabSelected(1);
				userRegisterEmailLine.setVisibility(View.VISIBLE);
				userRegisterPhoneLine.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Tab taps are the only place the title changes; a swipe restyles the tabs through
		// onPageSelected but leaves the title as it was.
		switch (v.getId()) {
		case R.id.user_register_email_layout:
			userRegisterViewPager.setCurrentItem(1);
			userTopViewTitle.setText(R.string.email_register);
			break;
			
		case R.id.user_register_phone_layout:
			userRegisterViewPager.setCurrentItem(0);
			userTopViewTitle.setText(R.string.quick_register);
			break;
			
		case R.id.user_top_view_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void onHeadTabSelected(int index) {
		// All tab styling is reset first, so at most one tab ends up highlighted; an index other
		// than 0 or 1 leaves both gray with no underline.
		clearHeadTabAttr();

		switch (index) {
		case 0:
			userRegisterPhoneTitle
					.setTextColor(ThemeCenter.getInstance().getTextColor());
			userRegisterPhoneLine.setVisibility(View.VISIBLE);
			break;
		case 1:
			
			userRegisterEmailTitle
					.setTextColor(ThemeCenter.getInstance().getTextColor());
			userRegisterEmailLine.setVisibility(View.VISIBLE);
			break;
		}

	}
	
	private void clearHeadTabAttr(){
		userRegisterPhoneTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		userRegisterEmailTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		userRegisterPhoneLine.setVisibility(View.GONE);
		userRegisterEmailLine.setVisibility(View.GONE);
	}
	
	public void onEvent(Object eventChanged){
		// Every event delivered here is cast to android.os.Message and dispatched on its what
		// field; codes other than 10001 are ignored.
		Message msg = (Message) eventChanged;
		switch (msg.what) {
		
		case 10001://注册完成
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering mirrors the guarded register in onCreate, so the activity does not stay
		// subscribed once destroyed.
		if(EventBus.getDefault().isregister(this)){
			EventBus.getDefault().unregister(this);
		}
	}
}
