/*
 * Gives the profile screen its activity shell. onCreate looks for a UserInfomationFragment already
 * in contentFrame and adds a new one only when none is found there.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.user.fragment.UserInfomationFragment;

import uikit.component.ActivityUtils;

/**
 * 个人资料: hosts UserInfomationFragment (avatar, nickname, gender, password).
 */
public class UserInformationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment itself.
        UserInfomationFragment fragment = (UserInfomationFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new UserInfomationFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
