/*
 * Fetches the cancel-reason list and hands the caller the parsed Api. No request field is set; the
 * request JSON becomes the query map. The answer is decrypted and parsed, and reasons is pointed
 * at the parsed list before the listener runs.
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

import brarilia.protocol.EcOrderReasonListApi;
import brarilia.protocol.ORDER_CANCEL_REASON;

/**
 * Loads the reasons a user can give for cancelling an order into reasons. Callers read it after
 * the callback fires.
 */
public class OrderCancelReasonListModel extends BaseModel {

    private EcOrderReasonListApi mEcOrderReasonListApi;

    /**
     * Starts empty, so reading it before the first successful answer gives an empty list rather
     * than null.
     */
    public ArrayList<ORDER_CANCEL_REASON> reasons = new ArrayList<ORDER_CANCEL_REASON>();

    public OrderCancelReasonListModel(Context context) {
        super(context);
    }

    public void getCancelReason(HttpApiResponse httpApiResponse) {

        mEcOrderReasonListApi = new EcOrderReasonListApi();
        mEcOrderReasonListApi.httpApiResponse = httpApiResponse;

        // Stays empty when toJson throws, and the request is then sent with no parameters.
        Map<String, String> params = new HashMap<String, String>();
        try {
            params = Utils.transformJsonToMap(mEcOrderReasonListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> jsonObjectObservable = retrofit.create(EcOrderReasonListApi.EcOrderReasonListService.class).getEcOrderReasonList(
                params);

        // A request still pending under this Api's URI is unsubscribed before the new subscriber
        // is saved under the same key.
        subscriberCenter.unSubscribe(EcOrderReasonListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    // Only error code 0 with a non-null body updates reasons and calls back. A
                    // non-zero code shows the server's text and leaves reasons as it was, and a
                    // JSONException from decryption or parsing is only printed.
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            json = decryptData(json);
                            mEcOrderReasonListApi.response.fromJson(json);
                            // A new list each time, so a caller holding the old one keeps it.
                            reasons = mEcOrderReasonListApi.response.reasons;
                            mEcOrderReasonListApi.httpApiResponse.OnHttpResponse(mEcOrderReasonListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(jsonObjectObservable, subscriber);
        subscriberCenter.saveSubscription(EcOrderReasonListApi.apiURI, subscriber);
    }

}
