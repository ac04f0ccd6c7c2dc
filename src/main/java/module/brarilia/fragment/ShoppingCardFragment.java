/*
 * Hosts the shopping cart view and redraws it on every resume and whenever message 10014 arrives.
 * The fragment tracks the "/cart" analytics page and listens on the EventBus only while it is
 * resumed. hasBack must be called before resume to decide whether the cart shows a back control.
 */
package module.brarilia.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.UserAppConst;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import module.brarilia.view.ShopCartView;

import shared_service.leancloud.LeancloudUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShoppingCardFragment extends Fragment {

    private View mView;
    private ShopCartView mShopCartView;
    private SharedPreferences mShared;
    private boolean mHasBack = true;

    public void hasBack(boolean isHasBack) {
        mHasBack = isHasBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shoppingcart, null);
        mView.setOnClickListener(null);
        mShared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mShopCartView = (ShopCartView) mView.findViewById(R.id.shop_cart);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/cart");

        // Rebinding on every resume shows cart changes made on other screens.
        mShopCartView.bindData(mHasBack);

        // The check keeps repeated resumes from registering twice; onPause unregisters, so events
        // posted while paused are missed until the next resume.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/cart");
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(Object object) {
        // Every posted object is cast to Message; only code 10014 is acted on.
        Message msg = (Message) object;
        if (msg.what == 10014) {
            // 更新购物车
            mShopCartView.bindData(mHasBack);
        }
    }
}
