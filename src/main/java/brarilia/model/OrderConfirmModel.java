/*
 * Sends an order-confirm request for one order id and keeps the order the server sends back.
 * getOrderConfirm fills a fresh EcOrderConfirmApi, turns its request JSON into a parameter map and
 * subscribes a ProgressSubscriber to the Retrofit call. On a zero error code with a non-null body,
 * the subscriber decrypts and parses the body, copies the order into the public field and only
 * then hands the api object to the caller's HttpApiResponse.
 */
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

import brarilia.protocol.EcOrderConfirmApi;
import brarilia.protocol.ORDER;

public class OrderConfirmModel extends BaseModel {

    /**
     * Replaced on every call, and the subscriber reads this field when the reply arrives rather
     * than when it was built, so a second call before the first reply lets that first reply parse
     * into the newer api object.
     */
    private EcOrderConfirmApi mEcOrderConfirmApi;

    /**
     * Assigned just before the callback runs, so the callback can read it; a failed or empty reply
     * leaves the earlier value.
     */
    public ORDER order;

    public OrderConfirmModel(Context context) {
        super(context);
    }

    public void  getOrderConfirm(HttpApiResponse httpApiResponse, String id, Dialog d) {

		mEcOrderConfirmApi = new EcOrderConfirmApi();
        mEcOrderConfirmApi.request.order = id;
        mEcOrderConfirmApi.httpApiResponse = httpApiResponse;
        
		Map<String, Object> params = new HashMap<String, Object>();
		// If toJson or the conversion throws, the trace is printed and the empty map above is sent
		// instead.
		try {
            params = Utils.transformJsonToMap(mEcOrderConfirmApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
			
		Observable<JSONObject> jsonObjectObservable = retrofit.create(EcOrderConfirmApi.EcOrderConfirmService.class).getEcOrderConfirm(
                params);

		// Keyed by the endpoint URI, the same key saveSubscription uses below, so at most one
		// stored subscriber exists per endpoint.
		subscriberCenter.unSubscribe(EcOrderConfirmApi.apiURI);
		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
                try {
                    if (getErrorCode()==0) {
                        if(json !=null) {
                            json = decryptData(json);
                            mEcOrderConfirmApi.response.fromJson(json);
                            order = mEcOrderConfirmApi.response.order;
                            mEcOrderConfirmApi.httpApiResponse.OnHttpResponse(mEcOrderConfirmApi);
                        }
                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		};
		CoreUtil.subscribe(jsonObjectObservable,subscriber);
		subscriberCenter.saveSubscription(EcOrderConfirmApi.apiURI,subscriber);
	}

}
