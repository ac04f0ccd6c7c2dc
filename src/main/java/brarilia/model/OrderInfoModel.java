/*
 * Fetches the details of one order by id and keeps the parsed order. getOrderDetail builds an
 * EcOrderGetApi request, converts it to a parameter map, logs that map and subscribes a
 * ProgressSubscriber to the Retrofit call. A successful reply is decrypted, parsed into the api's
 * response, copied into the order field and then passed to the caller's HttpApiResponse.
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

import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.ORDER;

import util.LoggerUtil;

public class OrderInfoModel extends BaseModel {

    /**
     * The subscriber looks this field up when the reply lands, so overlapping calls share
     * whichever instance was assigned last.
     */
    private EcOrderGetApi mEcOrderGetApi;

    public ORDER order;

    public OrderInfoModel(Context context) {
        super(context);
    }

    public void  getOrderDetail(HttpApiResponse httpApiResponse, String id,Dialog d) {

		mEcOrderGetApi = new EcOrderGetApi();
        mEcOrderGetApi.request.order = id;
        mEcOrderGetApi.httpApiResponse = httpApiResponse;
        
		Map<String, Object> params = new HashMap<String, Object>();
		try {
            params = Utils.transformJsonToMap(mEcOrderGetApi.request.toJson());
            // Runs only when the conversion succeeds; a JSONException skips the log and leaves the
            // empty map to be sent.
            LoggerUtil.e("---params2----",""+params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
			
		Observable<JSONObject> jsonObjectObservable = retrofit.create(EcOrderGetApi.EcOrderGetService.class).getEcOrderGet(
                params);

		subscriberCenter.unSubscribe(EcOrderGetApi.apiURI);
		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
                try {
                    // A non-zero code shows the server's description as a toast, and neither order
                    // nor the callback is touched; a null body with a zero code does nothing at
                    // all.
                    if (getErrorCode()==0) {
                        if(json !=null) {
                            json = decryptData(json);
                            mEcOrderGetApi.response.fromJson(json);
                            order = mEcOrderGetApi.response.order;
                            mEcOrderGetApi.httpApiResponse.OnHttpResponse(mEcOrderGetApi);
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
		subscriberCenter.saveSubscription(EcOrderGetApi.apiURI,subscriber);
	}

}
