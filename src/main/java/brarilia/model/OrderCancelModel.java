package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcOrderCancelApi;

/**
 * Cancels one unpaid order with the id of the chosen cancel reason. The answer carries nothing
 * besides success, so nothing is kept on the model.
 */
public class OrderCancelModel extends BaseModel {

    private EcOrderCancelApi mEcOrderCancelApi;

    public OrderCancelModel(Context context) {
        super(context);
    }

    public void cancelOrder(HttpApiResponse httpApiResponse, String id, String reason, Dialog d) {

        mEcOrderCancelApi = new EcOrderCancelApi();
        mEcOrderCancelApi.request.order = id;
        mEcOrderCancelApi.request.reason = reason;
        mEcOrderCancelApi.httpApiResponse = httpApiResponse;

        Map<String, String> params = new HashMap<String, String>();
        try {
            params = Utils.transformJsonToMap(mEcOrderCancelApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> jsonObjectObservable = retrofit.create(EcOrderCancelApi.EcOrderCancelService.class).getEcOrderCancel(
                params);

        // A second tap while the first cancel is running replaces it.
        subscriberCenter.unSubscribe(EcOrderCancelApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    // The callback runs only for error code 0 with a non-null body; otherwise the
                    // server's error text is shown.
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            json = decryptData(json);
                            mEcOrderCancelApi.response.fromJson(json);
                            mEcOrderCancelApi.httpApiResponse.OnHttpResponse(mEcOrderCancelApi);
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
        subscriberCenter.saveSubscription(EcOrderCancelApi.apiURI, subscriber);
    }

}
