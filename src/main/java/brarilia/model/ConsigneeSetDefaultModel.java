/*
 * Marks one consignee as the default on the server and hands the parsed reply to the caller's
 * listener. setDefaultConsignee stores the consignee string in a new EcConsigneeSetdefaultApi
 * request, flattens it into a parameter map, and builds the Retrofit observable. It then
 * subscribes a ProgressSubscriber, which subscriberCenter keeps under the endpoint's apiURI. The
 * listener runs only for error code 0 with a non-null body.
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

import brarilia.protocol.EcConsigneeSetdefaultApi;

public class ConsigneeSetDefaultModel extends BaseModel{
	/**
	 * Recreated on every call. onNext reads this field rather than a local, so the reply fills the
	 * api object of the latest call.
	 */
	private EcConsigneeSetdefaultApi mEcConsigneeSetdefaultApi;

    public ConsigneeSetDefaultModel(Context context) {
        super(context);
    }
    
    public void setDefaultConsignee(final HttpApiResponse httpApiResponse, String consignee, Dialog progressDialog){
        mEcConsigneeSetdefaultApi = new EcConsigneeSetdefaultApi();
        mEcConsigneeSetdefaultApi.request.consignee = consignee;
        mEcConsigneeSetdefaultApi.httpApiResponse = httpApiResponse;

        Map<String, String> maps = new HashMap<String, String>();
        try {
            maps = Utils.transformJsonToMap(mEcConsigneeSetdefaultApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcConsigneeSetdefaultApi.EcConsigneeSetdefaultService.class).getEcConsigneeSetdefault(maps);
        // Called before saveSubscription, so the apiURI key ends up holding this call's
        // subscriber.
        subscriberCenter.unSubscribe(EcConsigneeSetdefaultApi.apiURI);

        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode() == 0) {
                        if (null != t) {
							JSONObject data = decryptData(t);
							mEcConsigneeSetdefaultApi.response.fromJson(data);
                            mEcConsigneeSetdefaultApi.httpApiResponse.OnHttpResponse(mEcConsigneeSetdefaultApi);
                        }
                    } else {
							// A nonzero error code ends here with a toast, and the listener is not
							// told of the failure.
							showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        CoreUtil.subscribe(observable, progressSubscriber);

        subscriberCenter.saveSubscription(EcConsigneeSetdefaultApi.apiURI, progressSubscriber);
    }

}
