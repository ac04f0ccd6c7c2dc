/*
 * Hosts an ArticleFragment in the contentFrame container.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.home.fragment.ArticleFragment;

import uikit.component.ActivityUtils;

public class ArticleActivity extends BaseFragmentActivity {
	
	public final static String TITLE = "title";
	public final static String ARTICLE_ID = "article_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fragment already attached to contentFrame, as after the activity is recreated, is
		// reused. Adding one only when none is found stops a second copy from being stacked.
		ArticleFragment categoryFragment = (ArticleFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (categoryFragment == null) {
        	categoryFragment = new ArticleFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), categoryFragment, R.id.contentFrame);
        }
	}

	
	
}
