/*
 * Deletes one cart line by id and, on a successful answer, stores the server's copy of that line
 * before calling the listener. A fresh request object is made per call and kept in a field, which
 * the anonymous subscriber reads for parsing and for the listener. The subscription is filed under
 * the API URI after cancelling whatever was there, so only the latest removal's answer is handled
 * here.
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

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.EcCartDeleteApi;

/**
 * Removes one line from the cart; the removed line comes back in cart_goods.
 */
public class CartRemoveModel extends BaseModel {
    private EcCartDeleteApi mEcCartDeleteApi;

    public CART_GOODS cart_goods;

    public CartRemoveModel(Context context) {
        super(context);
    }

    public void remove(HttpApiResponse httpApiResponse, String cartGoodsId, Dialog dialog) {
        mEcCartDeleteApi = new EcCartDeleteApi();
        mEcCartDeleteApi.request.good = cartGoodsId;
        mEcCartDeleteApi.httpApiResponse = httpApiResponse;

        Map<String, String> map = new HashMap<String, String>();
        try {
            map = Utils.transformJsonToMap(mEcCartDeleteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCartDeleteApi.EcCartDeleteService.class)
                .getEcCartDelete(map);
        // Cancelling must come before the new subscriber is saved: after saveSubscription the same
        // key would cancel the new request.
        subscriberCenter.unSubscribe(EcCartDeleteApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcCartDeleteApi.response.fromJson(jo);
                            // Holds the removed line, so a caller can still read its details after
                            // it is gone from the cart; it stays as before when the server reports
                            // an error.
                            cart_goods = mEcCartDeleteApi.response.cart_goods;
                            mEcCartDeleteApi.httpApiResponse.OnHttpResponse(mEcCartDeleteApi);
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
        subscriberCenter.saveSubscription(EcCartDeleteApi.apiURI, subscriber);
    }
}
