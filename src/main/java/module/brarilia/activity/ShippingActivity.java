/*
 * Shows the shipping vendors available for a shop, a delivery address and a set of products, all
 * passed in the launching intent, and returns the one the user picks. When the network is up,
 * onCreate asks ShippingModel for the list; otherwise it shows a no-network layout whose reload
 * button retries the same request. OnHttpResponse then reads the vendors from the model, fills the
 * list or shows an empty layout, and preselects the vendor the caller passed in. A pick arrives as
 * an EventBus message, which sets the chosen vendor as the result and finishes; the EventBus
 * registration made in onCreate is dropped in onDestroy.
 */
package module.brarilia.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.ShippingAdapter;

import brarilia.model.ShippingModel;
import brarilia.protocol.EcShippingVendorListApi;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;

/**
 * 配送方式
 */
public class ShippingActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private TextView mTitle;
    private ImageView mBack;
    /**
     * Intent extra keys read in onCreate; SHIPPING is also the key under which the chosen vendor
     * goes back in the result intent.
     */
    public final static String SHOP_ID = "shop";
    public final static String ADDRESS_ID = "address_id";
    public final static String PRODUCT_IDS = "product_id";
    public final static String SHIPPING = "shipping";
    public final static String GOODS_COUNT = "goods_count";

    private String mShopId;
    private String mAddressId;
    private SHIPPING_VENDOR mShipping;
    /**
     * Starts as an empty list so the request still gets a list when the caller sends no
     * PRODUCT_IDS extra.
     */
    private ArrayList<SHIPPING_PRODUCT> mShippingProducts = new ArrayList<>();
    private ShippingModel mShippingModel;
    private ListView mListView;
    private ShippingAdapter mShippingAdapter;

    private View noNetLayout;
    private View workLayout;
    private TextView mReload;

    private View mEmptyLayout ;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_list);

        // The check keeps the activity from being registered twice with the event bus.
        if (!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);

        mListView = (ListView) findViewById(R.id.shipping_list);

        noNetLayout = findViewById(R.id.no_network);
        workLayout = findViewById(R.id.shipping_work_layout);
        mReload = (TextView) findViewById(R.id.not_network_reload);

        mEmptyLayout = findViewById(R.id.no_shippings) ;
        mEmptyTips = (TextView) findViewById(R.id.no_shippings_tips) ;
        mEmptyImg = (ImageView) findViewById(R.id.no_shippings_img);

        // Gives the reload button a rounded background in the theme's primary color;
        // View.setBackground needs API 16, which is what the TargetApi annotation on this method
        // covers.
        int colorPrimary = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(colorPrimary);
        gd.setCornerRadius(8);
        mReload.setBackground(gd);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getExpressEmptyIcon());

        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

        Intent intent = getIntent();
        mShopId = intent.getStringExtra(SHOP_ID);
        mAddressId = intent.getStringExtra(ADDRESS_ID);
        if (intent.hasExtra(PRODUCT_IDS)) {
            // Unchecked cast: the caller must put an ArrayList of SHIPPING_PRODUCT under this key.
            mShippingProducts = (ArrayList<SHIPPING_PRODUCT>) intent.getSerializableExtra(PRODUCT_IDS);
        }
        // Null when the caller has no current shipping choice; OnHttpResponse then preselects
        // nothing.
        mShipping = (SHIPPING_VENDOR) intent.getSerializableExtra(SHIPPING);
        mTitle.setText(R.string.shipping_method);
        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);

        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mShippingModel = new ShippingModel(this);
        // The work layout and the no-network layout are shown one at a time; the request is only
        // sent when the network check passes.
        if (!NetUtil.checkNet(this)) {
            workLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            workLayout.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
            mShippingModel.list(this, mShopId, mShippingProducts, mAddressId);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.not_network_reload:
                // Repeats the onCreate branch, so a retry while still offline just keeps the
                // no-network layout visible.
                if (!NetUtil.checkNet(this)) {
                    workLayout.setVisibility(View.GONE);
                    noNetLayout.setVisibility(View.VISIBLE);
                } else {
                    workLayout.setVisibility(View.VISIBLE);
                    noNetLayout.setVisibility(View.GONE);
                    mShippingModel.list(this, mShopId, mShippingProducts, mAddressId);
                }
                break;
        }
    }


    @Override
    public void OnHttpResponse(HttpApi api) {

        // Only vendor-list responses are handled; any other API response is ignored.
        if (api.getClass().equals(EcShippingVendorListApi.class)) {
            // An empty vendor list hides the list and shows the themed empty layout instead.
            if (mShippingModel.vendors.size() == 0){
                mListView.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // The adapter is built once; later responses swap its list and notify it, so the
                // ListView keeps the same adapter across reloads.
                if (mShippingAdapter == null) {
                    mShippingAdapter = new ShippingAdapter(this, mShippingModel.vendors);
                    mListView.setAdapter(mShippingAdapter);
                } else {
                    mShippingAdapter.list = mShippingModel.vendors;
                    mShippingAdapter.notifyDataSetChanged();
                }

                // Preselects the first vendor whose id equals the passed-in vendor's id; for
                // example, if it matches the vendor at index 2, item 2 is selected and the loop
                // stops. With no match nothing is selected.
                if (mShipping != null) {
                    for (int i = 0; i < mShippingModel.vendors.size(); i++) {
                        SHIPPING_VENDOR shipping_tmp = mShippingModel.vendors.get(i);
                        // 预选 default
                        if (mShipping.id.equals(shipping_tmp.id)) {
                            mShippingAdapter.setSelectItem(i);
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * 选中配送方式后返回结果
     */
    public void onEvent(Object event) {
        // Every event posted to this subscriber is cast to Message; only what == 10069 is acted
        // on, and its obj must be the chosen SHIPPING_VENDOR.
        Message message = (Message) event;
        if (message.what == 10069) {
            Intent intent = new Intent();
            intent.putExtra(SHIPPING, (SHIPPING_VENDOR) message.obj);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the finished activity no longer receives events.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
