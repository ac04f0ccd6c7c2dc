/*
 * Hosts one BridgeWebViewFragment in the contentFrame container. When it is launched with the ad
 * flag, finishing it opens the main screen. The public constants are the intent extra keys used to
 * pass settings to this screen.
 */
package bootstrap.webContainer.jsbridge.activity;

import android.content.Intent;
import android.os.Bundle;

import app.BaseFragmentActivity;

import bootstrap.webContainer.jsbridge.fragment.BridgeWebViewFragment;

import com.hnbyshop.and.R;

import module.home.activity.MainActivity;

import uikit.component.ActivityUtils;

public class BridgeWebViewActivity extends BaseFragmentActivity {
	public static final String WEBURL = "weburl";
	public static final String IS_SHARE = "isShare";
	public static final String WEBTITLE = "webtitle";
	public static final String WEBDATA = "webdata";
	public static final String ISFROM_PREVIEW = "isfrom_preview";
	public static final String ISFROMAD = "isFromAD";
	private boolean isFromAD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BridgeWebViewFragment contentFragment = (BridgeWebViewFragment) getSupportFragmentManager().findFragmentById(
				R.id.contentFrame);
		// After recreation, such as a rotation, the fragment manager has already restored the
		// fragment, so a new one is added only when none is found, which avoids stacking
		// duplicates.
		if (contentFragment == null) {
			contentFragment = new BridgeWebViewFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), contentFragment, R.id.contentFrame);
		}
		// Read once in onCreate; a missing extra defaults to false, so finish simply closes the
		// screen.
		isFromAD = getIntent().getBooleanExtra(ISFROMAD, false);
	}

	@Override
	public void finish() {
		// Opened from an ad: go back to the main screen instead of just closing
		if (isFromAD) {
			startActivity(new Intent(BridgeWebViewActivity.this, MainActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		super.finish();
	}
}
