/*
 * Hosts GoodsDetailFragment1 and passes back-key presses and address-picker results on to it. The
 * fragment is added only when the container is empty. The field keeps the instance that the key
 * and result handlers use.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import goodsDetail.GoodsDetailFragment1;

import brarilia.protocol.CONSIGNEE;

import uikit.component.ActivityUtils;

public class GoodsDetailActivity extends BaseFragmentActivity {
    public static final String PRODUCT_ID = "product_id";
    /**
     * The request code checked in onActivityResult; the address picker must be started with it for
     * the chosen address to reach the fragment.
     */
    public static final int ADDRESS_REQUEST = 0x001;

    private GoodsDetailFragment1 goodsDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsDetailFragment = (GoodsDetailFragment1) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (goodsDetailFragment == null) {
            goodsDetailFragment = new GoodsDetailFragment1();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), goodsDetailFragment, R.id.contentFrame);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Back goes to the fragment and is reported handled, so the default back handling never runs
     * here. Other keys take their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goodsDetailFragment.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful ADDRESS_REQUEST result is handled; data must then carry a CONSIGNEE
        // under "consignee" with a non-null regions list.
        if (resultCode == RESULT_OK && requestCode == ADDRESS_REQUEST) {
            CONSIGNEE copy = (CONSIGNEE) data.getSerializableExtra("consignee");
            String temp = "";
            // Region names are joined with no separator, followed by two spaces and the street
            // address; for example, regions A and B with address C give "AB  C".
            for (int i = 0; i < copy.regions.size(); i++) {
                temp += copy.regions.get(i).name;
            }
            goodsDetailFragment.setAddress(temp + "  " + copy.address);
        }
    }
}
