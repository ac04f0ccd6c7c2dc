package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.SearchFragment;

import uikit.component.ActivityUtils;

/**
 * 搜索页: hot keywords, search history and the search bar (SearchFragment).
 */
public class SearchActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the fragment already in contentFrame is reused.
        SearchFragment mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (mSearchFragment == null) {
            mSearchFragment = new SearchFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mSearchFragment, R.id.contentFrame);
        }
    }
}
