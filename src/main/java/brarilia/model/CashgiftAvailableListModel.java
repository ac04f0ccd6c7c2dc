/*
 * Asks the server which cash gifts can pay toward an order of one shop at a given goods total, and
 * keeps the answer in cashgifts. Each call sends one request for page 1. Each successful answer
 * replaces the whole list, so results for different shops or totals are not mixed. The listener is
 * called only after the list is refilled.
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

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftAvailableApi;

/**
 * The cash gifts usable for an order of the given shop and goods total; kept in cashgifts.
 */
public class CashgiftAvailableListModel extends BaseModel {
    private EcCashgiftAvailableApi mEcCashgiftAvailableApi;

    public ArrayList<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();
    /**
     * Page size; every usable gift fits on the first page.
     */
    private int pagerNum = 100;

    public CashgiftAvailableListModel(Context context) {
        super(context);
    }

    /**
     * totalPrice goes to the server as the string given, without parsing; shop is sent as the
     * request's shop value.
     */
    public void getCashGiftAvaliableList(HttpApiResponse httpApiResponse, int shop, String totalPrice) {
        mEcCashgiftAvailableApi = new EcCashgiftAvailableApi();
        mEcCashgiftAvailableApi.request.page = 1;
        mEcCashgiftAvailableApi.request.per_page = pagerNum;
        mEcCashgiftAvailableApi.request.shop = shop;
        mEcCashgiftAvailableApi.request.total_price = totalPrice;
        mEcCashgiftAvailableApi.httpApiResponse = httpApiResponse;

        Map<String, String> map = new HashMap<String, String>();
        try {
            map = Utils.transformJsonToMap(mEcCashgiftAvailableApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCashgiftAvailableApi.EcCashgiftAvailableService.class)
                .getEcCashgiftAvailable(map);
        // Cancels a pending lookup first, so changing shop or total quickly does not let an older
        // answer overwrite the newer list.
        subscriberCenter.unSubscribe(EcCashgiftAvailableApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcCashgiftAvailableApi.response.fromJson(jo);
                            // Clear then addAll keeps the same list object, so a view holding
                            // cashgifts sees the new entries; an error answer leaves the old
                            // entries in place.
                            cashgifts.clear();
                            cashgifts.addAll(mEcCashgiftAvailableApi.response.cashgifts);
                            mEcCashgiftAvailableApi.httpApiResponse.OnHttpResponse(mEcCashgiftAvailableApi);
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
        subscriberCenter.saveSubscription(EcCashgiftAvailableApi.apiURI, subscriber);
    }
}
