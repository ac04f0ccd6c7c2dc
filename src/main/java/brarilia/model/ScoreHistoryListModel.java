/*
 * Loads the user's points log ten entries per page, filtered by status, and keeps every loaded
 * page in history. getScoreList and getMoreScoreList both go through load. The first asks for page
 * 1 and clears on success, and the second derives the next page from the list length and appends.
 * Each answer is decrypted and parsed into the Api before history is updated and the listener is
 * called.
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

import brarilia.protocol.EcScoreHistoryListApi;
import brarilia.protocol.SCORE_HISTORY;

/**
 * The points log of the signed-in user: status 0 all, 1 income, 2 expenditure. history
 * accumulates across pages; the caller reads paged.more from the Api it is handed.
 */
public class ScoreHistoryListModel extends BaseModel {
    private EcScoreHistoryListApi mEcScoreHistoryListApi;
    /**
     * Starts empty. Refreshes replace its contents in place, so the list object itself stays the
     * same.
     */
    public ArrayList<SCORE_HISTORY> history = new ArrayList<SCORE_HISTORY>();
    /**
     * Page size; the page number in getMoreScoreList is derived from it.
     */
    private int pagerNum = 10;

    public ScoreHistoryListModel(Context context) {
        super(context);
    }

    /**
     * Starts again from page 1 and replaces history.
     */
    public void getScoreList(HttpApiResponse httpApiResponse, int status) {
        load(httpApiResponse, status, 1, true);
    }

    /**
     * Appends the page after the entries already loaded.
     */
    public void getMoreScoreList(HttpApiResponse httpApiResponse, int status) {
        // With 20 entries held, 20 / 10 + 1 asks for page 3. The filter is not stored, so a
        // load-more with a different status appends entries of that other filter to history.
        load(httpApiResponse, status, (history.size() / pagerNum) + 1, false);
    }

    /**
     * clear is final so the subscriber can read it when the answer arrives. status, page and
     * per_page are set on the request before it is serialized.
     */
    private void load(HttpApiResponse httpApiResponse, int status, int page, final boolean clear) {
        mEcScoreHistoryListApi = new EcScoreHistoryListApi();
        mEcScoreHistoryListApi.request.status = status;
        mEcScoreHistoryListApi.request.page = page;
        mEcScoreHistoryListApi.request.per_page = pagerNum;
        mEcScoreHistoryListApi.httpApiResponse = httpApiResponse;

        // Stays empty if toJson throws, so the request then carries no status or page.
        Map<String, String> maps = new HashMap<String, String>();
        try {
            maps = Utils.transformJsonToMap(mEcScoreHistoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcScoreHistoryListApi.EcScoreHistoryListService.class)
                .getEcScoreHistoryList(maps);
        // Refresh and load-more share this key, so starting one cancels a pending other.
        subscriberCenter.unSubscribe(EcScoreHistoryListApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode() == 0) {
                        if (null != t) {
                            JSONObject data = decryptData(t);
                            mEcScoreHistoryListApi.response.fromJson(data);
                            // Cleared only after a successful parse, so a failed refresh keeps the
                            // entries already shown.
                            if (clear) {
                                history.clear();
                            }
                            history.addAll(mEcScoreHistoryListApi.response.history);
                            mEcScoreHistoryListApi.httpApiResponse.OnHttpResponse(mEcScoreHistoryListApi);
                        }
                    } else {
                        // A non-zero code only shows the error text, and history and the listener
                        // are left untouched.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(EcScoreHistoryListApi.apiURI, normalSubscriber);
    }
}
