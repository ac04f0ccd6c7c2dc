/*
 * Hosts BrandListFragment in the contentFrame container. A fragment is created and added only when
 * none is attached there yet, so a recreated activity reuses the fragment the manager restored
 * instead of adding a second one.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.BrandListFragment;

import uikit.component.ActivityUtils;

public class BrandListActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrandListFragment mBrandListFragment = (BrandListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (mBrandListFragment == null) {
            mBrandListFragment = new BrandListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mBrandListFragment, R.id.contentFrame);
        }
    }
}
