/*
 * Fetches the tracking steps for one order id and keeps them in shippingStatus. The request
 * carries only order_id. The answer is decrypted and parsed into the Api, the status list is taken
 * from the response, and then the listener gets the Api.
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
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcShippingStatusGetApi;
import brarilia.protocol.SHIPPING_STATUS;

/**
 * Loads the tracking of one order into shippingStatus (newest first). The vendor name and the
 * waybill number stay on the Api's response, where the caller reads them.
 */
public class ShippingStatusModel extends BaseModel {

    private EcShippingStatusGetApi mEcShippingStatusGetApi;

    /**
     * Empty until the first success, then pointed at each response's list rather than copied into.
     */
    public ArrayList<SHIPPING_STATUS> shippingStatus = new ArrayList<SHIPPING_STATUS>();

    public ShippingStatusModel(Context context) {
        super(context);
    }

    public void getShippingStatus(HttpApiResponse httpApiResponse, String orderId, Dialog d) {

        mEcShippingStatusGetApi = new EcShippingStatusGetApi();
        mEcShippingStatusGetApi.request.order_id = orderId;
        mEcShippingStatusGetApi.httpApiResponse = httpApiResponse;

        // Stays empty if toJson throws, so order_id is then not sent.
        Map<String, String> params = new HashMap<String, String>();
        try {
            params = Utils.transformJsonToMap(mEcShippingStatusGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> jsonObjectObservable = retrofit.create(EcShippingStatusGetApi.EcShippingStatusGetService.class).getEcShippingStatusGet(
                params);

        // A reload drops the pending request, so only the latest answer fills the list.
        subscriberCenter.unSubscribe(EcShippingStatusGetApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    // Only code 0 with a non-null body replaces shippingStatus and calls back. A
                    // non-zero code shows the error text, and a JSONException from decryption or
                    // parsing is printed with the old list kept.
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            json = decryptData(json);
                            mEcShippingStatusGetApi.response.fromJson(json);
                            shippingStatus = mEcShippingStatusGetApi.response.status;
                            // Called after shippingStatus is set, so the listener can read the new
                            // list from the model.
                            mEcShippingStatusGetApi.httpApiResponse.OnHttpResponse(mEcShippingStatusGetApi);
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
        subscriberCenter.saveSubscription(EcShippingStatusGetApi.apiURI, subscriber);
    }

}
