/*
 * Hosts a goods list in a single GoodsListFragment placed in contentFrame, and closes itself when
 * an event bus message with what equal to RESULT_ACTION arrives. onCreate reuses a fragment the
 * manager already holds, otherwise adds a new one, then registers on the default bus. onDestroy
 * unregisters it.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import module.brarilia.fragment.GoodsListFragment;

import uikit.component.ActivityUtils;

/**
 * 
 * 商品类别列表activity
 *
 */
public class GoodsListActivity extends BaseFragmentActivity {
    public static final String SORT_KEY = "shop_new";//排序类型
    public static final String CATEGORY_ID = "CATEGORY_ID";//分类ID
    public static final String BRAND_ID = "brand_id";//品牌ID
    public static final String SHOP_ID = "shop_id";//商家ID
    public static final String KEYWORD = "keyword";//关键字
    public static final String IS_RECOMMEND = "is_recommend";//是否推荐
    public static final String PRODUCT_CATEGORY = "product_category";//商品分类Id
    public static final String NewPRODUCT_CATEGORY = "All_category";//一级商品分类
    public static final String TITLE = "title";//文本标题或名字
    /**
     * Message code matched in onEvent; posting a Message with this what finishes this screen while
     * it is registered.
     */
    public static final int RESULT_ACTION = 12533;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // After the activity is recreated the fragment manager already holds the fragment here, so
        // this lookup keeps a second copy from being added on top of the restored one.
        GoodsListFragment goodsListFragment = (GoodsListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (goodsListFragment == null) {
            // Create the fragment
            goodsListFragment = new GoodsListFragment();
            ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(),
                    goodsListFragment, R.id.contentFrame);
        }
        
        // Registration stays in place until onDestroy, so a bus message can close this screen even
        // while another screen is on top of it.
        if (!EventBus.getDefault().isregister(this)) {
  			EventBus.getDefault().register(this);
  		}
    }
    
    public void onEvent(Object event) {
    	// The event is cast to Message without a type check, so events reaching this handler are
    	// expected to be Message instances.
    	if (((Message)event).what == RESULT_ACTION) {
    		finish();
    	}
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further messages from reaching a destroyed
        // activity.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    
}
