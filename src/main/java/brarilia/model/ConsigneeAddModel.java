/*
 * Sends a new consignee entry (name, mobile, region, address and zip code) to the server and
 * reports the parsed reply to a caller-supplied listener. addConsignee copies its arguments into a
 * fresh EcConsigneeAddApi request, flattens the request's JSON into a parameter map, and
 * subscribes a ProgressSubscriber, which is stored in subscriberCenter under the endpoint's
 * apiURI. The listener is called only when the error code is 0 and a body arrived. A nonzero code
 * shows the error description as a toast instead.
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

import brarilia.protocol.EcConsigneeAddApi;

public class ConsigneeAddModel extends BaseModel{
	/**
	 * Overwritten on each call and read inside onNext, so a reply is parsed into whichever api
	 * object the most recent call created.
	 */
	private EcConsigneeAddApi mEcConsigneeAddApi;

    public ConsigneeAddModel(Context context) {
        super(context);
    }
    
    public void addConsignee(final HttpApiResponse httpApiResponse, String name, String mobile, String region, String address, String zip_code, Dialog progressDialog){
        mEcConsigneeAddApi = new EcConsigneeAddApi();
        mEcConsigneeAddApi.request.zip_code = zip_code;
        mEcConsigneeAddApi.request.address = address;
        mEcConsigneeAddApi.request.name = name;
        mEcConsigneeAddApi.request.mobile = mobile;
        mEcConsigneeAddApi.request.region = region;
        mEcConsigneeAddApi.httpApiResponse = httpApiResponse;

        Map<String, String> maps = new HashMap<String, String>();
        try {
            maps = Utils.transformJsonToMap(mEcConsigneeAddApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcConsigneeAddApi.EcConsigneeAddService.class).getEcConsigneeAdd(maps);
        // Clears whatever is held under this endpoint's key before the new subscriber is saved
        // under it.
        subscriberCenter.unSubscribe(EcConsigneeAddApi.apiURI);

        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode() == 0) {
                        if (null != t) {
							JSONObject data = decryptData(t);
							mEcConsigneeAddApi.response.fromJson(data);
                            mEcConsigneeAddApi.httpApiResponse.OnHttpResponse(mEcConsigneeAddApi);
                        }
                    } else {
						showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        CoreUtil.subscribe(observable, progressSubscriber);

        subscriberCenter.saveSubscription(EcConsigneeAddApi.apiURI, progressSubscriber);
    }
}
