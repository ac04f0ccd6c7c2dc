/*
 * Searches shops by optional brand, category and keyword with a sort key and value, and keeps the
 * results in the shared shops list in pages of pagerNum. getSearchShops asks for page 1 and
 * replaces the list; getSearchShopsMore takes the next page number from the list size and appends.
 * Both reply handlers fill the list before calling the caller's HttpApiResponse. The caller must
 * pass the same filters and sort to both methods, because the more call rebuilds the request from
 * its arguments and keeps none from the first call.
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

import brarilia.protocol.EcShopListApi;
import brarilia.protocol.SHOP;

public class ShopSearchListModel extends BaseModel {
    private EcShopListApi mEcShopListApi;

    public ArrayList<SHOP> shops;
    /**
     * Page size sent as per_page; getSearchShopsMore divides by it, so both methods must agree on
     * it.
     */
    private int pagerNum = 10;

    public ShopSearchListModel(Context context) {
        super(context);
        shops = new ArrayList<>();
    }

    public void getSearchShops(HttpApiResponse httpApiResponse, int sort_key, int sort_value, String brand, String category,String keyword) {
        mEcShopListApi = new EcShopListApi();
        // A null filter is not copied, so the request keeps whatever value it starts with for that
        // field.
        if(brand!=null) mEcShopListApi.request.brand = brand;
        if(category!=null) mEcShopListApi.request.category = category;
        if(keyword!=null) mEcShopListApi.request.keyword = keyword;
        mEcShopListApi.request.sort_key = sort_key;
        mEcShopListApi.request.sort_value = sort_value;
        // A new search always starts at page 1, whatever the list already holds.
        mEcShopListApi.request.page = 1;
        mEcShopListApi.request.per_page = pagerNum;
        mEcShopListApi.httpApiResponse = httpApiResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcShopListApi.request.toJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcShopListApi.EcShopListService.class)
                .getEcShopList(map);
        subscriberCenter.unSubscribe(EcShopListApi.apiURI);
        NormalSubscriber<JSONObject> disposableObserver = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcShopListApi.response.fromJson(jo);
                            // Clearing first makes the results of a new search replace the old
                            // ones instead of being added after them.
                            shops.clear();
                            shops.addAll(mEcShopListApi.response.shops);
                            mEcShopListApi.httpApiResponse.OnHttpResponse(mEcShopListApi);
                        }
                    } else {
                        // On a nonzero error code the list is left as it was and the callback is
                        // skipped.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, disposableObserver);
        subscriberCenter.saveSubscription(EcShopListApi.apiURI, disposableObserver);
    }

    public void getSearchShopsMore(HttpApiResponse httpApiResponse, int sort_key, int sort_value, String brand, String category, String keyword) {
        mEcShopListApi = new EcShopListApi();
        mEcShopListApi.request.sort_key = sort_key;
        mEcShopListApi.request.sort_value = sort_value;
        // With pagerNum 10, a list of 30 shops asks for page 4; a list of 7 gives 7 / 10 + 1 = 1,
        // which asks for page 1 again.
        mEcShopListApi.request.page = shops.size() / pagerNum + 1;
        mEcShopListApi.request.per_page = pagerNum;
        // Here keyword is assigned before the null check below, so a null keyword overwrites the
        // request's starting value, while getSearchShops leaves that value in place.
        mEcShopListApi.request.keyword = keyword;
        if(category!=null)  mEcShopListApi.request.category = category;
        if(brand!=null)  mEcShopListApi.request.brand = brand;
        if(keyword!=null) mEcShopListApi.request.keyword = keyword;

        mEcShopListApi.httpApiResponse = httpApiResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcShopListApi.request.toJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcShopListApi.EcShopListService.class)
                .getEcShopList(map);
        // Both search methods share this key, so a load-more clears the subscriber of a search
        // still in progress, and the reverse.
        subscriberCenter.unSubscribe(EcShopListApi.apiURI);
        NormalSubscriber<JSONObject> disposableObserver = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcShopListApi.response.fromJson(jo);
                            // Appends with no check for duplicates, so a repeated page number adds
                            // its shops again.
                            shops.addAll(mEcShopListApi.response.shops);
                            mEcShopListApi.httpApiResponse.OnHttpResponse(mEcShopListApi);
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
        subscriberCenter.saveSubscription(EcShopListApi.apiURI, disposableObserver);
    }

}
