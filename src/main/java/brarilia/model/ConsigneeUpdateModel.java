/*
 * Sends edited details for an existing consignee to the server and reports the parsed reply to the
 * caller's listener. modifyConsignee copies name, mobile, region, address, zip code and the
 * consignee string into a new EcConsigneeUpdateApi request. It flattens the request's JSON into a
 * parameter map and subscribes a ProgressSubscriber, which is saved in subscriberCenter under the
 * endpoint's apiURI. Only a reply with error code 0 and a non-null body reaches the listener. A
 * nonzero code shows a toast.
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

import brarilia.protocol.EcConsigneeUpdateApi;

public class ConsigneeUpdateModel extends BaseModel {
	private EcConsigneeUpdateApi mEcConsigneeUpdateApi;

	public ConsigneeUpdateModel(Context context) {
		super(context);
	}

	public void modifyConsignee(final HttpApiResponse httpApiResponse, String name, String mobile, String region, String address, String zip_code, String consignee, Dialog progressDialog) {
		mEcConsigneeUpdateApi = new EcConsigneeUpdateApi();
		mEcConsigneeUpdateApi.request.zip_code = zip_code;
		mEcConsigneeUpdateApi.request.address = address;
		mEcConsigneeUpdateApi.request.name = name;
		mEcConsigneeUpdateApi.request.mobile = mobile;
		mEcConsigneeUpdateApi.request.region = region;
		mEcConsigneeUpdateApi.request.consignee = consignee;
		mEcConsigneeUpdateApi.httpApiResponse = httpApiResponse;

		Map<String, String> maps = new HashMap<String, String>();
		try {
			// A failed conversion leaves maps empty, and the request is sent without any of the
			// fields set above.
			maps = Utils.transformJsonToMap(mEcConsigneeUpdateApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Observable<JSONObject> observable = retrofit.create(EcConsigneeUpdateApi.EcConsigneeUpdateService.class).getEcConsigneeUpdate(maps);
		subscriberCenter.unSubscribe(EcConsigneeUpdateApi.apiURI);

		ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject t) {
				try {
					if (getErrorCode() == 0) {
						if (null != t) {
							JSONObject data = decryptData(t);
							mEcConsigneeUpdateApi.response.fromJson(data);
							mEcConsigneeUpdateApi.httpApiResponse.OnHttpResponse(mEcConsigneeUpdateApi);
						}
					} else {
							showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					// JSON errors are only printed. Neither a toast nor the listener follows.
					e.printStackTrace();
				}

			}
		};
		CoreUtil.subscribe(observable, progressSubscriber);

		subscriberCenter.saveSubscription(EcConsigneeUpdateApi.apiURI, progressSubscriber);
	}

}
