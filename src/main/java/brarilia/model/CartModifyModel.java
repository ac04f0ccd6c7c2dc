/*
 * Sends one amount change for a cart line and, once the server accepts it, stores the updated line
 * in cart_goods before calling the listener. The request object is kept in a field so the
 * anonymous subscriber can parse into its response and reach its listener. Calling modify again
 * replaces that object and cancels a pending change filed under the same API URI.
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
import brarilia.protocol.EcCartUpdateApi;

/**
 * Changes the amount of one cart line. The server keeps the amount between 1 and the line's
 * stock; the line as the server now holds it is kept in cart_goods.
 */
public class CartModifyModel extends BaseModel {
    private EcCartUpdateApi mEcCartUpdateApi;

    public CART_GOODS cart_goods;

    public CartModifyModel(Context context) {
        super(context);
    }

    public void modify(HttpApiResponse httpApiResponse, String cartGoodsId, int amount, Dialog dialog) {
        mEcCartUpdateApi = new EcCartUpdateApi();
        // cartGoodsId names the cart line, and it goes out in the request's good field.
        mEcCartUpdateApi.request.good = cartGoodsId;
        // Sent unchecked; the stored amount comes back in cart_goods, so callers should read it
        // there rather than reuse the value they passed.
        mEcCartUpdateApi.request.amount = amount;
        mEcCartUpdateApi.httpApiResponse = httpApiResponse;

        Map<String, String> map = new HashMap<String, String>();
        try {
            map = Utils.transformJsonToMap(mEcCartUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCartUpdateApi.EcCartUpdateService.class)
                .getEcCartUpdate(map);
        subscriberCenter.unSubscribe(EcCartUpdateApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcCartUpdateApi.response.fromJson(jo);
                            // Set before the listener runs so the listener sees the new line; a
                            // nonzero error code leaves the previous cart_goods untouched.
                            cart_goods = mEcCartUpdateApi.response.cart_goods;
                            mEcCartUpdateApi.httpApiResponse.OnHttpResponse(mEcCartUpdateApi);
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
        subscriberCenter.saveSubscription(EcCartUpdateApi.apiURI, subscriber);
    }
}
