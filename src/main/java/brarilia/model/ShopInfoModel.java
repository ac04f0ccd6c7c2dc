/*
 * Fetches one shop's details by its code, keeps the result in the public shop field, then notifies
 * the caller. The field stays null until the first successful reply and is overwritten by each
 * later one. An error code or a null body leaves it unchanged and the caller's callback is not
 * called.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcShopGetApi;
import brarilia.protocol.SHOP;

public class ShopInfoModel extends BaseModel {
    public ShopInfoModel(Context context) {
        super(context);
    }

    private EcShopGetApi mEcShopGetApi;
    /**
     * Set only inside the callback, so reading it right after getShopInfo returns still gives the
     * previous value, or null.
     */
    public SHOP shop = null;

    public void getShopInfo(HttpApiResponse httpApiResponse,String shop) {
        mEcShopGetApi = new EcShopGetApi();
        mEcShopGetApi.request.shop = shop;
        mEcShopGetApi.httpApiResponse = httpApiResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcShopGetApi.request.toJson());
        } catch (JSONException e1) {
            // The exception is printed and the empty map is sent in place of the request fields.
            e1.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcShopGetApi.EcShopGetService.class)
                .getEcShopGet(map);
        // Clears the subscriber saved under this key by an earlier call, so only the newest fetch
        // is kept under it.
        subscriberCenter.unSubscribe(EcShopGetApi.apiURI);
        NormalSubscriber<JSONObject> disposableObserver = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcShopGetApi.response.fromJson(jo);
                            // The qualifier is needed because the method's String parameter is
                            // also called shop; written unqualified, the name would refer to that
                            // parameter instead of this field.
                            ShopInfoModel.this.shop = mEcShopGetApi.response.shop;
                            mEcShopGetApi.httpApiResponse.OnHttpResponse(mEcShopGetApi);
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
        subscriberCenter.saveSubscription(EcShopGetApi.apiURI, disposableObserver);
    }
}
