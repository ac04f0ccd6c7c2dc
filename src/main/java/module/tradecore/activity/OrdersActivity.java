/*
 * Order list host that places one OrdersFragment in contentFrame, reusing a restored one. It stays
 * registered on the default event bus from onCreate until onDestroy, so message 10071 can finish
 * it. The int constants are the tab codes that other screens pass in ORDER_TYPE or in arg1 of
 * message 10021.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import module.brarilia.fragment.OrdersFragment;

import uikit.component.ActivityUtils;

/**
 * 订单列表activity
 */
public class OrdersActivity extends BaseFragmentActivity {
    public static final String ORDER_TYPE = "order_type";
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Kept apart from the four status codes 0 to 3; OrderCancelActivity uses it as its default
     * tab.
     */
    public static final int ORDER_TYPE_ALL = 10;
    public static final int ORDER_TYPE_PAYED = 0;//待付款
    public static final int ORDER_TYPE_SEND = 1;//待发货
    public static final int ORDER_TYPE_SHIPPED = 2;//待收货
    public static final int ORDER_TYPE_EVALUATE = 3;//待评价
    /**
     * Source codes with the same values as OrderPaySuccessActivity's, which passes its source on
     * under SOURCE_TYPE.
     */
    public static int ORDER_LIST = 1;//订单列表
    public static int ORDER_DETAIL = 2;//订单详情
    public static int ORDER_CONFIRM = 3;//订单确认页
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
        
        OrdersFragment ordersFragment = (OrdersFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (ordersFragment == null) {
            // Create the fragment
        	ordersFragment = new OrdersFragment();
            ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(),
            		ordersFragment, R.id.contentFrame);
        }
    }
    
    public void onEvent(Object event) {
    	// Only a what of 10071 acts here, and the event is cast to Message without a check.
    	if (((Message)event).what == 10071) {
    		finish();
    	}
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (EventBus.getDefault().isregister(this)) {
    		EventBus.getDefault().unregister(this);
    	}
    }
}
