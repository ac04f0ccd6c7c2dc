/*
 * Shows the profile screen by hosting a TabProfileFragment in R.id.contentFrame. The fragment
 * manager is checked first, so a fragment it restored after recreation is kept, and a new one is
 * added only when the frame is empty.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.home.fragment.TabProfileFragment;

import uikit.component.ActivityUtils;

/**
 * 个人中心
 */
public class ProfileActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabProfileFragment NewtabprofileListFragment =
                (TabProfileFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (NewtabprofileListFragment == null) {
            NewtabprofileListFragment = new TabProfileFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), NewtabprofileListFragment, R.id.contentFrame);
        }
    }
}
