/*
 * Hosts SettingFragment in the contentFrame container and adds no behaviour of its own.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.user.fragment.SettingFragment;

import uikit.component.ActivityUtils;

public class SettingActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // After the activity is recreated, the fragment manager has already restored the fragment.
        // A new one is created and added only when none is found, which avoids stacking a
        // duplicate.
        SettingFragment settingFragment = (SettingFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (settingFragment == null) {
        	settingFragment = new SettingFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), settingFragment, R.id.contentFrame);
        }
	}
}
