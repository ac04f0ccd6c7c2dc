/*
 * Hosts ShopHomeFragment in R.id.contentFrame, adding it only when no fragment is already in that
 * container.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.ShopHomeFragment;

import uikit.component.ActivityUtils;

public class ShopHomeActivity extends BaseFragmentActivity {

    public final static String SHOP_ID = "shop_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reusing a fragment already in the container, such as one the system restored, avoids
        // stacking a second copy on top.
        ShopHomeFragment shopHomeFragment = (ShopHomeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (shopHomeFragment == null){
            shopHomeFragment = new ShopHomeFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),shopHomeFragment,R.id.contentFrame);
        }
    }
}
