/*
 * Lets the user request a password reset by email: the inflated view is styled from ThemeCenter,
 * and the send button validates the address before calling the reset model. bindData must be
 * called with the hosting UserFindPasswordActivity before the button is used, because it sets
 * mContext and creates the model. On an EcAuthDefaultResetApi response, the activity finishes and
 * UserFindPwdSuccess opens with the find type and the address.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

import brarilia.model.UserDefaultResetFindPasswordModel;
import brarilia.protocol.EcAuthDefaultResetApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class UserFindPasswordByEmailView extends LinearLayout implements HttpApiResponse, View.OnClickListener{

    private EditText mEmail;
    /**
     * Trimmed address from the last verifyContent call, reused by OnHttpResponse for the success
     * screen.
     */
    private String mEmailStr;
    private UserDefaultResetFindPasswordModel mUserResetPasswordEmailModel;
    private Button mOk;
    /**
     * Null until bindData runs, yet onClick, verifyContent and OnHttpResponse all rely on it.
     */
    private Context mContext;
    private TextView mEmail_des;
	
	public UserFindPasswordByEmailView(Context context) {
        this(context, null);
    }

    public UserFindPasswordByEmailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserFindPasswordByEmailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	/**
	 * Views are looked up here because the children exist only after inflation.
	 */
	@Override
    protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	private void initView() {
		mEmail = (EditText) findViewById(R.id.user_find_password_email);
		mEmail_des = (TextView) findViewById(R.id.user_find_password_email_des);
		mOk = (Button) findViewById(R.id.user_find_password_sendemail);
		
		mEmail.setTextSize(ThemeCenter.getInstance().getH3Size());
        mEmail.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mEmail.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
        
        mEmail_des.setTextSize(ThemeCenter.getInstance().getH3Size());
        mEmail_des.setTextColor(ThemeCenter.getInstance().getTextColor());
        
        int mPrimaryColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(mPrimaryColor);
        // Fills the button with the theme's primary color and rounds its corners by 8 pixels.
        normalDrawable.setCornerRadius(8);
        mOk.setBackground(normalDrawable);
        mOk.setTextSize(ThemeCenter.getInstance().getH3Size());
        mOk.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        
        mOk.setOnClickListener(this);
	}
	
	public void bindData(Context context) {
		this.mContext = context;
		
        mUserResetPasswordEmailModel = new UserDefaultResetFindPasswordModel(mContext);
	}
	
	@Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class match; responses from other API types are ignored.
        Class<?> cls = api.getClass();
	
        if (cls.equals(EcAuthDefaultResetApi.class)) {
            ((UserFindPasswordActivity) mContext).finish();
            Intent intent = new Intent(mContext, UserFindPwdSuccess.class);
            // Passes find_type 2 together with the address the reset was requested for.
            intent.putExtra("find_type", 2);
            intent.putExtra("email_address", mEmailStr);
            mContext.startActivity(intent);
        }
    }
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_find_password_sendemail:
                verifyContent();
                break;
        }
    }
	
    private void verifyContent() {
        // Trimming makes input of only spaces count as empty, so it gets the same hint and focus
        // as a blank field.
        mEmailStr = mEmail.getText().toString().trim();

        if (mEmailStr == null || mEmailStr.length() == 0) {
            ToastUtil.toastShow(mContext, R.string.email_hint);
            mEmail.requestFocus();
            return;
        }

        // Utils.isEmail decides the format; on failure, focus returns to the field and no request
        // is sent.
        if (!Utils.isEmail(mEmailStr)) {
            ToastUtil.toastShow(mContext, R.string.please_input_correct_email);
            mEmail.requestFocus();
        } else {
        	// Each send creates a new progress dialog and hands its inner dialog to
        	// findPwdByEmail, with this view as the response callback.
        	MyProgressDialog mProDialog = new MyProgressDialog(mContext, mContext
    				.getResources().getString(R.string.sending));
            mUserResetPasswordEmailModel.findPwdByEmail(this, mEmailStr, mProDialog.mDialog);
        }
    }
}
