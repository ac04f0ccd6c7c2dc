/*
 * Sends the device id held in shared storage to the push-update endpoint and passes the parsed
 * response to the caller's HttpApiResponse. Only a zero error code with a non-null body leads to
 * the callback.
 */
package brarilia.model;

import android.content.Context;

import appcore.api.push.EcPushUpdateApi;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import util.LoggerUtil;

public class PushUpdateModel extends BaseModel {

    private EcPushUpdateApi mEcPushUpdateApi;

    public PushUpdateModel(Context context) {
        super(context);
    }
    public void pushUpade(HttpApiResponse response) {

        mEcPushUpdateApi = new EcPushUpdateApi();

        // Read from shared under the key "object_id", with the empty-string default given here.
        mEcPushUpdateApi.request.device_id = shared.getString("object_id","");
        mEcPushUpdateApi.httpApiResponse = response;

        Map<String, String> mapParams = new HashMap<String, String>();
        try {
            mapParams = Utils.transformJsonToMap(mEcPushUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcPushUpdateApi.EcPushUpdateService.class).getEcPushUpdate(mapParams);
        // Clears the entry held under this endpoint key before the new subscriber is saved under
        // it below.
        subscriberCenter.unSubscribe(EcPushUpdateApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject body) {
                try {
                    // Unlike the other models, a non-zero error code shows no toast here: the
                    // failure is silent and the callback is not called.
                    if (getErrorCode() == 0) {
                        if (body != null) {
                            // The body is logged before decryptData, so the log shows the response
                            // as received.
                            LoggerUtil.e("------同步设备信息------" + body);
                            body = decryptData(body);
                            mEcPushUpdateApi.response.fromJson(body);
                            mEcPushUpdateApi.httpApiResponse.OnHttpResponse(mEcPushUpdateApi);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcPushUpdateApi.apiURI, subscriber);
    }

}
