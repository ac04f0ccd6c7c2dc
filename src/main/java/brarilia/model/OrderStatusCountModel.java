/*
 * Fetches how many orders the customer has in each status and keeps the totals. getOrdersCount
 * sends an EcOrderSubtotalApi request with no fields set, subscribes a NormalSubscriber, and on a
 * successful reply copies the response's subtotal into counts before calling the caller's
 * HttpApiResponse.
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

import brarilia.protocol.EcOrderSubtotalApi;
import brarilia.protocol.ORDER_SUBTOTAL;

public class OrderStatusCountModel extends BaseModel {

    private EcOrderSubtotalApi mEcOrderSubtotalApi;

    /**
     * Holds the last successful subtotal; failures and empty replies leave it unchanged.
     */
    public ORDER_SUBTOTAL counts;

    public OrderStatusCountModel(Context context) {
        super(context);
    }

    public void  getOrdersCount(HttpApiResponse httpApiResponse) {

		// Only the callback is set, so the map holds whatever toJson gives for a fresh request.
		mEcOrderSubtotalApi = new EcOrderSubtotalApi();
        mEcOrderSubtotalApi.httpApiResponse = httpApiResponse;
        
		Map<String, Object> params = new HashMap<String, Object>();
		try {
            params = Utils.transformJsonToMap(mEcOrderSubtotalApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
			
		Observable<JSONObject> jsonObjectObservable = retrofit.create(EcOrderSubtotalApi.EcOrderSubtotalService.class).getEcOrderSubtotal(
                params);

		// Dropped and saved by the same URI key, keeping one stored subscriber for this endpoint.
		subscriberCenter.unSubscribe(EcOrderSubtotalApi.apiURI);
		NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
                try {
                    if (getErrorCode()==0) {
                        if(json !=null) {
                            json = decryptData(json);
                            mEcOrderSubtotalApi.response.fromJson(json);
                            // Set before the callback so the callback can read the totals from
                            // counts.
                            counts = mEcOrderSubtotalApi.response.subtotal;
                            mEcOrderSubtotalApi.httpApiResponse.OnHttpResponse(mEcOrderSubtotalApi);
                        }
                    }else{
                        // The error text goes to a toast and the callback is skipped.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		};
		CoreUtil.subscribe(jsonObjectObservable,subscriber);
		subscriberCenter.saveSubscription(EcOrderSubtotalApi.apiURI,subscriber);
	}

}
