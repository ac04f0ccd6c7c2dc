/*
 * Collects a username, a password with confirmation, and an email, validates them in a fixed
 * order, and submits an email signup request. Validation stops at the first failing field, showing
 * a toast and focusing that field, and only a full pass sends the request through
 * UserSignupEmailModel. The HTTP result returns to OnHttpResponse, which closes the register
 * activity and posts EventBus messages. It then opens either the complete-information screen or
 * MainActivity, depending on the returned user's is_completed flag. Two static flags shared by
 * every instance carry the login state between the response and isLoginSuccess.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
import appcore.utility.UserAppConst;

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
import brarilia.model.UserSignupEmailModel;
import brarilia.protocol.EcAuthDefaultSignupApi;

import uikit.component.ToastUtil;

/**
 * 邮箱注册输入框
 */

public class UserRegisterByEmailView extends LinearLayout implements View.OnClickListener, HttpApiResponse {


    private EditText mNickname;
    private TextView mNikename_des;
    private EditText mPassword;
    private EditText mPasswordConfirm;
    private TextView mPassword_des;
    private EditText mEmail;
    private TextView mEmail_des;
    private Button mConfirm;
    private View mLine;
    private TextView mProtocol_des;
    private TextView mProtocol;
    private LinearLayout mProtocol_ll;

    /**
     * Field values captured by verifyContent just before validation; the submitted values are the
     * ones that passed every check.
     */
    private String mUsernameStr;
    private String mPasswordStr;
    private String mEmailStr;

    private SharedPreferences mShared;
    private UserSignupEmailModel mUserSignupEmailModel;

    public Context mContext;

    /**
     * Intent extra key read from the host activity when the view inflates.
     */
    public static final String NEED_LOGIN = "needLogin";
    /**
     * Both flags are static, so their values are shared across all instances and outlive a single
     * view; OnHttpResponse sets both to true.
     */
    private static boolean mNeedLogin = false;
    private static boolean mIsLogin = false;

    public UserRegisterByEmailView(Context context) {
        super(context);
        mContext = context;
    }

    public UserRegisterByEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UserRegisterByEmailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserRegisterByEmailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        // Preferences are opened after initView, so initView itself must not use mShared.
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);

        // The cast requires this view to be inflated inside UserRegisterActivity; the extra
        // defaults to false when absent.
        Intent intent = ((UserRegisterActivity) mContext).getIntent();
        mNeedLogin = intent.getBooleanExtra(NEED_LOGIN, false);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mUserSignupEmailModel = new UserSignupEmailModel(mContext);

        mNickname = (EditText) findViewById(R.id.user_register_nickname);
        mNikename_des = (TextView) findViewById(R.id.user_register_nickname_des);
        mPassword = (EditText) findViewById(R.id.user_register_password_email);
        mPasswordConfirm = (EditText) findViewById(R.id.user_register_password_confirm_email);
        mPassword_des = (TextView) findViewById(R.id.user_register_password_des);
        mEmail = (EditText) findViewById(R.id.user_register_email);
        mEmail_des = (TextView) findViewById(R.id.user_register_email_des);
        mConfirm = (Button) findViewById(R.id.user_register_confirm_email);
        mProtocol_ll = (LinearLayout) findViewById(R.id.user_register_protocol_ll);
        mProtocol_des = (TextView) findViewById(R.id.user_register_protocol_des_email);
        mProtocol = (TextView) findViewById(R.id.user_register_protocol_email);

        mNickname.setTextSize(ThemeCenter.getInstance().getH3Size());
        mNickname.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mNickname.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mNikename_des.setTextSize(ThemeCenter.getInstance().getH5Size());
        mNikename_des.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPassword.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mPassword.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mPasswordConfirm.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPasswordConfirm.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mPasswordConfirm.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mPassword_des.setTextSize(ThemeCenter.getInstance().getH5Size());
        mPassword_des.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mEmail.setTextSize(ThemeCenter.getInstance().getH3Size());
        mEmail.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mEmail.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mEmail_des.setTextSize(ThemeCenter.getInstance().getH5Size());
        mEmail_des.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        int color = ThemeCenter.getInstance().getPrimaryColor();
        // A rounded, primary-colored background is built in code; setBackground needs API 16,
        // hence the TargetApi annotation on this method.
        GradientDrawable mPrimaryGradientDrawable = new GradientDrawable();
        mPrimaryGradientDrawable.setColor(color);
        mPrimaryGradientDrawable.setCornerRadius(6);
        mConfirm.setBackground(mPrimaryGradientDrawable);


        mConfirm.setTextSize(ThemeCenter.getInstance().getH3Size());
        mConfirm.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

        mProtocol_des.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProtocol_des.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mProtocol.setTextSize(ThemeCenter.getInstance().getH3Size());
        mProtocol.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        //点击事件
        mConfirm.setOnClickListener(this);
        mProtocol_ll.setOnClickListener(this);

        // Wrapping the string in u tags and parsing it with Html.fromHtml renders the protocol
        // link underlined.
        String protocal = "<font> <u>" + getResources().getString(com.geek_zoo.xx.R.string.ec_profile) + "</u></font>";
        mProtocol.setText(Html.fromHtml(protocal));

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.user_register_confirm_email://注册
                verifyContent();
                break;
            case R.id.user_register_protocol_ll://协议
                // An empty terms URL leaves the protocol tap doing nothing; only a non-empty URL
                // opens the web view.
                if (!AppDataCenter.getInstance().getTermsUrl().equals("")) {
                    intent = new Intent(mContext, BridgeWebViewActivity.class);
                    intent.putExtra("webtitle", mContext.getResources().getString(R.string.user_protocol));
                    intent.putExtra("weburl", AppDataCenter.getInstance().getTermsUrl());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 校验输入框文本内容
     */
    private void verifyContent() {
        //获取用户名
        mUsernameStr = mNickname.getText().toString();
        // Checks run in order: empty, letters and digits only, then length from 3 to 25. For
        // example "a_b" fails the character check first, while "ab" passes it and then fails the
        // length check.
        if (mUsernameStr == null || mUsernameStr.length() == 0) {
            ToastUtil.toastShow(mContext, R.string.input_username);
            mNickname.requestFocus();
            return;
        } else if (!mUsernameStr.matches("^[a-zA-Z0-9]+$")) {
            ToastUtil.toastShow(mContext, R.string.input_number_alphabet);
            mNickname.requestFocus();
            return;
        } else if (mUsernameStr.length() < 3) {
            ToastUtil.toastShow(mContext, R.string.username_format);
            mNickname.requestFocus();
            return;
        } else if (mUsernameStr.length() > 25) {
            ToastUtil.toastShow(mContext, R.string.username_format);
            mNickname.requestFocus();
            return;
        }

        //获取密码
        mPasswordStr = mPassword.getText().toString();
        if (mPasswordStr == null || mPasswordStr.length() == 0) {
            ToastUtil.toastShow(mContext, R.string.please_input_password_no_null);
            mPassword.requestFocus();
            return;
        } else if (mPasswordStr.matches("^[\\u4e00-\\u9fa5]+$")) {
            ToastUtil.toastShow(mContext, R.string.Password_format);
            mPassword.requestFocus();
            return;
        } else if (mPasswordStr.length() < 6 || mPasswordStr.length() > 20) {
            ToastUtil.toastShow(mContext, R.string.input_password_byrule);
            mPassword.requestFocus();
            return;
        } else if (mPasswordStr.contains(" ")) {
            ToastUtil.toastShow(mContext, R.string.input_password_nosupport_sp_char);
            mPassword.requestFocus();
            return;
        }


        //确认密码
        String passConfirmStr = mPasswordConfirm.getText().toString().trim();
        if (passConfirmStr == null || passConfirmStr.length() == 0) {
            ToastUtil.toastShow(mContext, R.string.please_input_sure_password);
            mPasswordConfirm.requestFocus();
            return;
        } else if (!mPasswordStr.equals(passConfirmStr)) {
            ToastUtil.toastShow(mContext, R.string.diff_password);
            mPasswordConfirm.requestFocus();
            return;
        }


        //获取邮箱
        mEmailStr = mEmail.getText().toString();
        if (mEmailStr == null || mEmailStr.length() == 0) {
            ToastUtil.toastShow(mContext, R.string.email_hint);
            mEmail.requestFocus();
            return;
        } else if (!Utils.isEmail(mEmailStr)) {
            ToastUtil.toastShow(mContext, R.string.please_input_correct_email);
            mEmail.requestFocus();
            return;
        }

        // The request is asynchronous; passing this makes OnHttpResponse receive the result.
        mUserSignupEmailModel.signByEmail(this, mUsernameStr, mPasswordStr, mEmailStr);
    }


    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only a response from the signup API class is handled; any other API response is ignored.
        if (api.getClass() == EcAuthDefaultSignupApi.class) {
            ((UserRegisterActivity) mContext).finish();
            // Setting mNeedLogin to true here means that isLoginSuccess, when called from this
            // path, always goes on to mark the session as logged in.
            mNeedLogin = true;
            mIsLogin = true;
            Message msg1 = new Message();
            msg1.what = 10009;
            EventBus.getDefault().post(msg1);

            // A user with is_completed false is sent to CompleteInformationActivity and
            // isLoginSuccess is not called; otherwise isLoginSuccess runs at once.
            if (!((EcAuthDefaultSignupApi) api).response.user.is_completed) {
                Message mMessage = new Message();
                mMessage.what = 10001;
                EventBus.getDefault().post(mMessage);
                Intent intent = new Intent(mContext, CompleteInformationActivity.class);
                mContext.startActivity(intent);
            } else {
                isLoginSuccess();
            }

        }
    }

    /**
     * Does nothing while mNeedLogin is false. When it is true, it shows the success toast, sets
     * the session login flag if mIsLogin is set, posts message 10001 and opens MainActivity.
     */
    public void isLoginSuccess() {
        if (mNeedLogin) {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.register_success));
            if (mIsLogin) {
                SESSION.getInstance().setIsLogin(mIsLogin);
            }
            Message mMessage = new Message();
            mMessage.what = 10001;
            EventBus.getDefault().post(mMessage);
            Intent intent = new Intent(mContext, MainActivity.class);
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // closed rather than a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
    }
}
