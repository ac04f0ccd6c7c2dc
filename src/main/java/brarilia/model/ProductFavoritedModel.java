/*
 * Loads favourite products ten at a time and keeps them in products, with more copied from the
 * server's paging data. getGoodsFav fetches page 1 and replaces the list, while getGoodsFavMore
 * computes the next page from the number of items already held and appends to the list. Both
 * requests share the apiURI key for their subscriber. Both notify the caller's listener only after
 * a response with error code zero and a non-null body has updated the fields.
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

import brarilia.protocol.EcProductLikedListApi;
import brarilia.protocol.PRODUCT;

/**
 * 获取商品收藏列表
 *
 */
public class ProductFavoritedModel extends BaseModel {

    private EcProductLikedListApi mEcProductLikedListApi;
    public ArrayList<PRODUCT> products;
    /**
     * Taken from response.paged.more on each successful page, and unchanged after an error
     * response.
     */
    public int more;

    /**
     * Used as per_page and as the divisor when computing the next page number.
     */
    private int pagerNum = 10;

    public ProductFavoritedModel(Context context)
    {
        super(context);
        products = new ArrayList<>();
    }
    public void getGoodsFav(HttpApiResponse httpApiResponse){
        mEcProductLikedListApi =  new EcProductLikedListApi();
        // A fresh load always starts at page 1, whatever is already in products.
        mEcProductLikedListApi.request.page = 1;
        mEcProductLikedListApi.request.per_page = pagerNum;

        mEcProductLikedListApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            // A JSONException here leaves params as the empty map, so no paging fields are sent.
            params = Utils.transformJsonToMap(mEcProductLikedListApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcProductLikedListApi.EcProductLikedListService.class).getEcProductLikedList(params);
        // Shared with getGoodsFavMore, so a refresh and a load-more are stored under one key.
        subscriberCenter.unSubscribe(EcProductLikedListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            mEcProductLikedListApi.response.fromJson(decryJo);
                            // Cleared only once the new first page has arrived, so the previous
                            // items remain until then.
                            products.clear();
                            products.addAll(mEcProductLikedListApi.response.products);
                            more = mEcProductLikedListApi.response.paged.more;
                            mEcProductLikedListApi.httpApiResponse.OnHttpResponse(mEcProductLikedListApi);
                        }
                    }
                    else {
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(mObservable, subscriber);
        subscriberCenter.saveSubscription(EcProductLikedListApi.apiURI,subscriber);
    }

    public void getGoodsFavMore(HttpApiResponse httpApiResponse){
        mEcProductLikedListApi =  new EcProductLikedListApi();
        // With 10 items held the request is for page 10/10 + 1 = 2; with 30 held it is for page
        // 30/10 + 1 = 4.
        mEcProductLikedListApi.request.page = products.size()/pagerNum + 1;
        mEcProductLikedListApi.request.per_page = pagerNum;

        mEcProductLikedListApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            params = Utils.transformJsonToMap(mEcProductLikedListApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcProductLikedListApi.EcProductLikedListService.class).getEcProductLikedList(params);
        subscriberCenter.unSubscribe(EcProductLikedListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            mEcProductLikedListApi.response.fromJson(decryJo);
                            // Appends the new page to the items already held; nothing is cleared
                            // on this path.
                            products.addAll(mEcProductLikedListApi.response.products);
                            more = mEcProductLikedListApi.response.paged.more;
                            mEcProductLikedListApi.httpApiResponse.OnHttpResponse(mEcProductLikedListApi);
                        }
                    }
                    else {
                        // Errors show a toast only; products and more keep their old values and
                        // the listener is not called.
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(mObservable, subscriber);
        subscriberCenter.saveSubscription(EcProductLikedListApi.apiURI,subscriber);
    }
}
