/*
 * Asks the shop API for page 1 of the home carousel banners and keeps them in the public banners
 * list. getBannerList builds the request, turns it into a parameter map, cancels any earlier
 * banner request still running, then subscribes and saves the new subscription. An answer whose
 * error-code header is 0 is parsed, replaces banners and reaches the caller's callback; any other
 * code only shows the decoded error text as a toast.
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

import brarilia.protocol.BANNER;
import brarilia.protocol.EcBannerListApi;

/**
 * Banners of the home carousel.
 */
public class BannerListModel extends BaseModel {

    private EcBannerListApi mEcBannerListApi;
    public ArrayList<BANNER> banners;
    /**
     * The carousel shows one page of up to 10 banners.
     */
    private int mPageNum = 10;

    public BannerListModel(Context context) {
        super(context);
        banners = new ArrayList<>();
    }

    /**
     * Fetches page 1 and replaces banners; the callback runs only on success.
     */
    public void getBannerList(HttpApiResponse callback) {
        mEcBannerListApi = new EcBannerListApi();
        mEcBannerListApi.request.page = 1;
        mEcBannerListApi.request.per_page = mPageNum;
        mEcBannerListApi.httpApiResponse = callback;

        Map<String, Object> param = new HashMap<>();
        try {
            // If the request cannot be turned into JSON, param stays the empty map and the call
            // goes out without paging.
            param = Utils.transformJsonToMap(mEcBannerListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcBannerListApi.EcBannerListService.class).getEcBannerList(param);
        // Only the latest request may fill banners, so an earlier one saved under the same key is
        // cancelled.
        subscriberCenter.unSubscribe(EcBannerListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject response) {
                try {
                    // Reads the error header of the last answer captured by this model's
                    // interceptor.
                    if (getErrorCode() == 0) {
                        if (response != null) {
                            JSONObject result = decryptData(response);
                            mEcBannerListApi.response.fromJson(result);
                            // Cleared before adding, so each answer replaces the list, and the
                            // callback below sees the new contents.
                            banners.clear();
                            banners.addAll(mEcBannerListApi.response.banners);
                            mEcBannerListApi.httpApiResponse.OnHttpResponse(mEcBannerListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A body that fails to parse is only logged: banners may be cleared, and the
                    // callback is not called.
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        // Saved under apiURI so that the next call can cancel it.
        subscriberCenter.saveSubscription(EcBannerListApi.apiURI, subscriber);
    }
}
