package module.brarilia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import bootstrap.appContainer.ElephantApp;

import com.hnbyshop.and.R;

import module.brarilia.activity.AddressActivity;
import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.ShopHomeActivity;
import module.brarilia.activity.ShoppingCardActivity;

import brarilia.protocol.CONSIGNEE;

/**
 * Shop::Trade聚合对象
 *    1. 集中管理公共资源
 *    2. 根据需求提供对外特定方法，实现模块间调用
 */
public class BrariLia {

    private Context mContext;
    private int mVersion_code;
    /**
     * Holds the most recently constructed BrariLia; the constructor overwrites it, so init() or
     * any new BrariLia replaces the shared instance.
     */
    private static BrariLia instance;

    public BrariLia(Context context)
    {
        mContext = context;
        instance = this;
    }

    public static void init(Context context) {
        new BrariLia(context);
    }

    /**
     * Falls back to a BrariLia built on ElephantApp.getInstance() when init() was never called.
     */
    public static BrariLia getInstance() {
        if (instance == null) {
            instance = new BrariLia(ElephantApp.getInstance());
        }

        return instance;
    }
    

    /**
     * context is cast to Activity for the transition, so passing a non-Activity context throws
     * ClassCastException after the activity has already been started.
     */
    public void toShopHome(Context context,String shopId){
        Intent intent = new Intent(context, ShopHomeActivity.class);
        intent.putExtra("shop_id", shopId);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }
    public void toGoodsDetail(Context context, String productId){
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    //打开购物车显示
    public void toShopCartActivity(Context context) {
        // Same rule as above: context must be an Activity.
        Intent intent = new Intent(context, ShoppingCardActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }


    /*地址选择*/
    public void toAddressActivity(CONSIGNEE consignee) {
        // Uses the stored mContext rather than a parameter, and casts it to Activity below, so
        // this only works when BrariLia was built with an Activity. The consignee extra is
        // skipped when it is null.
        Intent intent = new Intent(mContext, AddressActivity.class);
        if (consignee!=null){
            intent.putExtra(AddressActivity.CONSIGNEE,consignee);
        }
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    // 登录回调
    public interface UserLoginListener {
        void userLogin();
    }
    /**
     * Static, so a single listener is shared by all instances; each set call replaces the previous
     * one.
     */
    private static UserLoginListener mUserLoginListenern;

    public void setUserLoginListener(UserLoginListener listener) {
        mUserLoginListenern = listener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void userLogin() {
        if (mUserLoginListenern != null) {
            mUserLoginListenern.userLogin();
        }
    }
}
