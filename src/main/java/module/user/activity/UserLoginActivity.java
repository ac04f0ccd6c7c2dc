/*
 * Runs the sign-in screen. onCreate reads the needLogin and link extras, hides sign-up or recovery
 * when the shop enables neither of its modes, hands the intent and both values to OtherLoginView,
 * and registers on the event bus. An account sign-in goes from signin through UserSigninModel and
 * comes back in OnHttpResponse, which posts the event-bus messages, closes the screen and opens
 * any link. Bus messages, new intents and activity results are passed on to OtherLoginView so the
 * social sign-ins can finish; onDestroy unregisters from the bus.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.CustomMessageConstant;
import module.user.view.OtherLoginView;

import brarilia.model.UserSigninModel;
import brarilia.protocol.EcAuthSigninApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 登录: the account form (auth.signin) and the WeChat / Weibo / QQ row (OtherLoginView). Every
 * login gate opens it. With the "needLogin" extra (after signing out, or asked by a web page) the
 * screens waiting on a sign-in are told to start over (10001); a "link" extra is opened once
 * signed in. Registration and password recovery start from here.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * NEED_LOGIN's value read here is also put on the intent that opens UserRegisterActivity.
     */
    public static final String NEED_LOGIN = "needLogin";
    public static final String LINK = "link";

    private ImageView mBack;
    private TextView mTitle;
    private TextView mRegister;
    private EditText mName;
    private EditText mPassword;
    private Button mLogin;
    private TextView mForget;
    private View mOtherLayout;
    private OtherLoginView mOtherLoginView;

    /**
     * Both are read once from the launching intent in onCreate and shared with OtherLoginView.
     */
    private boolean mNeedLogin;
    private String mLink;
    private UserSigninModel mUserSigninModel;
    private MyProgressDialog mProDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        mNeedLogin = getIntent().getBooleanExtra(NEED_LOGIN, false);
        mLink = getIntent().getStringExtra(LINK);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mRegister = (TextView) findViewById(R.id.user_top_view_right);
        mName = (EditText) findViewById(R.id.user_login_name);
        mPassword = (EditText) findViewById(R.id.user_login_password);
        mLogin = (Button) findViewById(R.id.user_login_btn);
        mForget = (TextView) findViewById(R.id.user_login_forget);
        mOtherLayout = findViewById(R.id.user_login_other);
        mOtherLoginView = (OtherLoginView) findViewById(R.id.user_login_other_view);

        mTitle.setText(R.string.user_login_title);
        mRegister.setText(R.string.user_login_register);
        mLogin.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mLogin.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        // Sign-up and recovery are offered only in the modes the shop has switched on.
        AppDataCenter config = AppDataCenter.getInstance();
        if (!config.isMobileSignupEnable() && !config.isDefaultSignupEnable()) {
            mRegister.setVisibility(View.GONE);
        }
        if (!config.isMobileFindpassEnable() && !config.isDefaultFindpassEnable()) {
            mForget.setVisibility(View.GONE);
        }

        mBack.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mForget.setOnClickListener(this);

        mProDialog = new MyProgressDialog(this, getResources().getString(R.string.pending_login));
        mUserSigninModel = new UserSigninModel(this);
        mOtherLoginView.bindData(getIntent(), mNeedLogin, mLink, this);

        // The check keeps a second register call off the bus; onDestroy undoes it with the same
        // check.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called by OtherLoginView when no WeChat, Weibo or QQ client is there to sign in with.
     */
    public void setOtherLoginViewGone() {
        mOtherLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                // Set right after finish() so the close plays the bottom slide pair instead of the
                // default transition.
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.user_top_view_right:
                intent = new Intent(this, UserRegisterActivity.class);
                intent.putExtra(NEED_LOGIN, mNeedLogin);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.user_login_forget:
                // Recovery is opened without the needLogin flag, unlike sign-up.
                intent = new Intent(this, UserFindPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.user_login_btn:
                signin();
                break;
            default:
                break;
        }
    }

    /**
     * Both fields must be filled before the request goes out.
     */
    private void signin() {
        // The name is trimmed but the password is sent exactly as typed. A name of only spaces
        // fails the first check, while a password of only spaces passes the second.
        String name = mName.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (name.length() == 0) {
            ToastUtil.toastShow(this, R.string.input_username);
            mName.requestFocus();
        } else if (password.length() == 0) {
            ToastUtil.toastShow(this, R.string.please_input_password_no_null);
            mPassword.requestFocus();
        } else {
            // The progress dialog goes to the model along with the credentials; the reply arrives
            // in OnHttpResponse.
            mUserSigninModel.signin(this, name, password, mProDialog.mDialog);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class comparison: only an EcAuthSigninApi itself is handled, not a subclass, and
        // every other reply is ignored.
        if (api.getClass() == EcAuthSigninApi.class) {
            EcAuthSigninApi signinApi = (EcAuthSigninApi) api;
            ToastUtil.toastShow(this, getResources().getString(R.string.login_success));
            // The same steps as a social sign-in (OtherLoginView).
            if (mNeedLogin) {
                Message message = new Message();
                message.what = CustomMessageConstant.CLEAR_ACTIVITY;
                EventBus.getDefault().post(message);
            }
            // UPDATEUSER is posted on every account sign-in, after CLEAR_ACTIVITY when that one is
            // sent. onEvent below also answers CLEAR_ACTIVITY with finish().
            Message message = new Message();
            message.what = CustomMessageConstant.UPDATEUSER;
            EventBus.getDefault().post(message);

            // Activities started after finish() still open. The completion screen is started last,
            // after any deep link, so it ends up on top.
            finish();
            if (!TextUtils.isEmpty(mLink)) {
                DeepLinkingUtils.showDeepLinking(this, mLink);
            }
            // A null user skips the completion check.
            if (signinApi.response.user != null && !signinApi.response.user.is_completed) {
                startActivity(new Intent(this, CompleteInformationActivity.class));
            }
        }
    }

    /**
     * Receives every object posted on the bus; only Message objects carrying the two codes below
     * are acted on.
     */
    public void onEvent(Object event) {
        if (!(event instanceof Message)) {
            return;
        }
        Message msg = (Message) event;
        if (msg.what == CustomMessageConstant.WEIXIN_LOGIN) {
            // WXEntryActivity hands over the authorisation code WeChat answered with.
            if (msg.obj instanceof String) {
                mOtherLoginView.event((String) msg.obj);
            }
        } else if (msg.what == CustomMessageConstant.CLEAR_ACTIVITY) {
            // A sign-up finished elsewhere: nothing is left to do here.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called when this running activity is reused for a new intent, which is handed on unread.
        mOtherLoginView.WeixinhandleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded unchanged, after super, for OtherLoginView's social sign-ins.
        mOtherLoginView.activityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in onCreate.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
