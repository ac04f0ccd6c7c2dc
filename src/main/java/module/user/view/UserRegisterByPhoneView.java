/*
 * Handles phone-number registration inside a LinearLayout that UserRegisterActivity inflates. The
 * get-code button first asks the verify model to check the number, and only that verify reply
 * triggers the send-code request; the send-code reply greys out the button and starts a 60-second
 * countdown. The confirm button checks every field locally before calling the signup model. All
 * three models report back through OnHttpResponse, which tells replies apart by the exact class of
 * the HttpApi. A successful signup finishes the host activity, then opens either the main screen
 * or, when the server marks the user as incomplete, the information-completion screen with the
 * entered phone number.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity.MainActivity;
import module.user.activity.CompleteInformationActivity;
import module.user.activity.UserRegisterActivity;

import brarilia.SESSION;
import brarilia.model.UserSendCodeModel;
import brarilia.model.UserSignupMobileModel;
import brarilia.model.UserVerifyMobileModel;
import brarilia.protocol.EcAuthMobileSendApi;
import brarilia.protocol.EcAuthMobileSignupApi;
import brarilia.protocol.EcAuthMobileVerifyApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class UserRegisterByPhoneView extends LinearLayout implements View.OnClickListener,HttpApiResponse {

	private EditText mPhoneNumber;
	private EditText mVerifica_code;
	private TextView mGetVerifica_code;
	private EditText mPassword;
	private EditText mPasswordConfirm;
	private TextView mPassword_des;
	/**
	 * Intent extra key read in onFinishInflate; when the extra is absent, mNeedLogin starts false.
	 */
	public static final String NEED_LOGIN = "needLogin";
	/**
	 * The rounded primary-colour background is kept so TimeCount.onFinish can restore it after the
	 * send-code reply has replaced it with the grey resource.
	 */
	private GradientDrawable mGd;
	private MyProgressDialog mProDialog;

	private Button mConfirm;
	
	/**
	 * Shared by the code request, the signup call and the phone extra passed to
	 * CompleteInformationActivity, so it holds whichever value was read last.
	 */
	private String mPhoneNumberStr;
	private String mPasswordStr;
	private String mVerifyCode;

	private LinearLayout mProtocol_ll;
	private TextView mProtocol_des;
	private TextView mProtocol;

	private boolean mNeedLogin;
	private Context mContext;
	private UserSignupMobileModel mUserSignUserSignupMobileModel;
	private UserVerifyMobileModel mUserVerifyMobileModel;
	private UserSendCodeModel mUserSendCodeModel;
	/**
	 * Null until the first send-code reply; it is kept so a successful signup can cancel a running
	 * countdown.
	 */
	private TimeCount mTime;
	/**
	 * Set to true only by the signup reply, and isLoginSuccess writes it to SESSION only when it
	 * is true.
	 */
	private boolean mIsLogin = false;

	public UserRegisterByPhoneView(Context context) {
		super(context);
		mContext = context;
	}

	public UserRegisterByPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public UserRegisterByPhoneView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UserRegisterByPhoneView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views must be found before the host intent is read. Casting mContext requires that this
		// layout be inflated by a UserRegisterActivity; otherwise a ClassCastException is thrown.
		initView();
		Intent intent = ((UserRegisterActivity)mContext).getIntent();
		mNeedLogin = intent.getBooleanExtra(NEED_LOGIN,false);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		mProDialog = new MyProgressDialog(mContext);
		mUserSignUserSignupMobileModel = new UserSignupMobileModel(mContext);
		mUserVerifyMobileModel = new UserVerifyMobileModel(mContext);
		mUserSendCodeModel = new UserSendCodeModel(mContext);

		this.mPhoneNumber = (EditText) this
				.findViewById(R.id.user_register_phonenumber);
		this.mVerifica_code = (EditText) this
				.findViewById(R.id.user_register_verifica_code_phone);
		this.mGetVerifica_code = (TextView) this
				.findViewById(R.id.user_register_verifica_code_get_phone);
		this.mPassword = (EditText) this
				.findViewById(R.id.user_register_password_phone);
		this.mPasswordConfirm = (EditText) this
				.findViewById(R.id.user_register_password_confirm_phone);
		this.mPassword_des = (TextView) this
				.findViewById(R.id.user_register_password_des_phone);
		this.mConfirm = (Button) this
				.findViewById(R.id.user_register_confirm_phone);
		
		this.mProtocol_ll = (LinearLayout) this
				.findViewById(R.id.user_register_protocol_ll_phone);
		this.mProtocol_des = (TextView) this
				.findViewById(R.id.user_register_protocol_des_phone);
		this.mProtocol = (TextView) this
				.findViewById(R.id.user_register_protocol_phone);

		this.mPhoneNumber.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		this.mPhoneNumber.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());//提示字体颜色
		this.mPhoneNumber.setTextSize(ThemeCenter.getInstance().getH3Size());

		this.mVerifica_code.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		this.mVerifica_code.setTextSize(ThemeCenter.getInstance().getH3Size());
		this.mVerifica_code.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		
		// Converts 17.5 dp to pixels for the corner radius of the get-code button.
		int conners = Utils.dip2px(mContext, 17.5f); 
		int color = ThemeCenter.getInstance().getPrimaryColor();
		mGd = new GradientDrawable();
		mGd.setColor(color);
		mGd.setCornerRadius(conners);
		this.mGetVerifica_code.setBackground(mGd);
		this.mGetVerifica_code.setTextSize(ThemeCenter.getInstance().getH3Size());
		this.mGetVerifica_code.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		
		this.mPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
		this.mPassword.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		this.mPassword.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		
		this.mPasswordConfirm.setTextSize(ThemeCenter.getInstance().getH3Size());
		this.mPasswordConfirm.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		this.mPasswordConfirm.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		
		this.mPassword_des.setTextSize(ThemeCenter.getInstance().getH5Size());
		this.mPassword_des.setTextColor(ThemeCenter.getInstance().getTextGrayColor());//密码输入框下面的字体
		
		int bg = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(bg);
		gd.setCornerRadius(6);
		this.mConfirm.setBackground(gd);
		this.mConfirm.setTextSize(ThemeCenter.getInstance().getH3Size());
		this.mConfirm.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		
		this.mProtocol_des.setTextSize(ThemeCenter.getInstance().getH3Size());
		this.mProtocol_des.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		
		this.mProtocol.setTextSize(ThemeCenter.getInstance().getH3Size());
		this.mProtocol.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		
		this.mGetVerifica_code.setOnClickListener(this);
		this.mConfirm.setOnClickListener(this);
		this.mProtocol_ll.setOnClickListener(this);
		
		// Wraps the protocol string in underline markup so that Html.fromHtml renders it as
		// underlined text.
		String text = "<font> <u>" + getResources().getString(com.geek_zoo.xx.R.string.ec_profile) + "</u></font>";
		mProtocol.setText(Html.fromHtml(text));
	}

	/**
	 * 倒计时
	 * 
	 */
	class TimeCount extends CountDownTimer {
		
		/**
		 * Countdown that relabels the get-code button on every tick and re-enables it when it
		 * finishes. The send-code reply starts it with a 60000 ms total and a 1000 ms interval.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onFinish() {// 计时完毕时触发
			// Restores the button after the wait: the send-again text, white text colour, the
			// saved rounded background, and clickability, which the send-code reply had turned
			// off.
			mGetVerifica_code.setText(R.string.send_again);
			mGetVerifica_code.setTextColor(Color.parseColor("#FFFFFF"));
			mGetVerifica_code.setBackground(mGd);
			mGetVerifica_code.setClickable(true);
			mGetVerifica_code.requestFocus();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division cuts the remaining time to whole seconds; for example, 59400 ms
			// shows 59 followed by the get_again string.
			mGetVerifica_code.setText(millisUntilFinished / 1000 +  mContext.getResources().getString(R.string.get_again));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_register_verifica_code_get_phone:
			//获取验证码
			mPhoneNumberStr = mPhoneNumber.getText().toString().trim();
			// Only an empty field is rejected here. The trimmed number goes to the verify model,
			// and the code is sent only after the verify reply reaches OnHttpResponse.
			if (mPhoneNumberStr == null || mPhoneNumberStr.length() == 0){
				ToastUtil.toastShow(mContext, R.string.input_phone);
				mPhoneNumber.requestFocus();
			}else{
				mUserVerifyMobileModel.verifyMobile(this, mPhoneNumberStr,mProDialog.mDialog);
			}
			break;

		case R.id.user_register_protocol_ll_phone:
			//查看协议
			if(!AppDataCenter.getInstance().getTermsUrl().equals("")){
				Intent intent = new Intent(mContext,BridgeWebViewActivity.class);
				intent.putExtra("webtitle", mContext.getResources().getString(R.string.user_protocol));
				intent.putExtra("weburl", AppDataCenter.getInstance().getTermsUrl());
				mContext.startActivity(intent);
			}
			break;

		case R.id.user_register_confirm_phone:
			//注册
			verifyContent();
			break;
		}
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing a toast and
	 * focusing that field; signup is requested only when every check passes. The order is: phone
	 * present; code present and exactly 6 characters; password present, not made only of CJK
	 * ideographs, 6 to 20 characters, with no spaces; confirmation present and equal to the
	 * password. Example: "abc 12345" passes the length check (9 characters) but fails on the
	 * space.
	 */
	private void verifyContent() {
		// These values are read without trimming, so surrounding spaces in the password are caught
		// by the space check.
		mPhoneNumberStr = mPhoneNumber.getText().toString();
		mPasswordStr = mPassword.getText().toString();
		mVerifyCode = mVerifica_code.getText().toString();
		String passwordConfirm = mPasswordConfirm.getText().toString();
		if (mPhoneNumberStr == null || mPhoneNumberStr.length() == 0){
			ToastUtil.toastShow(mContext, R.string.input_phone);
			mPhoneNumber.requestFocus();
		}else if (mVerifyCode == null || mVerifyCode.length() == 0){
			ToastUtil.toastShow(mContext, R.string.input_captcha);
			mVerifica_code.requestFocus();
		}else if(mVerifyCode.length() != 6){
			ToastUtil.toastShow(mContext, R.string.input_captcha_by_rule);
			mVerifica_code.requestFocus();
		}else if (mPasswordStr == null || mPasswordStr.length() == 0){
			ToastUtil.toastShow(mContext, R.string.please_input_password_no_null);
			mPassword.requestFocus();
		} else if (mPasswordStr.matches("^[\\u4e00-\\u9fa5]+$")){
			ToastUtil.toastShow(mContext, R.string.Password_format);
			mPassword.requestFocus();
		}else if (mPasswordStr.length() < 6 || mPasswordStr.length() > 20){
			ToastUtil.toastShow(mContext, R.string.input_password_byrule);
			mPassword.requestFocus();
		}else if (mPasswordStr.contains(" ")){
			ToastUtil.toastShow(mContext, R.string.input_password_nosupport_sp_char);
			mPassword.requestFocus();
		}else if (passwordConfirm == null || passwordConfirm.length() == 0){
			ToastUtil.toastShow(mContext, R.string.please_input_sure_password);
			mPasswordConfirm.requestFocus();
		} else if (!mPasswordStr.equals(passwordConfirm)) {
			ToastUtil.toastShow(mContext, R.string.diff_password);//两次密码不一致
			mPasswordConfirm.requestFocus();
		}else {
			// Reached only when every check passes; the model's reply comes back as an
			// EcAuthMobileSignupApi.
			mUserSignUserSignupMobileModel.singByPhone(this, mPhoneNumberStr, mPasswordStr, mVerifyCode);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Replies are matched by exact runtime class, so a subclass of any of these APIs falls
		// through every branch.
		if (api.getClass() == EcAuthMobileSignupApi.class) {
			// Stops the countdown so it no longer updates the button once the activity is
			// finishing.
			if (mTime != null) {
				mTime.cancel();
			}
			((UserRegisterActivity)mContext).finish();
			// Both flags are set before isLoginSuccess, so on this path it always shows the
			// success toast, records the login in SESSION and opens the main screen.
			mNeedLogin=true;
			this.mIsLogin = true;
			Message msg1 = new Message();
			// Posted on every successful signup, before the split between completed and incomplete
			// users.
			msg1.what = 10009;
			EventBus.getDefault().post(msg1);
			if (((EcAuthMobileSignupApi) api).response.user.is_completed) {
				isLoginSuccess();
			} else {
				// Incomplete users skip isLoginSuccess and are sent to CompleteInformationActivity
				// with the phone number used for signup.
				Message msg = new Message();
				msg.what = 10001;
				EventBus.getDefault().post(msg);
				Intent intent = new Intent(mContext,CompleteInformationActivity.class);
				intent.putExtra(CompleteInformationActivity.PHTONE, mPhoneNumberStr);
				mContext.startActivity(intent);
			}
		}else if(api.getClass() == EcAuthMobileVerifyApi.class){
				// The verify reply is what triggers the actual code send, using a new progress
				// dialog with the pending_get_code text.
				mUserSendCodeModel.getCode(this, mPhoneNumberStr, MyProgressDialog.getProgressDialog(mContext,mContext.getResources().getString(R.string.pending_get_code)));
		}else if(api.getClass() == EcAuthMobileSendApi.class){
			ToastUtil.toastShow(mContext, R.string.sended);
			// Greys the button and makes it unclickable, so no second code can be requested until
			// TimeCount.onFinish re-enables it after 60 seconds.
			mGetVerifica_code.setBackgroundResource(R.drawable.verification_code_bg_gray);
			mGetVerifica_code.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mGetVerifica_code.setClickable(false);
			mTime = new TimeCount(60000, 1000);
			mTime.start();
		}
	}


	/**
	 * 登录成功后的处理
	 * 
	 */
	public void isLoginSuccess() {

		// Does nothing unless mNeedLogin is true, which comes either from the NEED_LOGIN intent
		// extra or from the signup reply.
		if (mNeedLogin) {
			//注册成功
			ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.register_success));
			if (mIsLogin) {
				SESSION.getInstance().setIsLogin(this.mIsLogin);
			}

			Message msg = new Message();
			msg.what = 10001;
			EventBus.getDefault().post(msg);
			Intent intent = new Intent(mContext, MainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
			// task instead of stacking a new screen on top of them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		}
	}
}
