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

import brarilia.protocol.BALANCE;
import brarilia.protocol.EcBalanceListApi;

/**
 * Loads balance records filtered by status, ten per page, into the public balances list and tracks
 * the server's more flag. getBalanceList requests page 1 and replaces the list; getBalanceListMore
 * works out the next page from the list size and appends it. Each call converts its request into a
 * parameter map, cancels any pending call under the balance list URI, subscribes, then saves the
 * subscription, so the two loads cancel each other. On success the list and more are updated
 * before the callback runs; a nonzero error code shows a toast instead.
 */
public class BalanceListModel extends BaseModel{

    private EcBalanceListApi mEcBalanceListApi;
    /**
     * Taken from response.paged.more after each successful load; 0 before the first one.
     */
    public int more;
    public ArrayList<BALANCE> balances;
    /**
     * Page size used by both methods; the next-page arithmetic assumes every page asked for this
     * many.
     */
    private int pageNum = 10;


    public BalanceListModel(Context context){
        super(context);
        balances = new ArrayList<>();

    }

    /**
     * Starts from page 1 for the given status and replaces whatever the list held.
     */
    public void getBalanceList(HttpApiResponse callback, int status){


        mEcBalanceListApi = new EcBalanceListApi();
        mEcBalanceListApi.request.status = status;
        mEcBalanceListApi.request.page = 1;
        mEcBalanceListApi.request.per_page = pageNum;
        mEcBalanceListApi.httpApiResponse = callback;

        Map<String, Object> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mEcBalanceListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcBalanceListApi.EcBalanceListService.class)
                .getEcBalanceList(param);
        // A pending first-page or more request under this URI is cancelled so that only this one
        // updates the list.
        subscriberCenter.unSubscribe(EcBalanceListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext){
            @Override
            public void onNext(JSONObject response) {
                try {
                    if(BalanceListModel.this.getErrorCode() == 0){

                        if(response != null){
                            JSONObject result = decryptData(response);
                            mEcBalanceListApi.response.fromJson(result);
                            // Clearing first keeps records from an earlier status or load out of
                            // the new list.
                            balances.clear();
                            balances.addAll(mEcBalanceListApi.response.balances);
                            more = mEcBalanceListApi.response.paged.more;
                            mEcBalanceListApi.httpApiResponse.OnHttpResponse(mEcBalanceListApi);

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

        subscriberCenter.saveSubscription(EcBalanceListApi.apiURI, subscriber);


    }


    /**
     * Continues the list from its current size; pass the status used by the preceding
     * getBalanceList call.
     */
    public void getBalanceListMore(HttpApiResponse callback, int status){

        mEcBalanceListApi = new EcBalanceListApi();
        mEcBalanceListApi.request.status = status;
        // Integer division picks the next page: 10 records gives 10/10+1 = 2, 30 gives 4; 15
        // records gives 15/10+1 = 2.
        mEcBalanceListApi.request.page = (balances.size()/ pageNum) + 1;
        mEcBalanceListApi.request.per_page = pageNum;
        mEcBalanceListApi.httpApiResponse = callback;

        Map<String, Object> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(mEcBalanceListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcBalanceListApi.EcBalanceListService.class).getEcBalanceList(param);
        subscriberCenter.unSubscribe(EcBalanceListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext){
            @Override
            public void onNext(JSONObject response) {
                try {
                    if(BalanceListModel.this.getErrorCode() == 0){

                        if(response != null){
                            JSONObject result = decryptData(response);
                            mEcBalanceListApi.response.fromJson(result);
                            // Appends the new page after the records already held, with no clear.
                            balances.addAll(mEcBalanceListApi.response.balances);
                            // Refreshed on every page, so it reflects only the latest response.
                            more = mEcBalanceListApi.response.paged.more;
                            mEcBalanceListApi.httpApiResponse.OnHttpResponse(mEcBalanceListApi);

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

        subscriberCenter.saveSubscription(EcBalanceListApi.apiURI, subscriber);

    }
}
