/*
 * Shows an order's logistics details by placing one LogisticsDetailFragment in contentFrame,
 * reusing an existing one when the fragment manager already has it. ORDER_ID is exposed as a
 * string key; onCreate does not read it.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.LogisticsDetailFragment;

import uikit.component.ActivityUtils;

/**
 * 订单物流列表activity
 */
public class LogisticsDetailActivity extends BaseFragmentActivity {
	public static final String ORDER_ID = "order_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LogisticsDetailFragment logisticsDetailFragment = (LogisticsDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // Null only on a fresh start; after recreation the restored fragment is found and kept.
        if (logisticsDetailFragment == null) {
            // Create the fragment
        	logisticsDetailFragment = new LogisticsDetailFragment();
            ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(),
                    logisticsDetailFragment, R.id.contentFrame);
        }
    }
}
