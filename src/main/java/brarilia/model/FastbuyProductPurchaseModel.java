/*
 * Places a single-product order without the cart. fastBuy copies the shop, product, attributes,
 * amount, consignee, shipping, invoice choices, cash gift, coupon, comment and score into a new
 * EcProductPurchaseApi request. It passes that request as a parameter map to the retrofit service
 * and drops any pending purchase request first. On success the decrypted reply fills the api's
 * response, its order is copied into order, and the caller's HttpApiResponse is called with the
 * api. A nonzero error code only shows a toast, and order keeps whatever it held.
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

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcProductPurchaseApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER;

/**
 * "Buy now": orders one product with the chosen attributes and amount without the cart; the new
 * order is kept in order.
 */
public class FastbuyProductPurchaseModel extends BaseModel {
    /**
     * Replaced on each fastBuy call; the subscriber reads this field, not a local, when the reply
     * arrives.
     */
    private EcProductPurchaseApi mEcProductPurchaseApi;

    /**
     * Null until the first successful purchase; a failed call does not clear it.
     */
    public ORDER order;

    public FastbuyProductPurchaseModel(Context context) {
        super(context);
    }

    /**
     * The invoice arguments are null when no invoice is wanted, cashgift and coupon when none is
     * chosen; score is the typed text and may be empty.
     */
    public void fastBuy(HttpApiResponse httpApiResponse, String shop, String consigneeId, String shippingId,
                        INVOICE_TYPE invoiceType, INVOICE_CONTENT invoiceContent, String invoiceTitle,
                        CASHGIFT cashgift, COUPON coupon, String comment, String score,
                        String productId, ArrayList<String> property, int amount, Dialog dialog) {
        mEcProductPurchaseApi = new EcProductPurchaseApi();
        mEcProductPurchaseApi.request.shop = shop;
        mEcProductPurchaseApi.request.product = productId;
        // A null property list leaves the request's own default in place instead of assigning
        // null.
        if (property != null) {
            mEcProductPurchaseApi.request.property = property;
        }
        mEcProductPurchaseApi.request.amount = amount;
        mEcProductPurchaseApi.request.consignee = consigneeId;
        mEcProductPurchaseApi.request.shipping = shippingId;
        // Only ids are sent for the invoice type, invoice content, cash gift and coupon, and each
        // null choice skips its assignment.
        if (invoiceType != null) {
            mEcProductPurchaseApi.request.invoice_type = invoiceType.id;
        }
        if (invoiceContent != null) {
            mEcProductPurchaseApi.request.invoice_content = invoiceContent.id;
        }
        mEcProductPurchaseApi.request.invoice_title = invoiceTitle;
        if (cashgift != null) {
            mEcProductPurchaseApi.request.cashgift = cashgift.id;
        }
        if (coupon != null) {
            mEcProductPurchaseApi.request.coupon = coupon.id;
        }
        mEcProductPurchaseApi.request.comment = comment;
        // A non-empty score must be digits, because Integer.parseInt throws NumberFormatException
        // otherwise. The JSONException handlers below do not catch that exception, so it leaves
        // fastBuy before any request is made. An empty or null score leaves the request's score
        // unset.
        if (score != null && score.length() > 0) {
            mEcProductPurchaseApi.request.score = Integer.parseInt(score);
        }
        mEcProductPurchaseApi.httpApiResponse = httpApiResponse;

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcProductPurchaseApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcProductPurchaseApi.EcProductPurchaseService.class)
                .getEcProductPurchase(params);
        // Any subscription saved under this key by an earlier call is dropped before the new one
        // is subscribed and saved.
        subscriberCenter.unSubscribe(EcProductPurchaseApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcProductPurchaseApi.response.fromJson(jo);
                            order = mEcProductPurchaseApi.response.order;
                            mEcProductPurchaseApi.httpApiResponse.OnHttpResponse(mEcProductPurchaseApi);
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
        subscriberCenter.saveSubscription(EcProductPurchaseApi.apiURI, subscriber);
    }
}
