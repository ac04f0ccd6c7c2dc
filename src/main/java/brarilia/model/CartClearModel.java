/*
 * Sends one cart-clear request and, on a successful answer, parses it and then calls the caller's
 * listener. The request object is kept in a field so the anonymous subscriber can reach its
 * response and listener when the answer arrives; a later clear call replaces that object. The
 * subscription is filed under the API's URI after cancelling whatever was filed there, so at most
 * one clear is pending.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcCartClearApi;

/**
 * Empties the signed-in user's cart.
 */
public class CartClearModel extends BaseModel {
    private EcCartClearApi mEcCartClearApi;

    public CartClearModel(Context context) {
        super(context);
    }

    /**
     * The listener is called only after a zero error code and a non-null body; a nonzero code
     * shows the server's description as a toast instead, and a null body does nothing.
     */
    public void clear(HttpApiResponse httpApiResponse, Dialog dialog) {
        mEcCartClearApi = new EcCartClearApi();
        mEcCartClearApi.httpApiResponse = httpApiResponse;

        Map<String, String> map = new HashMap<String, String>();
        try {
            // If toJson throws, map stays the empty map and the request is still sent.
            map = Utils.transformJsonToMap(mEcCartClearApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCartClearApi.EcCartClearService.class)
                .getEcCartClear(map);
        subscriberCenter.unSubscribe(EcCartClearApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcCartClearApi.response.fromJson(jo);
                            mEcCartClearApi.httpApiResponse.OnHttpResponse(mEcCartClearApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartClearApi.apiURI, subscriber);
    }
}
