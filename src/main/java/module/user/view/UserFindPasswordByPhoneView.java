/*
 * Implements a reset-password-by-phone form as a LinearLayout that finds and themes its child
 * fields once inflation finishes. bindData must run before either button is tapped, because
 * onClick uses the two request models it creates. The code button sends the trimmed phone number
 * to request a verification code. The OK button validates every field and then submits phone, code
 * and new password. Both requests report back through OnHttpResponse, which branches on the API
 * class: a sent code locks the button behind a 60-second TimeCount, and a finished reset stops
 * that timer, closes the host activity and opens the success screen.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.activity.UserFindPasswordActivity;
import module.user.activity.UserFindPwdSuccess;

import brarilia.model.UserMobileResetFindPasswordModel;
import brarilia.model.UserSendCodeModel;
import brarilia.protocol.EcAuthMobileResetApi;
import brarilia.protocol.EcAuthMobileSendApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class UserFindPasswordByPhoneView extends LinearLayout implements HttpApiResponse,View.OnClickListener{

    private EditText mPhoneNumber;  //联系方式
    private EditText  mVerifica_code;  //验证码
    private TextView mGet_verificaCode;   //发送验证码
    private EditText  mSetPassword;     //设置密码
    private EditText  mConfirmPassword; //确认密码
    private TextView mPassword_des;   //密码规则
    private Button mOk;   //提交

    private String mPhoneNumberStr; //联系方式string
    private String mVerifica_codeStr; //验证码string
    private String mPasswordStr; //密码string
    private String mConfirmPasswordStr;  //确认密码string


    private Context mContext;   //当前上下文


    private MyProgressDialog mProDialog;

    private TimeCount mTime;
    private GradientDrawable gd;

    private UserSendCodeModel mUserSendCodeModel;  //发送验证码
    private UserMobileResetFindPasswordModel mUserRestPasswordMobileModel; //手机号重置密码

    public UserFindPasswordByPhoneView(Context context) {
        this(context, null);
        mContext = context;
    }

    public UserFindPasswordByPhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * The one-argument and two-argument constructors both chain into this one, so mContext is set
     * here for every construction path; bindData later replaces it with the context it is given.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserFindPasswordByPhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
    /**
     * Child views only exist after inflation completes, so the lookups in initView must run here;
     * in a constructor findViewById would return null for every field.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView(){

        mPhoneNumber = (EditText) findViewById(R.id.user_find_password_phonenumber);
        mVerifica_code = (EditText)findViewById(R.id.user_find_password_verifica_code);
        mGet_verificaCode = (TextView)findViewById(R.id.user_find_password_get_verifica_code);
        mSetPassword = (EditText)findViewById(R.id.user_find_password_setpassword);
        mConfirmPassword = (EditText)findViewById(R.id.user_find_password_confirmpassword);
        mPassword_des = (TextView)findViewById(R.id.user_find_password_des);
        mOk = (Button)findViewById(R.id.user_find_password_ok);

        mProDialog =new MyProgressDialog(mContext);//加载进度


        mPhoneNumber.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPhoneNumber.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mPhoneNumber.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mVerifica_code.setTextSize(ThemeCenter.getInstance().getH3Size());
        mVerifica_code.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mVerifica_code.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());

       // The code button gets a pill shape whose corner radius is 17.5 dp converted to pixels. gd
       // is kept in a field so that TimeCount.onFinish can put the same primary-colour background
       // back after OnHttpResponse swaps in the gray drawable.
       int radius= Utils.dip2px(mContext, 17.5F);
       int primaryColor= ThemeCenter.getInstance().getPrimaryColor();
       gd = new GradientDrawable();
       gd.setColor(primaryColor);  //设置背景颜色
       gd.setCornerRadius(radius);

        mGet_verificaCode.setBackground(gd);

        mGet_verificaCode.setTextSize(ThemeCenter.getInstance().getH3Size());
        mGet_verificaCode.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());





        mSetPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
        mSetPassword.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mSetPassword.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());


        mConfirmPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
        mConfirmPassword.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mConfirmPassword.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());

        int primaryColor_ok = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(primaryColor_ok);
        // GradientDrawable corner radii are in pixels, so this radius is a fixed 8 px that does
        // not scale with screen density, unlike the 17.5 dp radius above.
        drawable.setCornerRadius(8);
        mOk.setBackground(drawable);


        mOk.setTextSize(ThemeCenter.getInstance().getH3Size());
        mOk.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());


        mPassword_des.setTextSize(ThemeCenter.getInstance().getH5Size());
        mPassword_des.setTextColor(ThemeCenter.getInstance().getTextGrayColor());


        mGet_verificaCode.setOnClickListener(this);    //发送验证码
        mOk.setOnClickListener(this);

    }

    /**
     * Creates the send-code and reset models with the given context; onClick calls methods on
     * both, so tapping a button before this runs would hit a null model.
     */
    public void bindData(Context context){
        mContext = context;
        mUserSendCodeModel =new UserSendCodeModel(mContext);
        mUserRestPasswordMobileModel=new UserMobileResetFindPasswordModel(mContext);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_find_password_get_verifica_code:    //发送验证码
                // trim() means a phone field holding only spaces counts as empty, and the number
                // sent has no surrounding whitespace.
                mPhoneNumberStr=mPhoneNumber.getText().toString().trim();
                if (mPhoneNumberStr == null || mPhoneNumberStr.length() == 0) {
                    ToastUtil.toastShow(mContext,R.string.input_phone);
                    mPhoneNumber.requestFocus();
                    return;
                }
                //获取验证码
                mUserSendCodeModel.getCode(this,mPhoneNumberStr, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.pending_get_code)));

                break;
            case R.id.user_find_password_ok:     //确定重置密码
                // Every check lives in verifyContent; nothing is sent unless all of them pass.
                verifyContent();

                break;

            default:
                break;

        }
    }


    /**
     * The checks run in a fixed order and stop at the first failure, which shows a toast and moves
     * focus to the offending field. The phone and code are trimmed, but both passwords are read
     * untrimmed, so spaces count toward their length and the equality test.
     */
    private void verifyContent(){
        mPhoneNumberStr=mPhoneNumber.getText().toString().trim();
        mVerifica_codeStr=mVerifica_code.getText().toString().trim();
        mPasswordStr=mSetPassword.getText().toString();
        mConfirmPasswordStr=mConfirmPassword.getText().toString();

        if (mPhoneNumberStr == null || mPhoneNumberStr.length() == 0) {
            ToastUtil.toastShow(mContext,R.string.input_phone);
            mPhoneNumber.requestFocus();
            return;
        }else if (mVerifica_codeStr == null || mVerifica_codeStr.length() == 0) {
            ToastUtil.toastShow(mContext,R.string.input_captcha);
            mVerifica_code.requestFocus();
            return;
        }else if (mVerifica_codeStr.length() != 6){
            ToastUtil.toastShow(mContext,R.string.input_captcha_by_rule);
            mVerifica_code.requestFocus();
            return;
        }else if (mPasswordStr == null || mPasswordStr.length() == 0) {
            ToastUtil.toastShow(mContext,R.string.please_input_password_no_null);
            mSetPassword.requestFocus();
            return;
        }else if (mPasswordStr.matches("^[\\u4e00-\\u9fa5]+$")) { //密码全为汉字
            ToastUtil.toastShow(mContext,R.string.Password_format);
            mSetPassword.requestFocus();
            return;
        }else if (mPasswordStr.length() < 6 || mPasswordStr.length() > 20) {
            ToastUtil.toastShow(mContext,R.string.input_password_byrule);
            mSetPassword.requestFocus();
            return;
        }else if (mConfirmPasswordStr == null || mConfirmPasswordStr.length() == 0) {
            ToastUtil.toastShow(mContext,R.string.please_input_sure_password);
            mConfirmPassword.requestFocus();
            return;
        }else if (!mPasswordStr.equals(mConfirmPasswordStr)) {
            ToastUtil.toastShow(mContext, R.string.diff_password);
            mConfirmPassword.requestFocus();
            return;
        }

        // A new dialog is built for each submit, and only its inner mDialog goes to the model
        // along with the validated phone, code and password.
        MyProgressDialog  mProgressDialog =new  MyProgressDialog(mContext,mContext.getResources().getString(R.string.sending));
        mUserRestPasswordMobileModel.findPwdByPhone(this, mPhoneNumberStr,mVerifica_codeStr,mPasswordStr, mProgressDialog.mDialog);
    }


    @Override
    public void OnHttpResponse(HttpApi api) {
        // The match is on the exact runtime class, so a response object whose class is a subclass
        // of either API would match neither branch.
        if (api.getClass().equals(EcAuthMobileSendApi.class)) {

            ToastUtil.toastShow(mContext, R.string.sended);
            mGet_verificaCode.setBackgroundResource(R.drawable.verification_code_bg_gray);
            mGet_verificaCode.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            // Locking the button stops repeat code requests while the countdown runs;
            // TimeCount.onFinish makes it clickable again.
            mGet_verificaCode.setClickable(false);
            // Runs 60 000 ms in total with a tick every 1 000 ms, so onTick relabels the button
            // about once per second. Each successful send creates a fresh timer.
            mTime = new TimeCount(60000, 1000);
            mTime.start();

        }else if (api.getClass().equals(EcAuthMobileResetApi.class)) {

            // mTime stays null if the reset succeeds without a code having been sent from this
            // view instance, which makes the guard necessary. Cancelling stops later ticks from
            // writing to the view after its activity is finished.
            if (mTime != null) {
                mTime.cancel();
            }
            ((UserFindPasswordActivity)mContext).finish();
            Intent intent = new Intent(mContext, UserFindPwdSuccess.class);
            intent.putExtra("find_type", 1);
            mContext.startActivity(intent);
        }
    }

    /**
     * An inner (non-static) class, so its callbacks can reach the view's mGet_verificaCode and gd
     * fields directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onFinish() {// 计时完毕时触发
            mGet_verificaCode.setText(R.string.send_again);
            // Undoes what OnHttpResponse did on a sent code: the white label, the saved pill
            // background and clickability all return.
            mGet_verificaCode.setTextColor(Color.parseColor("#FFFFFF"));
            mGet_verificaCode.setBackground(gd);
            mGet_verificaCode.setClickable(true);
            mGet_verificaCode.requestFocus();
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 59 400 ms remaining is shown as 59 followed by the
            // get_again text.
            mGet_verificaCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.get_again));
        }
    }
}
