/*
 * Loads the home page product lists in one request and keeps them in three lists.
 * getHomeProductList builds an EcHomeProductListApi and sends its request as a parameter map. On
 * success it decrypts the reply, parses it into the api's response, stores the decrypted JSON as
 * text in AppDataCenter, and refills the lists before calling the caller back. A nonzero error
 * code only shows a toast and leaves both the lists and the cache unchanged.
 */
package brarilia.model;

import android.content.Context;

import appcore.model.AppDataCenter;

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

import brarilia.protocol.EcHomeProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * The home page's product cards: hot, newly arrived and good products. The last answer is kept
 * in AppDataCenter's default-card cache, which the home page shows before the next answer comes.
 */
public class HomeProductListModel extends BaseModel {

    private EcHomeProductListApi mEcHomeProductListApi;
    /**
     * The three lists are created once and afterwards only cleared and refilled, so a reference
     * handed out earlier sees each new answer.
     */
    public ArrayList<PRODUCT> hotProducts;
    public ArrayList<PRODUCT> newProducts;
    public ArrayList<PRODUCT> goodProducts;

    public HomeProductListModel(Context context) {
        super(context);
        hotProducts = new ArrayList<>();
        newProducts = new ArrayList<>();
        goodProducts = new ArrayList<>();
    }

    public void getHomeProductList(HttpApiResponse callback) {
        mEcHomeProductListApi = new EcHomeProductListApi();
        mEcHomeProductListApi.httpApiResponse = callback;

        Map<String, Object> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mEcHomeProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcHomeProductListApi.EcHomeProductListService.class).getEcHomeProductList(param);
        // A home-list request still pending under this key is dropped before the new one starts.
        subscriberCenter.unSubscribe(EcHomeProductListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject response) {
                try {
                    if (getErrorCode() == 0) {
                        if (response != null) {
                            JSONObject result = decryptData(response);
                            // The cache is written only after fromJson succeeds, so a reply that
                            // fails to parse is neither cached nor copied into the lists.
                            mEcHomeProductListApi.response.fromJson(result);
                            // 缓存首页数据
                            AppDataCenter.getInstance().setDefaultData(result.toString());
                            // Each list is cleared before it is filled, so a reply with an empty
                            // array leaves that list empty rather than keeping the old products.
                            hotProducts.clear();
                            hotProducts.addAll(mEcHomeProductListApi.response.hot_products);
                            newProducts.clear();
                            newProducts.addAll(mEcHomeProductListApi.response.recently_products);
                            goodProducts.clear();
                            goodProducts.addAll(mEcHomeProductListApi.response.good_products);
                            mEcHomeProductListApi.httpApiResponse.OnHttpResponse(mEcHomeProductListApi);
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
        subscriberCenter.saveSubscription(EcHomeProductListApi.apiURI, subscriber);
    }
}
