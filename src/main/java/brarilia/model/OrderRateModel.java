/*
 * Submits the customer's reviews for one order, with a flag taken from attach. getOrderRates puts
 * the review list, order id and flag into an EcOrderReviewApi request, converts it into a
 * parameter map and subscribes a ProgressSubscriber to the Retrofit call. The model stores nothing
 * from the reply; the caller reads the parsed response from the api object passed to its
 * HttpApiResponse.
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

import brarilia.protocol.EcOrderReviewApi;
import brarilia.protocol.ORDER_REVIEW;

public class OrderRateModel extends BaseModel {

    /**
     * Replaced per call; the subscriber reads it when the reply arrives, so overlapping
     * submissions share the latest instance.
     */
    private EcOrderReviewApi mEcOrderReviewApi;

    public OrderRateModel(Context context) {
        super(context);
    }

    public void  getOrderRates(HttpApiResponse httpApiResponse, String id, ArrayList<ORDER_REVIEW> reviews, int attach, Dialog d) {

		mEcOrderReviewApi = new EcOrderReviewApi();
        mEcOrderReviewApi.request.review = reviews;
        mEcOrderReviewApi.request.order = id;
        mEcOrderReviewApi.httpApiResponse = httpApiResponse;
        // attach is sent unchanged as is_anonymous; no range check is done here.
        mEcOrderReviewApi.request.is_anonymous = attach;
        
		Map<String, Object> params = new HashMap<String, Object>();
		try {
            params = Utils.transformJsonToMap(mEcOrderReviewApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
			
		Observable<JSONObject> jsonObjectObservable = retrofit.create(EcOrderReviewApi.EcOrderReviewService.class).getEcOrderReview(
                params);

		// Uses the endpoint URI as key, matching the saveSubscription call that ends the method.
		subscriberCenter.unSubscribe(EcOrderReviewApi.apiURI);
		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
                try {
                    if (getErrorCode()==0) {
                        if(json !=null) {
                            json = decryptData(json);
                            // Parsed only into the api's response; nothing is copied into the
                            // model before the callback.
                            mEcOrderReviewApi.response.fromJson(json);
                            mEcOrderReviewApi.httpApiResponse.OnHttpResponse(mEcOrderReviewApi);
                        }
                    }else{
                        // A non-zero code ends with a toast and no callback, so the caller is not
                        // told of the failure.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		};
		CoreUtil.subscribe(jsonObjectObservable,subscriber);
		subscriberCenter.saveSubscription(EcOrderReviewApi.apiURI,subscriber);
	}

}
