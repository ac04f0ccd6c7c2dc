/*
 * Shows the last step of password recovery. onCreate picks the message from the launching intent,
 * themes the sign-in button with the shop's primary colours, and routes both the back arrow and
 * that button to onClick, which only closes the screen.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import uikit.component.BaseActivity;

/**
 * 找回密码成功: says how the password was recovered ("find_type" 1 by phone, 2 by e-mail with
 * "email_address") and goes back to the sign-in screen.
 */
public class UserFindPwdSuccess extends BaseActivity implements View.OnClickListener {
    public static final String FIND_TYPE = "find_type";
    public static final String EMAIL_ADDRESS = "email_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_pwd_success);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        TextView text = (TextView) findViewById(R.id.user_find_pwd_success_text);
        Button login = (Button) findViewById(R.id.user_find_pwd_success_login);

        title.setText(R.string.user_find_password_title);
        // A missing find_type reads as 1, so anything but an explicit 2 shows the phone message.
        // For 2 the e-mail text gets the email_address extra filled into its format string.
        if (getIntent().getIntExtra(FIND_TYPE, 1) == 2) {
            text.setText(getString(R.string.user_find_pwd_success_email, getIntent().getStringExtra(EMAIL_ADDRESS)));
        } else {
            text.setText(R.string.user_find_pwd_success_phone);
        }
        login.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        login.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

        back.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sign-in screen that started the recovery is right below.
        finish();
    }
}
