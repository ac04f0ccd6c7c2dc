/*
 * Hosts the address management screen in an AddressFragment placed in R.id.contentFrame. Callers
 * pass a CONSIGNEE and flags under the keys below.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.AddressFragment;

import uikit.component.ActivityUtils;

/**
 * 地址管理
 */
public class AddressActivity extends BaseFragmentActivity {
    public static final String CONSIGNEE = "consignee";
    public static final String IS_DEEPLINK = "is_deeplink";
    /**
     * Its value is is_use, not the isUse key that AddAddressActivity defines, so the two keys are
     * not interchangeable.
     */
    public static final String IS_USE = "is_use";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) ==null) {
            AddressFragment addressFragment = new AddressFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), addressFragment, R.id.contentFrame);
        }
    }
}
