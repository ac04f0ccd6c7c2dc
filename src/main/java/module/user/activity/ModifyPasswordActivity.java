/*
 * Collects the old password, a new password and its confirmation, validates them, and submits the
 * change through UserUpdatePasswordModel. A click on the modify button runs verifyContent, which
 * stops at the first failing field, shows a toast and focuses that field. Only when every check
 * passes does it call modifyPwd, with this activity as the listener. The matching response closes
 * the screen and shows a success toast.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserUpdatePasswordModel;
import brarilia.protocol.EcUserPasswordUpdateApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class ModifyPasswordActivity extends BaseActivity  implements View.OnClickListener, HttpApiResponse{
	
	private ImageView mBack;
	private TextView mTitle;
	private Button mModify;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mConfirmPassword;
	/**
	 * Snapshots of the three fields, refreshed on every verifyContent call.
	 */
	private String mOldPasswordStr;
	private String mNewPasswordStr;
	private String mConfirmPasswordStr;
	
	private UserUpdatePasswordModel mUserUpdatePasswordModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initView();
	}

	
	/**
	 * setBackground(Drawable) exists from API level 16, and this annotation declares that level
	 * for lint.
	 */
	@TargetApi(16)
	private void initView() {
		mUserUpdatePasswordModel = new UserUpdatePasswordModel(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mModify = (Button) findViewById(R.id.modify_btn);
		mOldPassword = (EditText) findViewById(R.id.old_password);
		mNewPassword = (EditText) findViewById(R.id.new_password);
		mConfirmPassword = (EditText) findViewById(R.id.confirm_new_password);
		mBack.setOnClickListener(this);
		mModify.setOnClickListener(this);
		
		mTitle.setText(this.getResources().getString(R.string.change_password));
		int color = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setCornerRadius(8);
		mModify.setBackground(gd);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_btn:
			verifyContent();
			break;
		case R.id.user_top_view_back:
			finish();
			break;
		}
	}		
	
	/**
	 * Checks run in field order: old, then new, then confirm. Each check returns early, so only
	 * the first problem is reported. Every field must be 6 to 20 characters inclusive. A new
	 * password of 5 characters shows the length toast, and one of 21 characters shows the same
	 * toast.
	 */
	private void verifyContent() {
		mOldPasswordStr = mOldPassword.getText().toString();
		mNewPasswordStr = mNewPassword.getText().toString();
		mConfirmPasswordStr = mConfirmPassword.getText().toString();
		
		if (mOldPasswordStr == null || mOldPasswordStr.length() == 0) {
			ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_old_password));
			mOldPassword.requestFocus();
			return;
		}else if (mOldPasswordStr.length() < 6 || mOldPasswordStr.length() > 20) {
			ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_old_password_length));
			mOldPassword.requestFocus();
			return;
		} 
		
		if (mNewPasswordStr == null || mNewPasswordStr.length() == 0) {
			ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_new_password));
			mNewPassword.requestFocus();
			return;
		} else if (mNewPasswordStr.length() < 6) {
			ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_new_password_leagth));
			mNewPassword.requestFocus();
			return;
		} else if (mNewPasswordStr.length() > 20) {
			ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_new_password_leagth));
			mNewPassword.requestFocus();
			return;
		}
		
		if (mConfirmPasswordStr == null || mConfirmPasswordStr.length() == 0) {
			ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_sure_password));
			mConfirmPassword.requestFocus();
			return;
		} else if (mConfirmPasswordStr.length() < 6) {
			ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_sure_password_length));
			mConfirmPassword.requestFocus();
			return;
		} else if (mConfirmPasswordStr.length() > 20) {
			ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_sure_password_length));
			mConfirmPassword.requestFocus();
			return;
		} else if (!mNewPasswordStr.equals(mConfirmPasswordStr)) {
			ToastUtil.toastShow(this, this.getResources().getString(R.string.password_no_consistent));
			mConfirmPassword.requestFocus();
			return;
		}
		// modifyPwd takes the new password before the old one. The progress dialog carries the
		// changing-password text.
		mUserUpdatePasswordModel.modifyPwd(ModifyPasswordActivity.this, mNewPasswordStr, mOldPasswordStr, MyProgressDialog.getProgressDialog(this, this.getResources().getString(R.string.changing_password)));
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Only an exact EcUserPasswordUpdateApi class match closes the screen. The success toast
		// is shown after finish() is called.
		if (api.getClass() == EcUserPasswordUpdateApi.class) {
			finish();
			ToastUtil.toastShow(this, this.getResources().getString(R.string.password_change_success));
		}
	}
}
