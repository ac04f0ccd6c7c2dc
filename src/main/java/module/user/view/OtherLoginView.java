/*
 * Renders the WeChat, Weibo and QQ sign-in buttons, hides the ones that are unavailable, and turns
 * each provider's authorization result into a call to UserAuthSocialModel.authLogin.
 * onFinishInflate finds the child views and creates the models. bindData must follow it, because
 * it creates the SDK clients that onClick and the callbacks use. The hosting activity forwards its
 * results through activityResult, and WeChat intents or codes through WeixinhandleIntent or event.
 * When the server answers an EcAuthSocialApi request, OnHttpResponse posts refresh messages,
 * finishes the activity and opens any pending deep link or the profile-completion screen.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.hnbyshop.and.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import foundation.eventbus.EventBus;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.BusinessResponse;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import module.user.activity.CompleteInformationActivity;
import module.user.activity.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_library.weibo.AccessTokenKeeper;

import brarilia.model.UserAuthSocialModel;
import brarilia.model.WXLoginModel;
import brarilia.protocol.ENUM_AUTH_VENDOR;
import brarilia.protocol.EcAuthSocialApi;
import brarilia.protocol.EcWxloginApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.ToastView;

public class OtherLoginView extends LinearLayout implements View.OnClickListener,IWXAPIEventHandler,BusinessResponse, HttpApiResponse{
	protected SharedPreferences.Editor editor;
	/**
	 * Rebuilt on every QQ login so that activityResult gives Tencent the listener of the latest
	 * attempt; it stays null until the QQ button is first pressed.
	 */
	private IUiListener iUiListener;
	private AuthInfo mAuthInfo;
	/**
	 * When true, a successful social login posts a message with what 10001 before the general
	 * post-login message.
	 */
	private boolean mIsClear = false;
	private Context mContext;
	private LinearLayout mWeChat_ll;
	private View mWechat;
	private SharedPreferences shared;
	private IWXAPI mWeixinAPI;
	private String mCode;
	private WXLoginModel mWXLoginModel;
	private MyProgressDialog mProDialog;
	private UserAuthSocialModel mUserAuthModel;
	private Tencent mTencent;
	private LinearLayout mWebo_ll;
	private View mWebo;
	private LinearLayout mQQ_ll;
	private View mQq;
	private Intent mIntent;
	private SsoHandler mSsoHandler;
	/**
	 * Deep link opened after a successful social login; a null or empty value skips it.
	 */
	private String mLink;
	private TextView mWechat_title;
	
	public OtherLoginView(Context context) {
		super(context);
		mContext = context;
	}

	public OtherLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(11)
	public OtherLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	
	/**
	 * Child views exist only after inflation, so init runs here rather than in the constructors.
	 */
	@Override
    protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	/**
	 * Must run after inflation and before any click, because onClick dereferences mWeixinAPI and
	 * mSsoHandler, which are created here. mContext must be an Activity, since it is cast for the
	 * Weibo SSO handler.
	 */
	public void bindData(Intent mIntent, boolean mIsClear,String link,UserLoginActivity activity) {
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
		editor = shared.edit();
		
		this.mIntent = mIntent;
		this.mIsClear = mIsClear;
		this.mLink = link;
		
		mWeixinAPI = WXAPIFactory.createWXAPI(mContext,
				AppDataCenter.getInstance().getWeChatAppId(), true);
		mWeixinAPI.registerApp(AppDataCenter.getInstance().getWeChatAppId());
		// Dispatches any WeChat payload carried by the given intent to this view's onReq or
		// onResp.
		mWeixinAPI.handleIntent(mIntent, this);
		
		String redirectUrl = "https://api.weibo.com/oauth2/default.html";
		String scope = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";
		mAuthInfo = new AuthInfo(mContext, AppDataCenter.getInstance().getWeiboAppId(), redirectUrl, scope);

		mSsoHandler = new SsoHandler((Activity)mContext, mAuthInfo);
		
		mTencent = Tencent.createInstance(AppDataCenter.getInstance().getQQAppId(), mContext);
		
		// A row is hidden when its provider is disabled by configuration or when its client app is
		// missing. The two checks are independent, so a disabled provider stays hidden even if its
		// client is installed.
		if (!AppDataCenter.getInstance().isWeChatSigninEnable()) {
			mWeChat_ll.setVisibility(View.GONE);
		}
		if (!AppDataCenter.getInstance().isWeibosigninEnable()) {
			mWebo_ll.setVisibility(View.GONE);
		}
		
		if (!AppDataCenter.getInstance().isQQSigninEnable()) {
			mQQ_ll.setVisibility(View.GONE);
		}
		
		if(!mWeixinAPI.isWXAppInstalled()){
			mWeChat_ll.setVisibility(View.GONE);
		}
		
		if(!mSsoHandler.isWeiboAppInstalled()){
			mWebo_ll.setVisibility(View.GONE);
		}

		if (!isQQClientAvailable(mContext)) {
			mQQ_ll.setVisibility(View.GONE);
		}
		// Only installation is tested here: when none of the three clients is installed, the
		// activity hides the whole section regardless of the configuration flags.
		if(!mWeixinAPI.isWXAppInstalled() && !mSsoHandler.isWeiboAppInstalled() && !isQQClientAvailable(mContext)){
			activity.setOtherLoginViewGone();
		}
		
	}
	
	/**
     * 判断 qq 是否可用
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Walks the installed package list in order and returns true at the first name equal to
        // the QQ client package; a null list gives false.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

	
	/**
	 * Only mWXLoginModel registers this view as a listener; mUserAuthModel instead receives this
	 * view as the first argument of each authLogin call.
	 */
	private void init() {
		
		mWeChat_ll = (LinearLayout) findViewById(R.id.user_login_wechat_ll);
		mWechat = findViewById(R.id.user_login_wechat);
		mWechat_title = (TextView) findViewById(R.id.user_login_wechat_title);
		mWebo_ll = (LinearLayout) findViewById(R.id.user_login_webo_ll);
		mWebo = findViewById(R.id.user_login_webo);
		mQQ_ll = (LinearLayout) findViewById(R.id.user_login_qq_ll);
		mQq = findViewById(R.id.user_login_qq);
		
			
		// One dialog serves all three providers, and its inner mDialog is handed to every
		// authLogin call.
		mProDialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.pending_login));
		
		mWechat.setOnClickListener(this);
		mWebo.setOnClickListener(this);
		mQq.setOnClickListener(this);
		
		mWXLoginModel = new WXLoginModel(mContext);
		mWXLoginModel.addResponseListener(this);
		
		mUserAuthModel = new UserAuthSocialModel(mContext);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.user_login_wechat:

			if (mWeixinAPI.isWXAppInstalled()) {
				weixinLogin();
			} else {
				ToastUtil.toastShow(mContext, R.string.not_weixin);
			}

			break;

		case R.id.user_login_webo:
			if(!mSsoHandler.isWeiboAppInstalled()){
				ToastView toastView = new ToastView(mContext, R.string.not_weibo);
				toastView.setGravity(Gravity.CENTER, 0, 0);
				toastView.show();
			}else{
				// Starts Weibo client SSO; the result returns through activityResult, whose
				// authorizeCallBack call feeds the AuthListener.
				mSsoHandler.authorizeClientSso(new AuthListener());
			}
			break;
		case R.id.user_login_qq:
			qq_login();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Lets the activity pass a later intent to the WeChat SDK so it is dispatched to this handler;
	 * bindData must have run first.
	 */
	public void WeixinhandleIntent(Intent intent){
		mWeixinAPI.handleIntent(intent, this);
	}
	
	/**
	 * Both SDKs receive every result. The Weibo call is skipped when bindData has not created
	 * mSsoHandler, and Tencent gets whichever iUiListener the last qq_login created.
	 */
	public void activityResult(int requestCode, int resultCode, Intent data){
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
	}
	
	/**
	 * Stores the code so OnMessageResponse can rebuild the same token URL, then asks mWXLoginModel
	 * to exchange the code for an access token using the app id and secret.
	 */
	public void event(String code){
		mCode = code;
		String access_url = "https://api.weixin.qq.com/"+"appid="+AppDataCenter.getInstance().getWeChatAppId()+"&secret="+AppDataCenter.getInstance().getWeChatAppSecret()
		+"&code="+mCode+"&grant_type=authorization_code";
		
		mWXLoginModel.getAccessCode(this, AppDataCenter.getInstance().getWeChatAppId(),
				AppDataCenter.getInstance().getWeChatAppSecret(), mCode);
	}
	
	/**
	 * Asks for the snsapi_userinfo scope with the app name as state; this call does not wait for
	 * WeChat's reply.
	 */
	private void weixinLogin() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = mContext.getResources().getString(com.zly.widget.R.string.app_name);
		mWeixinAPI.sendReq(req);
	}
	
	/**
	 * 新浪微博登录。
	 * 
	 */
	class AuthListener implements WeiboAuthListener {

		/**
		 * A valid token sends the Weibo token and uid to the server and saves the token with
		 * AccessTokenKeeper; an invalid one shows the failure text, with any returned code
		 * appended.
		 */
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (accessToken.isSessionValid()) {
				
				mUserAuthModel.authLogin(OtherLoginView.this,ENUM_AUTH_VENDOR.WEIBO.value(), accessToken.getToken(), accessToken.getUid(), mProDialog.mDialog);
				AccessTokenKeeper.writeAccessToken(mContext, accessToken);
			} else {
				String code = values.getString("code");
				String message = getResources().getString(R.string.authorization_failures);

				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				ToastUtil.toastShow(mContext, message);
			}
		}

		@Override
		public void onCancel() {
			ToastUtil.toastShow(mContext, R.string.not_signin);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastUtil.toastShow(mContext, R.string.not_weibo);
		}
	}
	
	/**
	 * iUiListener is replaced before login is called so that activityResult routes the QQ result
	 * to this attempt's listener.
	 */
	private void qq_login() {
		iUiListener = new IUiListener() {
			@Override
			public void onComplete(Object response) {
				
				// If access_token or openid is missing, getString throws JSONException, which is
				// only printed, so neither a request nor a message follows.
				JSONObject json = (JSONObject) response;
				try {
					String token = json.getString("access_token");
					String expires_in = json.getString("expires_in");
					String open_id = json.getString("openid");
					// For QQ the openid is the user key sent to the server.
					mUserAuthModel.authLogin(OtherLoginView.this, ENUM_AUTH_VENDOR.QQ.value(), token, open_id, mProDialog.mDialog);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onCancel() {
				ToastUtil.toastShow(mContext, R.string.not_signin);
			}

			@Override
			public void onError(UiError e) {
				
			}
		};
		

		// Requests the "all" scope, using the hosting Activity.
		mTencent.login((Activity) mContext, "all", iUiListener);
	}
	
	@Override
	public void OnHttpResponse(HttpApi api) {
		// Exact class comparison, so subclasses of these API types match neither branch.
		if(api.getClass() == EcAuthSocialApi.class){
			EcAuthSocialApi socialApi = (EcAuthSocialApi) api;
			
			ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.login_success));
			
			// 需要清除时通知强制刷新
			if (mIsClear) {
				// Posted before message 10009, so receivers see 10001 first whenever mIsClear is
				// set.
				Message message = new Message();
				message.what = 10001;
				EventBus.getDefault().post(message);

			}

			// 通知登录后刷新
			Message message = new Message();
			message.what = 10009;
			EventBus.getDefault().post(message);
			
			((Activity) mContext).finish();
			
			// These start calls run after finish has been requested, using the same context, so a
			// deep link and the completion screen can both be launched.
			if(!TextUtils.isEmpty(mLink)){
				DeepLinkingUtils.showDeepLinking(mContext, mLink);
			}
			
			// When the returned user is not marked completed, CompleteInformationActivity starts
			// after any deep link.
			if (!socialApi.response.user.is_completed) {
			Intent intent = new Intent(mContext,
					CompleteInformationActivity.class);
			mContext.startActivity(intent);
	    }
			
		}else if(api.getClass() == EcWxloginApi.class){
		
			JSONObject json;
			// Reads the token JSON stored by the model, not the api object; when it is null,
			// nothing happens.
			json = mWXLoginModel.mJson;
			if(json!=null){
				try {
					String token = json.getString("access_token");
					String expires_in = json.getString("expires_in");
					String uion_id = json.getString("unionid");
					String open_id = "" ;
					// The unionid is preferred as the WeChat user key; openid is read only when
					// unionid is an empty string.
					if(!TextUtils.isEmpty(uion_id)){
						mUserAuthModel.authLogin(this, ENUM_AUTH_VENDOR.WEIXIN.value(), token, uion_id, mProDialog.mDialog);
					}else {
						open_id = json.getString("openid");
						mUserAuthModel.authLogin(this, ENUM_AUTH_VENDOR.WEIXIN.value(), token, open_id, mProDialog.mDialog);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		JSONObject json;
		String access_url = "https://api.weixin.qq.com/"+"appid="+AppDataCenter.getInstance().getWeChatAppId()+"&secret="+AppDataCenter.getInstance().getWeChatAppSecret()
				+"&code="+mCode+"&grant_type=authorization_code";
		// Acts only on a URL ending with the token URL built from the stored mCode, so event must
		// have set mCode first; other URLs are ignored.
		if(url.endsWith(access_url)){
			json = jo;
			if(json!=null){
				String token = json.getString("access_token");
				String expires_in = json.getString("expires_in");
				String uion_id = json.getString("unionid");
				String open_id = "" ;
				// 没有 unionid 时改用 openid
				if(!TextUtils.isEmpty(uion_id)){
					mUserAuthModel.authLogin(this, ENUM_AUTH_VENDOR.WEIXIN.value(), token, uion_id, mProDialog.mDialog);
				}else{
					open_id = json.getString("openid");
					mUserAuthModel.authLogin(this, ENUM_AUTH_VENDOR.WEIXIN.value(), token, open_id, mProDialog.mDialog);
				}

			}
			
		}
	}
	
	
	/**
	 * WeChat requests and responses dispatched by handleIntent are not acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		
	}
}
