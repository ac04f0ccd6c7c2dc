/*
 * Fetches one activity by id through Retrofit and keeps the parsed result in the public activity
 * field. getActivityInfo builds the request object, turns its JSON into a parameter map, cancels
 * any earlier call saved under the same API URI, then subscribes and saves the new subscription.
 * When getErrorCode reports 0, the response is decrypted, parsed, stored and passed to the
 * caller's callback; any other code shows a toast with the error text instead.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.ACTIVITY;
import brarilia.protocol.EcActivityGetApi;

public class ActivityInfoModel extends BaseModel{

    private EcActivityGetApi mEcActivityGetApi;
    /**
     * Null until the first successful response; each later success replaces it.
     */
    public ACTIVITY activity;

    public ActivityInfoModel(Context context){
        super(context);
    }

    public void getActivityInfo(HttpApiResponse callback, String actId){

        mEcActivityGetApi = new EcActivityGetApi();
        mEcActivityGetApi.request.activity = actId;
        mEcActivityGetApi.httpApiResponse = callback;

        Map<String, Object> param = new HashMap<>();
        try {
            // If toJson throws, the empty map created above is sent instead.
            param = Utils.transformJsonToMap(mEcActivityGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcActivityGetApi.EcActivityGetApiService.class).getActivityInfo(param);
        // Cancelling the pending call under this URI means that only the latest request reaches
        // its callback.
        subscriberCenter.unSubscribe(EcActivityGetApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext){
            @Override
            public void onNext(JSONObject response) {
                try {
                    if(ActivityInfoModel.this.getErrorCode() == 0){

                        if(response != null){
                            // The decrypted object, not the raw response, is what the response
                            // parser expects.
                            JSONObject result = decryptData(response);
                            mEcActivityGetApi.response.fromJson(result);
                            activity = mEcActivityGetApi.response.activity;
                            mEcActivityGetApi.httpApiResponse.OnHttpResponse(mEcActivityGetApi);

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

        // Saved under the same key so that the next call can cancel it.
        subscriberCenter.saveSubscription(EcActivityGetApi.apiURI, subscriber);


    }


}
