/*
 * Pages through the user's referral bonuses ten at a time and keeps every loaded page in bonuses.
 * Both public calls go through load, which differs only in the page number and in whether the list
 * is cleared on success. The answer is decrypted and parsed into the Api, and then bonuses and
 * more are updated before the listener gets the Api.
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

import brarilia.protocol.BONUS;
import brarilia.protocol.EcRecommendBonusListApi;

/**
 * The referral bonuses of the signed-in user, pagerNum entries per page; bonuses accumulates
 * across pages (the response spells its list "bonues").
 */
public class RecommendBonusListModel extends BaseModel {
    private EcRecommendBonusListApi mEcRecommendBonusListApi;
    public ArrayList<BONUS> bonuses = new ArrayList<BONUS>();
    /**
     * paged.more of the last successful answer, and 0 until one arrives.
     */
    public int more;
    /**
     * Page size; the page number in getRecommendBonusListMore is derived from it.
     */
    private int pagerNum = 10;

    public RecommendBonusListModel(Context context) {
        super(context);
    }

    /**
     * Starts again from page 1 and replaces bonuses and more.
     */
    public void getRecommendBonusList(HttpApiResponse httpApiResponse) {
        load(httpApiResponse, 1, true);
    }

    /**
     * Appends the page after the bonuses already loaded.
     */
    public void getRecommendBonusListMore(HttpApiResponse httpApiResponse) {
        // With 30 bonuses held, 30 / 10 + 1 asks for page 4.
        load(httpApiResponse, (bonuses.size() / pagerNum) + 1, false);
    }

    /**
     * clear is final so the anonymous subscriber can read it when the answer arrives.
     */
    private void load(HttpApiResponse httpApiResponse, int page, final boolean clear) {
        mEcRecommendBonusListApi = new EcRecommendBonusListApi();
        mEcRecommendBonusListApi.request.page = page;
        mEcRecommendBonusListApi.request.per_page = pagerNum;
        mEcRecommendBonusListApi.httpApiResponse = httpApiResponse;

        // If toJson throws, this empty map is sent, so no page or per_page reaches the server.
        Map<String, String> maps = new HashMap<String, String>();
        try {
            maps = Utils.transformJsonToMap(mEcRecommendBonusListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcRecommendBonusListApi.EcRecommendBonusListService.class)
                .getEcRecommendBonusList(maps);
        // Refresh and load-more share this key, so starting one cancels a pending other.
        subscriberCenter.unSubscribe(EcRecommendBonusListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode() == 0) {
                        if (null != t) {
                            JSONObject data = decryptData(t);
                            mEcRecommendBonusListApi.response.fromJson(data);
                            // The list is emptied only after a successful parse, so a failed
                            // refresh keeps the old bonuses.
                            if (clear) {
                                bonuses.clear();
                            }
                            bonuses.addAll(mEcRecommendBonusListApi.response.bonues);
                            // Copied before the listener runs, so the listener sees the new more
                            // together with the new list.
                            more = mEcRecommendBonusListApi.response.paged.more;
                            mEcRecommendBonusListApi.httpApiResponse.OnHttpResponse(mEcRecommendBonusListApi);
                        }
                    } else {
                        // On a non-zero code only the error text is shown, and bonuses, more and
                        // the listener are left untouched.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(EcRecommendBonusListApi.apiURI, normalSubscriber);
    }
}
