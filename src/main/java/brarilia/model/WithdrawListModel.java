/*
 * Loads the user's withdrawal history page by page into the shared withdraws list. getWithdrawList
 * requests page 1 and replaces the list; getWithdrawListMore works out the next page number from
 * the list size and appends to it. Both ask for pagenum records per page and share one apiURI key
 * in subscriberCenter. Both copy the server's paged.more value into more, and call the
 * HttpApiResponse only after a zero error code with a non-null body.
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

import brarilia.protocol.EcWithdrawListApi;
import brarilia.protocol.WITHDRAW;

public class WithdrawListModel extends BaseModel {

    private EcWithdrawListApi mEcWithdrawListApi;
    /**
     * Holds every record loaded so far. Its size sets the page number in getWithdrawListMore, so
     * its length must stay in step with the pages actually fetched.
     */
    public ArrayList<WITHDRAW> withdraws = new ArrayList<>();
    /**
     * Sent as per_page on every request, and also used as the divisor when working out the next
     * page.
     */
    private int pagenum = 10;
    /**
     * Overwritten from paged.more on each successful reply, whether from a refresh or a load-more.
     */
    public int more;

    public WithdrawListModel(Context context) {
        super(context);
    }

    /**
     * 获取提现列表-刷新
     */
    public void getWithdrawList(HttpApiResponse httpApiResponse) {
        mEcWithdrawListApi = new EcWithdrawListApi();
        // A refresh always starts from the first page, whatever was loaded before.
        mEcWithdrawListApi.request.page = 1;
        mEcWithdrawListApi.request.per_page = pagenum;
        mEcWithdrawListApi.httpApiResponse = httpApiResponse;
        Map map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcWithdrawListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcWithdrawListApi.EcWithdrawListService.class)
                .getEcWithdrawList(map);
        // Refresh and load-more use the same key, so starting either one unsubscribes whatever is
        // stored for the other.
        subscriberCenter.unSubscribe(EcWithdrawListApi.apiURI);
        NormalSubscriber subcriber = new NormalSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            mEcWithdrawListApi.response.fromJson(jsonObject);
                            // The clear comes after fromJson, so a reply that throws JSONException
                            // while parsing leaves the old list in place.
                            withdraws.clear();
                            withdraws.addAll(mEcWithdrawListApi.response.withdraws);
                            more = mEcWithdrawListApi.response.paged.more;
                            mEcWithdrawListApi.httpApiResponse.OnHttpResponse(mEcWithdrawListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subcriber);
        subscriberCenter.saveSubscription(EcWithdrawListApi.apiURI, subcriber);
    }

    /**
     * 获取提现列表-加载更多
     */
    public void getWithdrawListMore(HttpApiResponse httpApiResponse) {
        mEcWithdrawListApi = new EcWithdrawListApi();
        // Integer division counts the pages already held. With 20 records and pagenum 10, 20 / 10
        // + 1 requests page 3; with 0 records it asks for page 1.
        int currentpage = withdraws.size() / pagenum + 1;
        mEcWithdrawListApi.request.page = currentpage;
        mEcWithdrawListApi.request.per_page = pagenum;
        mEcWithdrawListApi.httpApiResponse = httpApiResponse;
        Map map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcWithdrawListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcWithdrawListApi.EcWithdrawListService.class)
                .getEcWithdrawList(map);
        subscriberCenter.unSubscribe(EcWithdrawListApi.apiURI);
        NormalSubscriber subcriber = new NormalSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            mEcWithdrawListApi.response.fromJson(jsonObject);
                            // Appends without clearing, so the list grows by one page per
                            // successful call.
                            withdraws.addAll(mEcWithdrawListApi.response.withdraws);
                            more = mEcWithdrawListApi.response.paged.more;
                            mEcWithdrawListApi.httpApiResponse.OnHttpResponse(mEcWithdrawListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subcriber);
        subscriberCenter.saveSubscription(EcWithdrawListApi.apiURI, subcriber);
    }
}
