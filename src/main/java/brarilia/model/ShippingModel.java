/*
 * Asks for the shipping vendors that can deliver a shop's products to one address and stores the
 * answer in vendors. list fills the request, turns its JSON into the query map and subscribes
 * under the Api's URI. The decrypted answer is parsed into the Api, vendors is pointed at the
 * parsed list, and the listener then gets the Api.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcShippingVendorListApi;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

/**
 * Lists the shipping vendors of a shop for the given products and address; kept in vendors.
 */
public class ShippingModel extends BaseModel {
    private EcShippingVendorListApi mEcShippingVendorListApi;

    /**
     * Replaced by the response list on each success, so a caller keeping the previous reference
     * still holds the older vendors.
     */
    public ArrayList<SHIPPING_VENDOR> vendors = new ArrayList<SHIPPING_VENDOR>();

    public ShippingModel(Context context) {
        super(context);
    }

    public void list(HttpApiResponse httpApiResponse, String shop, ArrayList<SHIPPING_PRODUCT> products, String addressId) {
        mEcShippingVendorListApi = new EcShippingVendorListApi();
        mEcShippingVendorListApi.request.shop = shop;
        // A null products leaves the request's own products value in place.
        if (products != null) {
            mEcShippingVendorListApi.request.products = products;
        }
        mEcShippingVendorListApi.request.address = addressId;
        mEcShippingVendorListApi.httpApiResponse = httpApiResponse;

        // Stays empty if toJson throws, and shop, products and address are then not sent.
        Map<String, String> map = new HashMap<String, String>();
        try {
            map = Utils.transformJsonToMap(mEcShippingVendorListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcShippingVendorListApi.EcShippingVendorListService.class)
                .getEcShippingVendorList(map);
        // The pending vendor query under this key is unsubscribed before the new one is saved.
        subscriberCenter.unSubscribe(EcShippingVendorListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcShippingVendorListApi.response.fromJson(jo);
                            vendors = mEcShippingVendorListApi.response.vendors;
                            mEcShippingVendorListApi.httpApiResponse.OnHttpResponse(mEcShippingVendorListApi);
                        }
                    } else {
                        // A non-zero code shows the error text, vendors keeps its last value, and
                        // the listener is not called.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcShippingVendorListApi.apiURI, subscriber);
    }
}
