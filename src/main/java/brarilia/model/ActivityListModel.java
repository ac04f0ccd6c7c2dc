/*
 * Loads the activity list through Retrofit into the public activities list and then notifies the
 * caller. getActivityList converts its request to a parameter map, cancels any pending call saved
 * under the list API URI, subscribes with a ProgressSubscriber and records the new subscription.
 * When getErrorCode reports 0 and a response arrives, the data is decrypted and parsed, and the
 * list is refilled before the callback runs; other codes show a toast with the error text.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.ACTIVITY;
import brarilia.protocol.EcActivityListApi;

public class ActivityListModel extends BaseModel {

    private EcActivityListApi mEcActivityListApii;
    /**
     * Created once in the constructor and refilled in place, so any holder of this reference sees
     * each new result.
     */
    public ArrayList<ACTIVITY> activities;

    public ActivityListModel(Context context){
        super(context);
        activities = new ArrayList<>();
    }

    public void getActivityList(HttpApiResponse callback){


        mEcActivityListApii = new EcActivityListApi();
        mEcActivityListApii.httpApiResponse = callback;

        Map<String, Object> param = new HashMap<>();
        try {
            // A JSONException leaves the map empty, so the call goes out without parameters.
            param = Utils.transformJsonToMap(mEcActivityListApii.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcActivityListApi.EcActivityListService.class)
                .getActivityList(param);
        // Drops an earlier list request that is still pending, so its results can't overwrite
        // newer ones.
        subscriberCenter.unSubscribe(EcActivityListApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext){
            @Override
            public void onNext(JSONObject response) {
                try {
                    if(ActivityListModel.this.getErrorCode() == 0){

                        if(response != null){
                            JSONObject result = decryptData(response);
                            mEcActivityListApii.response.fromJson(result);
                            // Clearing before addAll makes the list hold only the latest result,
                            // never a mix of two responses.
                            activities.clear();
                            activities.addAll(mEcActivityListApii.response.activities);
                            // The callback runs after the list is updated, so it can read
                            // activities directly.
                            mEcActivityListApii.httpApiResponse.OnHttpResponse(mEcActivityListApii);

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

        subscriberCenter.saveSubscription(EcActivityListApi.apiURI, subscriber);


    }
}
