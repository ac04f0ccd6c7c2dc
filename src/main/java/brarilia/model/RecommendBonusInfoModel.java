/*
 * Loads the recommendation bonus info and its rule list, then calls back the caller's
 * HttpApiResponse. No request fields are set before sending. It uses a ProgressSubscriber instead
 * of a NormalSubscriber. The received bonus_info and a copy of its rules are kept in public
 * fields, for the caller to read after the callback.
 */
package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.BONUS_INFO;
import brarilia.protocol.EcRecommendBonusInfoApi;
import brarilia.protocol.RULE;

public class RecommendBonusInfoModel extends BaseModel {

    private EcRecommendBonusInfoApi mEcRecommendBonusInfoApi;

    /**
     * Replaced by the response's object on each success rather than filled in place, so references
     * taken earlier still point at the old object.
     */
    public BONUS_INFO bonus_info = new BONUS_INFO();

    /**
     * A separate list that is cleared and refilled, so its own reference stays the same across
     * loads.
     */
    public ArrayList<RULE> rules = new ArrayList<RULE>();

    public RecommendBonusInfoModel(Context context) {
        super(context);
    }

    public void getBonusInfo(HttpApiResponse response , Dialog dialog) {
        mEcRecommendBonusInfoApi = new EcRecommendBonusInfoApi();
        // No request fields are set, so the query map comes only from the defaults of a new
        // request object.
        mEcRecommendBonusInfoApi.httpApiResponse = response;

        Map<String, String> mapParams = new HashMap<String, String>();
        try {
            mapParams = Utils.transformJsonToMap(mEcRecommendBonusInfoApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcRecommendBonusInfoApi.EcRecommendBonusInfoService.class).getEcRecommendBonusInfo(mapParams);//地址
        subscriberCenter.unSubscribe(EcRecommendBonusInfoApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject body) {
                try {
                    // On a non-zero code only a toast is shown; bonus_info and rules keep their
                    // previous contents.
                    if (getErrorCode() == 0) {
                        if (body != null) {
                            body = decryptData(body);
                            mEcRecommendBonusInfoApi.response.fromJson(body);
							bonus_info = mEcRecommendBonusInfoApi.response.bonus_info;
							// Clearing first keeps rules from an earlier load from piling up with
							// the new ones.
							rules.clear();
                            rules.addAll(mEcRecommendBonusInfoApi.response.bonus_info.rules);
                            mEcRecommendBonusInfoApi.httpApiResponse.OnHttpResponse(mEcRecommendBonusInfoApi);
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
        subscriberCenter.saveSubscription(EcRecommendBonusInfoApi.apiURI, subscriber);
    }

}
