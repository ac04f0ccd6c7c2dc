/*
 * Fetches the hot search keywords and keeps them in keywords. getHotSearch builds an
 * EcSearchKeywordListApi and turns its request into a parameter map. It then cancels a pending
 * request under the same key, subscribes, and saves the new subscription under that key. The reply
 * is decrypted, parsed into the api's response and copied into keywords before the caller's
 * HttpApiResponse gets the api; a nonzero error code shows a toast instead.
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

import brarilia.protocol.EcSearchKeywordListApi;
import brarilia.protocol.KEYWORD;

/**
 * 热门搜索关键字
 */
public class HotSearchModel extends BaseModel {

    private EcSearchKeywordListApi mEcSearchKeywordListApi;
    /**
     * Created once in the constructor and refilled in place, so it is never null and a reference
     * held elsewhere stays current.
     */
    public ArrayList<KEYWORD> keywords;

    public HotSearchModel(Context context) {
        super(context);
        keywords = new ArrayList<>();
    }

    /**
     * Fetches the hot keywords and replaces keywords; the callback runs only on success.
     */
    public void getHotSearch(HttpApiResponse callback) {
        mEcSearchKeywordListApi = new EcSearchKeywordListApi();
        mEcSearchKeywordListApi.httpApiResponse = callback;

        // Stays empty if toJson throws, and the request is still sent with that empty map.
        Map<String, Object> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mEcSearchKeywordListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcSearchKeywordListApi.EcSearchKeywordListService.class).getEcSearchKeywordList(param);
        subscriberCenter.unSubscribe(EcSearchKeywordListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject response) {
                try {
                    if (getErrorCode() == 0) {
                        if (response != null) {
                            JSONObject result = decryptData(response);
                            mEcSearchKeywordListApi.response.fromJson(result);
                            // Cleared only after a successful parse, so a failed request keeps the
                            // previous keywords.
                            keywords.clear();
                            keywords.addAll(mEcSearchKeywordListApi.response.keywords);
                            mEcSearchKeywordListApi.httpApiResponse.OnHttpResponse(mEcSearchKeywordListApi);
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
        subscriberCenter.saveSubscription(EcSearchKeywordListApi.apiURI, subscriber);
    }
}
