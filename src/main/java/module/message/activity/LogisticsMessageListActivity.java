/*
 * Hosts the logistics message list as a single fragment in contentFrame. When the activity is
 * recreated, the fragment manager may already hold the fragment. A new one is added only when none
 * is found, which avoids stacking a duplicate.
 */
package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.message.fragment.LogisticsMessageListFragment;

import uikit.component.ActivityUtils;

public class LogisticsMessageListActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogisticsMessageListFragment fragment = (LogisticsMessageListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new LogisticsMessageListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
