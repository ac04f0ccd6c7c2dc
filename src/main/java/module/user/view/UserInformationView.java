/*
 * Builds the profile page's shortcut section once inflation finishes; the layout-editor preview
 * skips this setup. Four fixed rows share one click handler. A themed list of menu entries is also
 * built for a grid, but that grid is then hidden. A click opens the matching screen when the
 * session is logged in, and otherwise opens the login screen.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.home.activity.ArticleActivity;
import module.message.activity.MessageCenterActivity;
import module.brarilia.activity.AddressActivity;
import module.tradecore.activity.OrdersActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.UserLoginActivity;
import module.user.adapter.UserInformationAdapter;

import brarilia.SESSION;
import brarilia.protocol.USER_INFORMATION;

import uikit.component.NoScrollLineGridView;

/**
 * 用户信息页中的信息列表
 */
public class UserInformationView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	private NoScrollLineGridView mGridView;  //其他功能
	private ArrayList<USER_INFORMATION> mUserInformations;
	/**
	 * The four rows are the visible entry points; onClick decides what each one opens by comparing
	 * its view id.
	 */
	private LinearLayout wodeshoucang,shouhuodizhi,xiaoxizhongxin,shiyongbangzhu;
	
	public UserInformationView(Context context) {
		super(context);
		mContext = context;
	}
	public UserInformationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserInformationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor preview init is skipped entirely, so no lookups, listeners or theme
		// calls happen there.
		if (this.isInEditMode()) {
			return;
		}
		init();
	}
	private void init(){
		mGridView = (NoScrollLineGridView) findViewById(R.id.user_information_gridview);
		/******个人中心我的收藏，收货地址，消息中心，使用帮助*******/
		wodeshoucang=(LinearLayout) findViewById(R.id.wodeshoucang);
		shouhuodizhi=(LinearLayout) findViewById(R.id.shouhuodizhi);
		xiaoxizhongxin=(LinearLayout) findViewById(R.id.xiaoxizhongxin);
		shiyongbangzhu=(LinearLayout) findViewById(R.id.shiyongbangzhu);
		wodeshoucang.setOnClickListener(this);
		shouhuodizhi.setOnClickListener(this);
		xiaoxizhongxin.setOnClickListener(this);
		shiyongbangzhu.setOnClickListener(this);
		// Entries are added in this order: collect, address, news center, then coupons only when
		// AppDataCenter enables them, then help. The list therefore holds 4 entries, or 5 with
		// coupons.
		mUserInformations = new ArrayList<USER_INFORMATION>();
		
		USER_INFORMATION ui = new USER_INFORMATION();
		ui.title = mContext.getResources().getString(R.string.my_collect);
		ui.image= ThemeCenter.getInstance().getMyFavoriteIcon();
		ui.type = "my_collect";
		mUserInformations.add(ui);
		
		ui = new USER_INFORMATION();
		ui.title = mContext.getResources().getString(R.string.address_title);
		ui.image= ThemeCenter.getInstance().getAddressManagerIcon();
		ui.type = "address_manager";
		mUserInformations.add(ui);
		
		ui = new USER_INFORMATION();
		ui.title = mContext.getResources().getString(R.string.news_center);
		ui.image= ThemeCenter.getInstance().getMessageIcon();
		ui.type = "news_center";
		mUserInformations.add(ui);
		
		if(AppDataCenter.getInstance().isCouponEnable()){
			ui = new USER_INFORMATION();
			ui.title = mContext.getResources().getString(R.string.coupons);
			ui.image= ThemeCenter.getInstance().getCouponIcon();
			ui.type = "my_coupon";
			mUserInformations.add(ui);
		}
		
		ui = new USER_INFORMATION();  //使用帮助
		ui.title = mContext.getResources().getString(R.string.useing_help);
		ui.image= ThemeCenter.getInstance().getClauseIcon();
		ui.type = "useing_help";
		mUserInformations.add(ui);
		
		UserInformationAdapter informationAdapter = new UserInformationAdapter(mContext, mUserInformations);
		mGridView.setAdapter(informationAdapter);
		
		// The grid keeps its adapter but is hidden, so these entries are not displayed and only
		// the four rows respond.
		mGridView.setVisibility(View.GONE);
	}
	
	/**
	 * Has an empty body; all setup happens in init during inflation.
	 */
	public void bindData(){
		
	}


	@Override
	public void onClick(View v) {
		// Login is checked on every click, not cached, so a session change takes effect on the
		// next tap.
		if(SESSION.getInstance().getIsLogin()){
			// OrdersActivity is only the default: any view id not matched by the switch falls
			// through and opens the orders screen.
			Intent intent = new Intent(mContext,OrdersActivity.class);
			switch (v.getId()){
			case R.id.wodeshoucang:      //我的收藏
				intent = new Intent(mContext,CollectedActivity.class);  	
				break;
			case R.id.shouhuodizhi:      //收货地址
				intent = new Intent(mContext,AddressActivity.class);  
				break;
			case R.id.xiaoxizhongxin:      //消息中心
				intent = new Intent(mContext,MessageCenterActivity.class); 
				break;
			case R.id.shiyongbangzhu:      //使用帮助
				intent = new Intent(mContext,ArticleActivity.class);
				break;
			
			default:
				break;
			
			}
			// The cast below requires the view's context to be an Activity. Logged-in navigation
			// slides in from the right, and the login screen slides up from the bottom.
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		else{
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
		}
		
	}


	
}
