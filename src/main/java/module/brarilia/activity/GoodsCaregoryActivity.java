/*
 * Hosts TabCategoryFragment in contentFrame, adding one only when none is attached yet.
 * setIsBack(true) is applied only to a newly created fragment, before it is added, so a restored
 * fragment is not configured again here.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.home.fragment.TabCategoryFragment;

import uikit.component.ActivityUtils;

public class GoodsCaregoryActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabCategoryFragment mCategoryFragment = (TabCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (mCategoryFragment == null) {
            mCategoryFragment = new TabCategoryFragment();
            mCategoryFragment.setIsBack(true);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mCategoryFragment, R.id.contentFrame);
        }
    }

}
