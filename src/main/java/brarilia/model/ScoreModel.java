/*
 * Fetches the user's point balance and the point-to-money rule in one request that sets no request
 * fields. The answer is decrypted and parsed into the Api, score and rule are copied out, and then
 * the listener is handed the Api.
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

import brarilia.protocol.EcScoreGetApi;

/**
 * The signed-in user's points (score) and the money one point is worth (rule).
 */
public class ScoreModel extends BaseModel {
    private EcScoreGetApi mEcScoreGetApi;

    /**
     * 0 and null until the first successful answer, and a failed request leaves the last values.
     */
    public int score;
    public String rule;

    public ScoreModel(Context context) {
        super(context);
    }

    public void getScore(HttpApiResponse httpApiResponse) {
        mEcScoreGetApi = new EcScoreGetApi();
        mEcScoreGetApi.httpApiResponse = httpApiResponse;

        // If toJson throws, this empty map is sent unchanged.
        Map<String, String> map = new HashMap<String, String>();
        try {
            map = Utils.transformJsonToMap(mEcScoreGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcScoreGetApi.EcScoreGetService.class)
                .getEcScoreGet(map);
        // The pending request under this URI key is unsubscribed before the new subscriber is
        // saved under it.
        subscriberCenter.unSubscribe(EcScoreGetApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcScoreGetApi.response.fromJson(jo);
                            // Both fields are set before the callback, so the listener can read
                            // them from the model.
                            score = mEcScoreGetApi.response.score;
                            rule = mEcScoreGetApi.response.rule;
                            mEcScoreGetApi.httpApiResponse.OnHttpResponse(mEcScoreGetApi);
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
        subscriberCenter.saveSubscription(EcScoreGetApi.apiURI, subscriber);
    }
}
