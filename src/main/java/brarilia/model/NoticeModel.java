/*
 * Fetches the shop's notice list page by page and keeps every page loaded so far in notices.
 * notice and noticeMore differ only in the page number and in whether the list is cleared, and
 * both go through request. request builds the Api, turns its request JSON into the query map and
 * subscribes. The answer is decrypted and parsed into the Api, merged into notices, and more is
 * copied out before the listener is handed the Api, so the listener can read both fields from the
 * model.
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

import brarilia.protocol.EcNoticeListApi;
import brarilia.protocol.NOTICE;

/**
 * The shop's notices (公告), in pages of 10.
 */
public class NoticeModel extends BaseModel {

    /**
     * The Api of the latest request. onNext reads it through this field, so each new call replaces
     * what an answer is parsed into.
     */
    private EcNoticeListApi mEcNoticeListApi;
    public ArrayList<NOTICE> notices;
    /**
     * paged.more of the last answer: 1 while another page exists.
     */
    public int more;
    /**
     * Page size sent as per_page, and also the divisor that turns the list length into the next
     * page number.
     */
    private int mPageNum = 10;

    public NoticeModel(Context context) {
        super(context);
        notices = new ArrayList<>();
    }

    /**
     * Loads page 1 and replaces notices.
     */
    public void notice(HttpApiResponse callback) {
        request(callback, 1, true);
    }

    /**
     * Loads the page after the ones held and appends it: 20 held gives page 3.
     */
    public void noticeMore(HttpApiResponse callback) {
        request(callback, notices.size() / mPageNum + 1, false);
    }

    private void request(HttpApiResponse callback, int page, final boolean first) {
        mEcNoticeListApi = new EcNoticeListApi();
        mEcNoticeListApi.request.page = page;
        mEcNoticeListApi.request.per_page = mPageNum;
        mEcNoticeListApi.httpApiResponse = callback;

        // If toJson throws, this empty map is sent, so the request goes out without page or
        // per_page.
        Map<String, Object> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mEcNoticeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcNoticeListApi.EcNoticeListService.class).getEcNoticeList(param);
        subscriberCenter.unSubscribe(EcNoticeListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject response) {
                try {
                    if (getErrorCode() == 0) {
                        if (response != null) {
                            JSONObject result = decryptData(response);
                            mEcNoticeListApi.response.fromJson(result);
                            // Clearing only here, after a successful parse, keeps the old list in
                            // place until page 1 arrives and leaves it untouched when the refresh
                            // fails.
                            if (first) {
                                notices.clear();
                            }
                            notices.addAll(mEcNoticeListApi.response.notices);
                            more = mEcNoticeListApi.response.paged.more;
                            mEcNoticeListApi.httpApiResponse.OnHttpResponse(mEcNoticeListApi);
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
        subscriberCenter.saveSubscription(EcNoticeListApi.apiURI, subscriber);
    }
}
