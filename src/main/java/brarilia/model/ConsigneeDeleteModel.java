/*
 * Asks the server to delete one consignee, named by the consignee string, and passes the parsed
 * reply to the caller's listener. removeConsignee fills a new EcConsigneeDeleteApi request and
 * turns its JSON into a parameter map. It then creates the Retrofit observable and subscribes a
 * ProgressSubscriber, which is saved in subscriberCenter under the endpoint's apiURI. The listener
 * runs only for error code 0 with a non-null body. A nonzero code shows the error description as a
 * toast.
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

import brarilia.protocol.EcConsigneeDeleteApi;

public class ConsigneeDeleteModel extends BaseModel {
	private EcConsigneeDeleteApi mEcConsigneeDeleteApi;

    public ConsigneeDeleteModel(Context context) {
        super(context);
    }
    
    public void removeConsignee(final HttpApiResponse httpApiResponse, String consignee, Dialog progressDialog){
        mEcConsigneeDeleteApi = new EcConsigneeDeleteApi();
        mEcConsigneeDeleteApi.request.consignee = consignee;
        mEcConsigneeDeleteApi.httpApiResponse = httpApiResponse;

        Map<String, String> maps = new HashMap<String, String>();
        try {
            // On a JSONException the map stays empty, so the call is still made, only without the
            // consignee parameter.
            maps = Utils.transformJsonToMap(mEcConsigneeDeleteApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcConsigneeDeleteApi.EcConsigneeDeleteService.class).getEcConsigneeDelete(maps);
        subscriberCenter.unSubscribe(EcConsigneeDeleteApi.apiURI);

        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode() == 0) {
                        if (null != t) {
							JSONObject data = decryptData(t);
							mEcConsigneeDeleteApi.response.fromJson(data);
                            mEcConsigneeDeleteApi.httpApiResponse.OnHttpResponse(mEcConsigneeDeleteApi);
                        }
                    } else {
							showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed. The listener is not called.
                    e.printStackTrace();
                }

            }
        };
        CoreUtil.subscribe(observable, progressSubscriber);

        subscriberCenter.saveSubscription(EcConsigneeDeleteApi.apiURI, progressSubscriber);
    }

}
