/*
 * Fetches the invoice types on offer and exposes them as types. getInvoiceList builds an
 * EcInvoiceTypeListApi and passes its request as a parameter map to the retrofit service. It drops
 * any pending request under the same key and subscribes with a ProgressSubscriber. On a zero error
 * code the decrypted reply is parsed, types is pointed at the parsed list, and the caller's
 * HttpApiResponse gets the api; otherwise a toast shows the error.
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
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcInvoiceTypeListApi;
import brarilia.protocol.INVOICE_TYPE;

/**
 * The invoice types a buyer can choose from; kept in types.
 */
public class InvoiceTypeListModel extends BaseModel {
    private EcInvoiceTypeListApi mEcInvoiceTypeListApi;

    /**
     * Empty until the first successful reply, then the response's own list.
     */
    public ArrayList<INVOICE_TYPE> types = new ArrayList<INVOICE_TYPE>();

    public InvoiceTypeListModel(Context context) {
        super(context);
    }

    public void getInvoiceList(HttpApiResponse httpApiResponse, Dialog dialog) {
        mEcInvoiceTypeListApi = new EcInvoiceTypeListApi();
        mEcInvoiceTypeListApi.httpApiResponse = httpApiResponse;

        // Stays empty if toJson throws, and the request still goes out with it.
        Map<String, String> map = new HashMap<String, String>();
        try {
            map = Utils.transformJsonToMap(mEcInvoiceTypeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcInvoiceTypeListApi.EcInvoiceTypeListService.class)
                .getEcInvoiceTypeList(map);
        subscriberCenter.unSubscribe(EcInvoiceTypeListApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcInvoiceTypeListApi.response.fromJson(jo);
                            // Reassigned, not refilled, so a list reference taken before the reply
                            // keeps the old types.
                            types = mEcInvoiceTypeListApi.response.types;
                            mEcInvoiceTypeListApi.httpApiResponse.OnHttpResponse(mEcInvoiceTypeListApi);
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
        subscriberCenter.saveSubscription(EcInvoiceTypeListApi.apiURI, subscriber);
    }
}
