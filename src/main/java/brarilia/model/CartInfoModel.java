/*
 * Fetches the user's cart once per info call and publishes its goods groups through the public
 * cart field before notifying the listener. Each call builds a fresh request object, held in a
 * field that the anonymous subscriber reads when the answer comes back, and files that subscriber
 * under the API's URI. Callers should read cart inside OnHttpResponse, since that is the first
 * moment it holds the new groups.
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

import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.EcCartGetApi;

/**
 * Loads the signed-in user's cart and keeps its goods groups in cart.
 */
public class CartInfoModel extends BaseModel {
    public CartInfoModel(Context context) {
        super(context);
    }

    /**
     * Replaced on each info call; the subscriber parses into, and reaches the listener through,
     * whichever request object is current.
     */
    private EcCartGetApi mEcCartGetApi;
    /**
     * Replaced by the groups of each successful response; an error keeps the previous list.
     */
    public ArrayList<CART_GOODS_GROUP> cart = new ArrayList<CART_GOODS_GROUP>();

    public void info(HttpApiResponse httpApiResponse) {
        mEcCartGetApi = new EcCartGetApi();
        mEcCartGetApi.httpApiResponse = httpApiResponse;

        Map<String, String> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcCartGetApi.request.toJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCartGetApi.EcCartGetService.class)
                .getEcCartGet(map);
        // A newer request replaces a pending one, so the last answer sets the cart.
        subscriberCenter.unSubscribe(EcCartGetApi.apiURI);
        NormalSubscriber<JSONObject> disposableObserver = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcCartGetApi.response.fromJson(jo);
                            // Assigns the response's list itself rather than copying into the old
                            // one, so a reference taken before this answer keeps the old groups;
                            // the qualified name makes the assignment target the model's field
                            // from inside the subscriber.
                            CartInfoModel.this.cart = mEcCartGetApi.response.goods_groups;
                            mEcCartGetApi.httpApiResponse.OnHttpResponse(mEcCartGetApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, disposableObserver);
        subscriberCenter.saveSubscription(EcCartGetApi.apiURI, disposableObserver);
    }
}
