/*
 * Loads the user's watched shops one page at a time into the shared shops list and records the
 * server's more flag beside it. getShopFav always asks for page 1 and replaces the list, while
 * getShopFavMore derives the next page number from how many shops are already held and appends.
 * Both methods send through the same service and save their subscriber under the same URI key, so
 * a newer call of either kind clears the subscriber of an older one. The list and more are updated
 * before the caller's callback runs, so the callback can read them straight away.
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

import brarilia.protocol.EcShopWatchingListApi;
import brarilia.protocol.SHOP;

public class ShopFavoritedModel extends BaseModel {
    public ShopFavoritedModel(Context context) {
        super(context);
        shops = new ArrayList<>();
    }

    /**
     * Holds the most recent request; the callbacks read it when the reply arrives.
     */
    private EcShopWatchingListApi mEcShopWatchingListApi;
    public ArrayList<SHOP> shops;
    /**
     * Page size sent as per_page; getShopFavMore also divides by it, so both methods must use the
     * same value.
     */
    private int pagerNum =10;
    /**
     * Copied from paged.more on each successful reply; its meaning comes from the server and is
     * not interpreted here.
     */
    public int more;

    public void getShopFav(HttpApiResponse httpApiResponse) {
        mEcShopWatchingListApi = new EcShopWatchingListApi();
        // A first load always starts at page 1, whatever the list holds.
        mEcShopWatchingListApi.request.page = 1;
        mEcShopWatchingListApi.request.per_page = pagerNum;
        mEcShopWatchingListApi.httpApiResponse = httpApiResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcShopWatchingListApi.request.toJson());
        } catch (JSONException e1) {
            // A failed conversion is only printed, and the empty map is sent instead.
            e1.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcShopWatchingListApi.EcShopWatchingListService.class)
                .getEcShopWatchingList(map);
        subscriberCenter.unSubscribe(EcShopWatchingListApi.apiURI);
        NormalSubscriber<JSONObject> disposableObserver = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcShopWatchingListApi.response.fromJson(jo);
                            // Clearing before adding makes a refresh replace the list instead of
                            // growing it.
                            shops.clear();
                            shops.addAll(mEcShopWatchingListApi.response.shops);
                            more = mEcShopWatchingListApi.response.paged.more;
                            mEcShopWatchingListApi.httpApiResponse.OnHttpResponse(mEcShopWatchingListApi);
                        }
                    } else {
                        // On a nonzero error code the list and more stay as they were and the
                        // callback is not called.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, disposableObserver);
        subscriberCenter.saveSubscription(EcShopWatchingListApi.apiURI, disposableObserver);
    }

    public void getShopFavMore(HttpApiResponse httpApiResponse) {
        mEcShopWatchingListApi = new EcShopWatchingListApi();
        // Integer division turns the held count into the next page: 20 shops give 20 / 10 + 1 = 3,
        // and a short page of 25 gives 25 / 10 + 1 = 3 again, so page 3 is asked for a second
        // time.
        mEcShopWatchingListApi.request.page = shops.size() / pagerNum + 1;
        mEcShopWatchingListApi.request.per_page = pagerNum;
        mEcShopWatchingListApi.httpApiResponse = httpApiResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcShopWatchingListApi.request.toJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcShopWatchingListApi.EcShopWatchingListService.class)
                .getEcShopWatchingList(map);
        // This uses the same key as getShopFav, so a load-more started during a refresh clears the
        // refresh's saved subscriber, and the reverse.
        subscriberCenter.unSubscribe(EcShopWatchingListApi.apiURI);
        NormalSubscriber<JSONObject> disposableObserver = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcShopWatchingListApi.response.fromJson(jo);
                            // Appends without clearing or checking for duplicates, so a repeated
                            // page adds its shops twice.
                            shops.addAll(mEcShopWatchingListApi.response.shops);
                            more = mEcShopWatchingListApi.response.paged.more;
                            mEcShopWatchingListApi.httpApiResponse.OnHttpResponse(mEcShopWatchingListApi);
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
        subscriberCenter.saveSubscription(EcShopWatchingListApi.apiURI, disposableObserver);
    }
}
