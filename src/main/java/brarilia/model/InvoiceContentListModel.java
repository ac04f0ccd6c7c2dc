/*
 * Fetches the invoice contents the shop offers and exposes them as contents. getInvoiceContentList
 * builds an EcInvoiceContentListApi, turns its request into a parameter map, drops any pending
 * request under the same key, and subscribes. On a zero error code the reply is decrypted and
 * parsed, contents is pointed at the parsed list, and the caller's HttpApiResponse gets the api.
 * Otherwise a toast shows the error.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.INVOICE_CONTENT;

/**
 * The invoice contents a buyer can choose from; kept in contents.
 */
public class InvoiceContentListModel extends BaseModel {
    private EcInvoiceContentListApi mEcInvoiceContentListApi;

    /**
     * Empty until the first successful reply; after that it is the response's own list, not a
     * copy.
     */
    public ArrayList<INVOICE_CONTENT> contents = new ArrayList<INVOICE_CONTENT>();

    public InvoiceContentListModel(Context context) {
        super(context);
    }

    public void getInvoiceContentList(HttpApiResponse httpApiResponse) {
        mEcInvoiceContentListApi = new EcInvoiceContentListApi();
        mEcInvoiceContentListApi.httpApiResponse = httpApiResponse;

        // Left empty if toJson throws, and the request is sent with it anyway.
        Map<String, String> map = new HashMap<String, String>();
        try {
            map = Utils.transformJsonToMap(mEcInvoiceContentListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcInvoiceContentListApi.EcInvoiceContentListService.class)
                .getEcInvoiceContentList(map);
        subscriberCenter.unSubscribe(EcInvoiceContentListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcInvoiceContentListApi.response.fromJson(jo);
                            // The field is reassigned rather than refilled, so a reference taken
                            // before this call still holds the old list and has to be read again
                            // from contents.
                            contents = mEcInvoiceContentListApi.response.contents;
                            mEcInvoiceContentListApi.httpApiResponse.OnHttpResponse(mEcInvoiceContentListApi);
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
        subscriberCenter.saveSubscription(EcInvoiceContentListApi.apiURI, subscriber);
    }
}
