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

import brarilia.protocol.EcProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * Loads the products of one activity ten at a time into the public products list. getProductList
 * asks for page 1 and replaces the list; getProductListNext works out the next page from how many
 * products are already held and appends that page. Both turn the request into a parameter map,
 * cancel any pending call saved under the product list API URI, subscribe, and save the new
 * subscription, so a next-page call and a first-page call cancel each other. A success updates the
 * list before the callback runs; a nonzero error code shows a toast instead.
 */
public class ActivityProductListModel extends BaseModel {

    private EcProductListApi mEcProductListApi;
    public ArrayList<PRODUCT> products;
    /**
     * Page size for both methods; the next-page arithmetic relies on the same value being used for
     * every request.
     */
    private int pagerNum = 10;

    public ActivityProductListModel(Context context){
        super(context);
        products = new ArrayList<>();
    }


    public void getProductList(HttpApiResponse callback, String actId){

        mEcProductListApi = new EcProductListApi();
        mEcProductListApi.request.activity = actId;
        // Always starts from page 1, which matches the clear in onNext below.
        mEcProductListApi.request.page = 1;
        mEcProductListApi.request.per_page = pagerNum;
        mEcProductListApi.httpApiResponse = callback;

        Map<String, String> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mEcProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcProductListApi.EcProductListService.class).getEcProductList(param);
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext){
            @Override
            public void onNext(JSONObject response) {
                try {
                    if(ActivityProductListModel.this.getErrorCode() == 0){

                        if(response != null){
                            JSONObject result = decryptData(response);
                            mEcProductListApi.response.fromJson(result);
                            // Replaces earlier content so that a reload doesn't duplicate
                            // products.
                            products.clear();
                            products.addAll(mEcProductListApi.response.products);
                            mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);

                        }
                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);

        subscriberCenter.saveSubscription(EcProductListApi.apiURI, subscriber);


    }

    /**
     * Pages continue from the current list size, so call getProductList first for the same actId.
     */
    public void getProductListNext(HttpApiResponse callback, String actId) {

        mEcProductListApi = new EcProductListApi();
        mEcProductListApi.request.activity = actId;
        // Integer division gives the next page number: 10 held gives 10/10+1 = 2, 20 gives 3; with
        // 25 held, 25/10+1 = 3.
        mEcProductListApi.request.page = (products.size()/ pagerNum) + 1;
        mEcProductListApi.request.per_page = pagerNum;
        mEcProductListApi.httpApiResponse = callback;

        Map<String, String> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mEcProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcProductListApi.EcProductListService.class).getEcProductList(param);
        // Shares its key with getProductList, so starting one kind of load cancels the other if it
        // is still pending.
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext){
            @Override
            public void onNext(JSONObject response) {
                try {
                    if(ActivityProductListModel.this.getErrorCode() == 0){

                        if(response != null){
                            JSONObject result = decryptData(response);
                            mEcProductListApi.response.fromJson(result);
                            // Appends without clearing, so the new page follows the products
                            // already shown.
                            products.addAll(mEcProductListApi.response.products);
                            mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);

                        }
                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);

        subscriberCenter.saveSubscription(EcProductListApi.apiURI, subscriber);
    }
}
