/*
 * Hosts a single HomeFragment in R.id.contentFrame. The lookup reuses a fragment the
 * FragmentManager restored after recreation, and a new one is added only when none exists, so
 * rotation does not stack duplicates.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.home.fragment.HomeFragment;

import uikit.component.ActivityUtils;

public class HomeActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HomeFragment homeFragment =
                (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), homeFragment, R.id.contentFrame);
        }

    }


}
