/*
 * Sends a watch or unwatch request for one shop code through Retrofit and passes the parsed reply
 * to the caller's HttpApiResponse. Both methods take the same path: fill a fresh request object,
 * flatten its JSON into a parameter map, build the observable, replace the subscriber saved under
 * that API's URI key, and parse the reply in onNext. The request objects live in fields, and the
 * callbacks read those fields when the reply arrives rather than when the call was made.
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

import brarilia.protocol.EcShopUnwatchApi;
import brarilia.protocol.EcShopWatchApi;
import brarilia.protocol.SHOP;

public class ShopFavModel extends BaseModel {
    public ShopFavModel(Context context) {
        super(context);
        shops = new ArrayList<>();
    }

    private EcShopWatchApi mEcShopWatchApi;
    private EcShopUnwatchApi mEcShopUnwatchApi;
    public ArrayList<SHOP> shops;

    /**
     * The shop string is copied into the request unchanged; nothing here checks it for null or
     * empty.
     */
    public void addShopFav(HttpApiResponse httpApiResponse,String shop, final Dialog dialog) {
        mEcShopWatchApi = new EcShopWatchApi();
        mEcShopWatchApi.request.shop = shop;
        mEcShopWatchApi.httpApiResponse = httpApiResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is only printed and the empty map created above is
            // sent, so the request still goes out, just without its fields.
            map = Utils.transformJsonToMap(mEcShopWatchApi.request.toJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcShopWatchApi.EcShopWatchService.class)
                .getEcShopWatch(map);
        // Clearing the key here, before the save further down, keeps at most one subscriber stored
        // under EcShopWatchApi.apiURI: the one for this newest call.
        subscriberCenter.unSubscribe(EcShopWatchApi.apiURI);
        ProgressSubscriber<JSONObject> disposableObserver = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A nonzero error code shows its description as a toast and skips the caller's
                    // callback; a null body with code 0 also skips it, silently.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            // This reads the field, not a local, so a second addShopFav issued
                            // before this reply arrives makes this callback fill and report that
                            // newer request object.
                            mEcShopWatchApi.response.fromJson(jo);
                            mEcShopWatchApi.httpApiResponse.OnHttpResponse(mEcShopWatchApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Subscribing comes before saving, so the stored subscriber is one that is already
        // running.
        CoreUtil.subscribe(observable, disposableObserver);
        subscriberCenter.saveSubscription(EcShopWatchApi.apiURI, disposableObserver);
    }

    /**
     * Same flow as addShopFav, but with the unwatch request, service and URI key, so the two calls
     * keep separate saved subscribers and do not clear each other.
     */
    public void unShopFav(HttpApiResponse httpApiResponse,String shop, final Dialog dialog) {
        mEcShopUnwatchApi = new EcShopUnwatchApi();
        mEcShopUnwatchApi.request.shop = shop;
        mEcShopUnwatchApi.httpApiResponse = httpApiResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcShopUnwatchApi.request.toJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcShopUnwatchApi.EcShopUnwatchService.class).getEcShopUnwatch(map);
        subscriberCenter.unSubscribe(EcShopUnwatchApi.apiURI);
        ProgressSubscriber<JSONObject> disposableObserver = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcShopUnwatchApi.response.fromJson(jo);
                            mEcShopUnwatchApi.httpApiResponse.OnHttpResponse(mEcShopUnwatchApi);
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
        subscriberCenter.saveSubscription(EcShopUnwatchApi.apiURI, disposableObserver);
    }

}
