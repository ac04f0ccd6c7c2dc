/*
 * Shows the fragment that UIRouter.process builds for the URL passed in the "url" extra, placed in
 * contentFrame.
 */
package module.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.BaseFragmentActivity;

import bootstrap.router.deepLinking.UIRouter;

import com.hnbyshop.and.R;

import uikit.component.ActivityUtils;

public class DeepLinkTestDetailActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String toUrl = this.getIntent().getStringExtra("url");
		Fragment pageFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		// Runs only when no fragment was restored into contentFrame. If the router returns null,
		// the screen stays empty.
		if (pageFragment == null) {
			pageFragment = UIRouter.process(this, toUrl, true);
			if (pageFragment != null) {
				ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), pageFragment, R.id.contentFrame);
			}
		}
		
	}
	
	

}
