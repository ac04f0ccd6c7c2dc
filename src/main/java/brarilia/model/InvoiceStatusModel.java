/*
 * Asks the server whether invoices are offered and keeps the answer in is_provided.
 * getInvoiceStatus builds an EcInvoiceStatusGetApi and passes its request as a parameter map to
 * the retrofit service. It cancels any pending request under the same key before subscribing. On a
 * zero error code the decrypted reply is parsed, is_provided is copied from the response, and the
 * caller's HttpApiResponse gets the api; otherwise a toast shows the error.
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

import brarilia.protocol.EcInvoiceStatusGetApi;

/**
 * Whether the shop issues invoices: is_provided is 1 when it does.
 */
public class InvoiceStatusModel extends BaseModel {
    private EcInvoiceStatusGetApi mEcInvoiceStatusGetApi;

    /**
     * This is 0 by Java default until the first successful reply, so before then it reads as not
     * provided. A failed request keeps the last value.
     */
    public int is_provided;

    public InvoiceStatusModel(Context context) {
        super(context);
    }

    public void getInvoiceStatus(HttpApiResponse httpApiResponse) {
        mEcInvoiceStatusGetApi = new EcInvoiceStatusGetApi();
        mEcInvoiceStatusGetApi.httpApiResponse = httpApiResponse;

        Map<String, String> map = new HashMap<String, String>();
        try {
            map = Utils.transformJsonToMap(mEcInvoiceStatusGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcInvoiceStatusGetApi.EcInvoiceStatusGetService.class)
                .getEcInvoiceStatusGet(map);
        subscriberCenter.unSubscribe(EcInvoiceStatusGetApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcInvoiceStatusGetApi.response.fromJson(jo);
                            // Copied only after fromJson succeeds; a JSONException from parsing
                            // skips both this and the callback.
                            is_provided = mEcInvoiceStatusGetApi.response.is_provided;
                            mEcInvoiceStatusGetApi.httpApiResponse.OnHttpResponse(mEcInvoiceStatusGetApi);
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
        subscriberCenter.saveSubscription(EcInvoiceStatusGetApi.apiURI, subscriber);
    }
}
