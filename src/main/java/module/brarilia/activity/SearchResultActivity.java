/*
 * Sets up the search results screen: after the base onCreate, the fragment manager is asked for
 * whatever already sits in contentFrame, and a SearchResultFragment is created only when that slot
 * is empty.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.SearchResultFragment;

import uikit.component.ActivityUtils;

/**
 * 搜索结果页: goods or shops for the extras "keyword" and "isgoods", read by
 * SearchResultFragment.
 */
public class SearchResultActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchResultFragment mSearchResultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Only on first creation; after a recreate the restored fragment is kept, so a second copy
        // is never added to the same frame.
        if (mSearchResultFragment == null) {
            mSearchResultFragment = new SearchResultFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mSearchResultFragment, R.id.contentFrame);
        }
    }
}
