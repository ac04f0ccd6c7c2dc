/*
 * Loads the consignee list and keeps it in the public consignees field for callers to read.
 * getConsigneeLists asks for page 1 with 100 entries per page and flattens the request into a
 * parameter map. It subscribes either a ProgressSubscriber or a NormalSubscriber and saves it in
 * subscriberCenter under the endpoint's apiURI. Both subscribers handle a reply the same way. On
 * error code 0 with a non-null body they decrypt and parse it, replace the contents of consignees,
 * and then notify the listener. Otherwise they show the error text as a toast.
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
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeListApi;

public class ConsigneeListModel extends BaseModel {
    private EcConsigneeListApi mEcConsigneeListApi;
    /**
     * The same list object is kept for the model's lifetime. Each successful load clears and
     * refills it, so a reference taken from this field sees the new entries.
     */
    public ArrayList<CONSIGNEE> consignees = new ArrayList<CONSIGNEE>();

    public ConsigneeListModel(Context context) {
        super(context);
    }

    public void getConsigneeLists(final HttpApiResponse httpApiResponse, Dialog progressDialog, boolean block) {
        mEcConsigneeListApi = new EcConsigneeListApi();
        // Only this one request of up to 100 entries is made. Entries beyond the first 100 are not
        // fetched by this model.
        mEcConsigneeListApi.request.page = 1;
        mEcConsigneeListApi.request.per_page = 100;
        mEcConsigneeListApi.httpApiResponse = httpApiResponse;

        Map<String, String> maps = new HashMap<String, String>();
        try {
            maps = Utils.transformJsonToMap(mEcConsigneeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcConsigneeListApi.EcConsigneeListService.class).getEcConsigneeList(maps);
        subscriberCenter.unSubscribe(EcConsigneeListApi.apiURI);
        // block selects a subscriber that shows a progress indicator
        if (block) {
            ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject t) {
                    try {
                        if (getErrorCode() == 0) {
                            if (null != t) {
								JSONObject data = decryptData(t);
								mEcConsigneeListApi.response.fromJson(data);
                                // Cleared before addAll so that a reload replaces the entries
                                // instead of appending to them.
                                consignees.clear();
                                consignees.addAll(mEcConsigneeListApi.response.consignees);
                                mEcConsigneeListApi.httpApiResponse.OnHttpResponse(mEcConsigneeListApi);
                            }
                        } else {
								showToast(getErrorDesc());
                        }
                    } catch (JSONException e) {
                        // Decryption or parsing fails before clear runs, so consignees keeps its
                        // previous contents and the listener is not called.
                        e.printStackTrace();
                    }

                }
            };
            CoreUtil.subscribe(observable, progressSubscriber);
            subscriberCenter.saveSubscription(EcConsigneeListApi.apiURI, progressSubscriber);
        } else {
            NormalSubscriber<JSONObject> normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject t) {
                    try {
                        if (getErrorCode() == 0) {
                            if (null != t) {
								JSONObject data = decryptData(t);
								mEcConsigneeListApi.response.fromJson(data);
                                consignees.clear();
                                consignees.addAll(mEcConsigneeListApi.response.consignees);
                                mEcConsigneeListApi.httpApiResponse.OnHttpResponse(mEcConsigneeListApi);
                            }
                        } else {
								showToast(getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // The non-blocking subscriber is saved under the same apiURI key as the blocking one.
            CoreUtil.subscribe(observable, normalSubscriber);
            subscriberCenter.saveSubscription(EcConsigneeListApi.apiURI, normalSubscriber);
        }
    }

}
