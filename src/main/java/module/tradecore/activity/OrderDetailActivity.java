/*
 * Hosts order details as a single OrderDetailFragment in contentFrame. When back is pressed, it
 * posts bus message 10021 whose arg1 is the tab type it was opened with, then finishes. The other
 * constants are intent keys that callers fill, such as ORDER_ID and PAY_EVALU, which the pay and
 * trade success screens send.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import module.tradecore.fragment.OrderDetailFragment;

import brarilia.protocol.ENUM_ORDER_STATUS;

import uikit.component.ActivityUtils;

/**
 * 订单详情activity
 */
public class OrderDetailActivity extends BaseFragmentActivity {

	public static final String ORDER_ID = "order_id";
	public static final String TAB_TYPE = "tab_type";
	public static final String PAY_EVALU = "pay_evaluate";
	public static final String COM_EVALU = "comfirm_evaluate";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        OrderDetailFragment orderDetailsFragment = (OrderDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (orderDetailsFragment == null) {
            // Create the fragment
        	orderDetailsFragment = new OrderDetailFragment();
            ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(),
            		orderDetailsFragment, R.id.contentFrame);
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Message message = new Message();
			message.what = 10021;
			// Falls back to ENUM_ORDER_STATUS.ALL when the caller passed no TAB_TYPE.
			message.arg1 = getIntent().getIntExtra(OrderDetailActivity.TAB_TYPE, ENUM_ORDER_STATUS.ALL.value());
			EventBus.getDefault().post(message);
			finish();
		}
		// Returns false for every key, including back after finishing.
		return false;
	}
}
