/*
 * Loads the accessory products of one product in pages of ten and accumulates them in products,
 * with more and total copied from the server's paging data. accessoryList fetches page 1 and
 * replaces the list, while accessoryListMore derives the next page number from how many items are
 * already held and appends to the list. Both methods build the request, convert it to a parameter
 * map, call the Retrofit service, and keep the subscriber under the same apiURI key, so a refresh
 * and a load-more use one slot. The caller's listener is notified only after the fields are
 * updated, and only for error code zero with a non-null body.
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

import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.PRODUCT;

/**
 * 商品配件
 *
 */
public class ProductAccessoryModel extends BaseModel {

    private EcProductAccessoryListApi mEcProductAccessoryListApi;
    public ArrayList<PRODUCT> products;
    /**
     * Copied from response.paged.more after every successful page; left unchanged when the server
     * reports an error.
     */
    public int more;
    /**
     * Server-reported count from response.paged.total, not the number of items held in products.
     */
    public int total;

    /**
     * Sent as per_page, and also the divisor accessoryListMore uses to work out which page comes
     * next.
     */
    private int pagerNum = 10;

    public ProductAccessoryModel(Context context)
    {
        super(context);
        products = new ArrayList<>();
    }
    public void accessoryList(HttpApiResponse httpApiResponse,String product){
        mEcProductAccessoryListApi =  new EcProductAccessoryListApi();
        mEcProductAccessoryListApi.request.product = product;
        // Always page 1 here; together with the clear() in the callback, this resets the list to
        // the first page.
        mEcProductAccessoryListApi.request.page = 1;
        mEcProductAccessoryListApi.request.per_page = pagerNum;

        mEcProductAccessoryListApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            // On JSONException, params stays empty and the request goes out with no product or
            // paging fields.
            params = Utils.transformJsonToMap(mEcProductAccessoryListApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcProductAccessoryListApi.EcProductAccessoryListService.class).getEcProductAccessoryList(params);
        // Both methods use this key, so whichever ran last owns the stored subscription.
        subscriberCenter.unSubscribe(EcProductAccessoryListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            mEcProductAccessoryListApi.response.fromJson(decryJo);
                            // The old items stay in products until the new first page has arrived,
                            // because the list is cleared only here.
                            products.clear();
                            products.addAll(mEcProductAccessoryListApi.response.products);
                            more = mEcProductAccessoryListApi.response.paged.more;
                            total = mEcProductAccessoryListApi.response.paged.total;
                            mEcProductAccessoryListApi.httpApiResponse.OnHttpResponse(mEcProductAccessoryListApi);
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
        subscriberCenter.saveSubscription(EcProductAccessoryListApi.apiURI,subscriber);
    }
    public void accessoryListMore(HttpApiResponse httpApiResponse,String product){
        mEcProductAccessoryListApi =  new EcProductAccessoryListApi();
        mEcProductAccessoryListApi.request.product = product;
        // Next page is computed from the items held: with 20 loaded, 20/10 + 1 = 3; with none
        // loaded, 0/10 + 1 = 1.
        mEcProductAccessoryListApi.request.page = products.size()/pagerNum + 1;
        mEcProductAccessoryListApi.request.per_page = pagerNum;

        mEcProductAccessoryListApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            params = Utils.transformJsonToMap(mEcProductAccessoryListApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcProductAccessoryListApi.EcProductAccessoryListService.class).getEcProductAccessoryList(params);
        subscriberCenter.unSubscribe(EcProductAccessoryListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            mEcProductAccessoryListApi.response.fromJson(decryJo);
                            // No clear() here, so products keeps every page fetched so far, in the
                            // order the responses arrived.
                            products.addAll(mEcProductAccessoryListApi.response.products);
                            more = mEcProductAccessoryListApi.response.paged.more;
                            total = mEcProductAccessoryListApi.response.paged.total;
                            mEcProductAccessoryListApi.httpApiResponse.OnHttpResponse(mEcProductAccessoryListApi);
                        }
                    }
                    else {
                        // On error only the toast is shown; products, more, total and the listener
                        // are untouched.
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(mObservable, subscriber);
        subscriberCenter.saveSubscription(EcProductAccessoryListApi.apiURI,subscriber);
    }
}
