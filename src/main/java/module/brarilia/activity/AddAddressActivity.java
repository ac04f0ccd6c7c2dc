/*
 * Hosts the add-address screen by placing an AddAddressFragment in R.id.contentFrame when the
 * activity is created.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.AddAddressFragment;

import uikit.component.ActivityUtils;

/**
 * 添加收货地址
 */
public class AddAddressActivity extends BaseFragmentActivity {
    public static final String CONSIGNEE = "consignee";
    public static final String IS_USE = "isUse";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips adding when the frame already holds a fragment, as after recreation, so a restored
        // fragment is not stacked under a new one.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) ==null) {
            AddAddressFragment addAddressFragment = new AddAddressFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), addAddressFragment, R.id.contentFrame);
        }
    }
}
