package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.RecommendBrandListFragment;

import uikit.component.ActivityUtils;

/**
 * 推荐品牌: hosts RecommendBrandListFragment, opened from the home page's brand section.
 */
public class RecommendBrandListActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the fragment already in contentFrame is reused.
        RecommendBrandListFragment fragment = (RecommendBrandListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new RecommendBrandListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
