/*
 * Asks the server to price a pending order from the chosen shop, address, shipping, gift, coupon,
 * points and products, and keeps the resulting ORDER_PRICE. getOrderPrice copies each option's id
 * into an EcOrderPriceApi request, turns it into a parameter map and subscribes one of two
 * subscribers to the Retrofit call. Either subscriber decrypts a successful reply, stores
 * order_price and then calls the caller's HttpApiResponse.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcOrderPriceApi;
import brarilia.protocol.ORDER_PRICE;
import brarilia.protocol.ORDER_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

public class OrderPriceModel extends BaseModel {

    private EcOrderPriceApi mEcOrderPriceApi;

    /**
     * Assigned before the callback runs; a failed reply leaves the earlier price in place.
     */
    public ORDER_PRICE order_price;

    public OrderPriceModel(Context context) {
        super(context);
    }

    public void  getOrderPrice(HttpApiResponse httpApiResponse, String shop, CONSIGNEE addr, SHIPPING_VENDOR shipping, CASHGIFT cashgift, COUPON coupon, String score,
                               ArrayList<ORDER_PRODUCT> products, Dialog d) {

		mEcOrderPriceApi = new EcOrderPriceApi();
        mEcOrderPriceApi.request.shop = shop;
        // Null address, shipping, gift or coupon leave those request fields at whatever a fresh
        // request holds, so the server prices the order without that option.
        if(addr!=null) {
            mEcOrderPriceApi.request.consignee = addr.id;
        }
        if(shipping!=null) {
            mEcOrderPriceApi.request.shipping = shipping.id;
        }
        // score must be non-null; "120" becomes 120, an empty string sends no score, and a
        // non-numeric value throws NumberFormatException before any request is made.
        if(score.length()>0) {
            mEcOrderPriceApi.request.score = Integer.parseInt(score);
        }
        if(cashgift!=null) {
            mEcOrderPriceApi.request.cashgift = cashgift.id;
        }
        if(coupon!=null) {
            mEcOrderPriceApi.request.coupon = coupon.id;
        }
        // The caller's list is handed to the request as it is, so changes the caller makes before
        // conversion below reach the map.
        mEcOrderPriceApi.request.order_product = products;
        mEcOrderPriceApi.httpApiResponse = httpApiResponse;
        
		// If conversion throws, the trace is printed and an empty map is sent.
		Map<String, Object> params = new HashMap<String, Object>();
		try {
            params = Utils.transformJsonToMap(mEcOrderPriceApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
			
		Observable<JSONObject> jsonObjectObservable = retrofit.create(EcOrderPriceApi.EcOrderPriceService.class).getEcOrderPrice(
                params);

		subscriberCenter.unSubscribe(EcOrderPriceApi.apiURI);
        // A dialog means the request shows progress; otherwise it runs silently
        if(d!=null) {
            // The two branches parse the reply the same way and differ only in subscriber class,
            // so a change to one onNext must also go into the other.
            ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject json) {
                    try {
                        if (getErrorCode() == 0) {
                            if (json != null) {
                                json = decryptData(json);
                                mEcOrderPriceApi.response.fromJson(json);
                                order_price = mEcOrderPriceApi.response.order_price;
                                mEcOrderPriceApi.httpApiResponse.OnHttpResponse(mEcOrderPriceApi);
                            }
                        } else {
                            // Errors are shown as a toast and the callback is not called, so the
                            // caller sees no reply for a failed price.
                            showToast(getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            CoreUtil.subscribe(jsonObjectObservable, subscriber);
            subscriberCenter.saveSubscription(EcOrderPriceApi.apiURI, subscriber);
        }else {
            NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject json) {
                    try {
                        if (getErrorCode() == 0) {
                            if (json != null) {
                                json = decryptData(json);
                                mEcOrderPriceApi.response.fromJson(json);
                                order_price = mEcOrderPriceApi.response.order_price;
                                mEcOrderPriceApi.httpApiResponse.OnHttpResponse(mEcOrderPriceApi);
                            }
                        } else {
                            showToast(getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            CoreUtil.subscribe(jsonObjectObservable, subscriber);
            // Saved under the same key in both branches, so a silent recalculation and a progress
            // one replace each other.
            subscriberCenter.saveSubscription(EcOrderPriceApi.apiURI, subscriber);
        }
	}

}
