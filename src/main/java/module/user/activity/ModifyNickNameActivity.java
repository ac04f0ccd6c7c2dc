/*
 * Lets the user edit their nickname and sends it to the server as a profile update. The current
 * USER arrives as a serializable intent extra and prefills the field. On save, the trimmed text is
 * length-checked before UserUpdateProfileModel is called, with this activity as the response
 * listener. When the update response arrives, the model's user is returned to the caller as the
 * activity result, and the screen closes.
 */
package module.user.activity;

import android.app.Activity;
import android.content.Intent;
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

import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.ENUM_PROFILE_GENDER;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
	
	/**
	 * Intent extra key used both for the incoming user and for the updated user sent back in the
	 * result.
	 */
	public static final String USER = "user";
	private ImageView mBack;
	private TextView mTitle;
	private EditText mNickName;
	private Button mSave;
	private USER mUser;
	private MyProgressDialog mProDialog;
	
	private UserUpdateProfileModel mUserUpdateProfileModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nick_name);
		initView();
	}
	
	private void initView() {
		mUserUpdateProfileModel = new UserUpdateProfileModel(this);
		mBack = (ImageView)findViewById(R.id.user_top_view_back);
		mTitle = (TextView)findViewById(R.id.user_top_view_title);
		mNickName = (EditText)findViewById(R.id.modify_nick_name);
		mSave = (Button)findViewById(R.id.modify_nick_name_save);
		
		mBack.setOnClickListener(this);
		mSave.setOnClickListener(this);
		
		mTitle.setText(R.string.update_nickname);
		mProDialog = new MyProgressDialog(this);
		// With no user extra, the field stays empty and mUser stays null, which the save branch
		// handles when it picks the gender.
		mUser = (USER) getIntent().getSerializableExtra(USER);
		if (mUser != null) {
			mNickName.setText(mUser.nickname);
			mNickName.requestFocus();
		}
		
		mNickName.setTextColor(ThemeCenter.getInstance().getTextColor());
		mNickName.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNickName.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		
		// The save button gets a rounded background filled with the theme's primary color. The
		// radius given to GradientDrawable is in pixels.
		int color = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setCornerRadius(8);
		mSave.setBackground(gd);
		mSave.setTextSize(ThemeCenter.getInstance().getH2Size());
		mSave.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.modify_nick_name_save:
			String nickName = mNickName.getText().toString().trim();
			if (nickName == null || nickName.length() == 0) {
				ToastUtil.toastShow(this, R.string.please_input_nickname);
				mNickName.requestFocus();
			} else if (nickName.length() < 3 || nickName.length() > 25) {
				ToastUtil.toastShow(this, R.string.input_nickname_byrule);
				mNickName.requestFocus();
			} else {
				// Opened without a user, the gender is sent as unknown.
				int gender = mUser != null ? mUser.gender : ENUM_PROFILE_GENDER.UNKNOWN.value();
				// The existing gender is sent unchanged along with the new nickname, and the
				// activity's progress dialog is handed to the model. The result comes back through
				// OnHttpResponse.
				mUserUpdateProfileModel.updateUserProfile(ModifyNickNameActivity.this, gender, nickName, null, null, mProDialog.mDialog);
			}
			
			break;
		case R.id.user_top_view_back:
			finish();
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Only an exact EcUserProfileUpdateApi class match counts as a finished nickname update.
		// Other responses are ignored.
		if (api.getClass() == EcUserProfileUpdateApi.class) {
			ToastUtil.toastShow(ModifyNickNameActivity.this, R.string.nickname_update_success);
			Intent intent = new Intent();
			intent.putExtra(ModifyNickNameActivity.USER, mUserUpdateProfileModel.user);
			ModifyNickNameActivity.this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
