/*
 * Builds one checkout request from the chosen shop, consignee, shipping, optional invoice, gift,
 * coupon, points and cart line ids, sends it, and stores the created order in order before calling
 * the listener. Optional objects contribute only their id and are skipped when null, so the
 * request keeps its own defaults for them. The request object lives in a field that the anonymous
 * subscriber parses into, and the subscription is filed under the checkout URI after cancelling
 * any pending checkout.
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
import brarilia.protocol.EcCartCheckoutApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER;

/**
 * Turns the chosen cart lines of one shop into an order; the new order is kept in order.
 */
public class CheckoutCartModel extends BaseModel {
    private EcCartCheckoutApi mEcCartCheckoutApi;

    /**
     * Set only from a successful answer; a failed checkout leaves the previous order, which starts
     * as null.
     */
    public ORDER order;

    public CheckoutCartModel(Context context) {
        super(context);
    }

    /**
     * The invoice arguments are null when no invoice is wanted, cashgift and coupon when none is
     * chosen; score is the typed text and may be empty.
     */
    public void checkout(HttpApiResponse httpApiResponse, String shop, String consigneeId, String shippingId,
                         INVOICE_TYPE invoiceType, INVOICE_CONTENT invoiceContent, String invoiceTitle,
                         CASHGIFT cashgift, COUPON coupon, String comment, String score,
                         ArrayList<String> cartGoodIds, Dialog dialog) {
        mEcCartCheckoutApi = new EcCartCheckoutApi();
        mEcCartCheckoutApi.request.shop = shop;
        mEcCartCheckoutApi.request.consignee = consigneeId;
        mEcCartCheckoutApi.request.shipping = shippingId;
        if (invoiceType != null) {
            mEcCartCheckoutApi.request.invoice_type = invoiceType.id;
        }
        if (invoiceContent != null) {
            mEcCartCheckoutApi.request.invoice_content = invoiceContent.id;
        }
        // Title and comment are sent as given, even when null, unlike the invoice type and content
        // ids guarded above.
        mEcCartCheckoutApi.request.invoice_title = invoiceTitle;
        if (cashgift != null) {
            mEcCartCheckoutApi.request.cashgift = cashgift.id;
        }
        if (coupon != null) {
            mEcCartCheckoutApi.request.coupon = coupon.id;
        }
        mEcCartCheckoutApi.request.comment = comment;
        // A null or empty score sends no points; "120" becomes 120, while text such as "12a"
        // throws NumberFormatException, which is logged and leaves the request's score untouched.
        if (score != null && score.length() > 0) {
            try {
                mEcCartCheckoutApi.request.score = Integer.parseInt(score);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // With null ids, the request's own cart_good_id is kept.
        if (cartGoodIds != null) {
            mEcCartCheckoutApi.request.cart_good_id = cartGoodIds;
        }
        mEcCartCheckoutApi.httpApiResponse = httpApiResponse;

        // If toJson fails, params stays empty and the checkout is still sent.
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params = Utils.transformJsonToMap(mEcCartCheckoutApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<JSONObject> observable = retrofit.create(EcCartCheckoutApi.EcCartCheckoutService.class)
                .getEcCartCheckout(params);
        subscriberCenter.unSubscribe(EcCartCheckoutApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            mEcCartCheckoutApi.response.fromJson(jo);
                            // Assigned before OnHttpResponse so the listener can read the new
                            // order from this model.
                            order = mEcCartCheckoutApi.response.order;
                            mEcCartCheckoutApi.httpApiResponse.OnHttpResponse(mEcCartCheckoutApi);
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
        subscriberCenter.saveSubscription(EcCartCheckoutApi.apiURI, subscriber);
    }
}
