/*
 * Asks the server to start payment of one order with a chosen payment code and keeps the payment
 * data it returns. pay parses the order id, fills an EcPaymentPayApi request, converts it to a
 * parameter map and subscribes a ProgressSubscriber to the Retrofit call. A successful reply is
 * decrypted and parsed, its three payment objects are copied into the public fields, and then the
 * caller's HttpApiResponse receives the api object.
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

import brarilia.protocol.EcPaymentPayApi;
import brarilia.protocol.PAYMENT_ALIPAY;
import brarilia.protocol.PAYMENT_UNIONPAY;
import brarilia.protocol.PAYMENT_WXPAY;

public class PaymentPayModel extends BaseModel {

    private EcPaymentPayApi mEcPaymentPayApi;

    /**
     * All three are overwritten together on each successful reply, even when the reply leaves one
     * null, so none keeps a value from an earlier payment.
     */
    public PAYMENT_ALIPAY alipay;
    public PAYMENT_WXPAY wxpay;
    public PAYMENT_UNIONPAY unionpay;

    public PaymentPayModel(Context context) {
        super(context);
    }

    public void pay(HttpApiResponse httpApiResponse, String id,String code, Dialog dialog) {

		mEcPaymentPayApi = new EcPaymentPayApi();
        // id must be a decimal integer string; "1024" becomes 1024, while any other text throws
        // NumberFormatException before a request is sent.
        mEcPaymentPayApi.request.order = Integer.parseInt(id);
        // The code is sent unchanged and picks which payment data the server fills.
        mEcPaymentPayApi.request.code = code;
        mEcPaymentPayApi.httpApiResponse = httpApiResponse;
        
		Map<String, Object> params = new HashMap<String, Object>();
		try {
            params = Utils.transformJsonToMap(mEcPaymentPayApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
			
		Observable<JSONObject> jsonObjectObservable = retrofit.create(EcPaymentPayApi.EcPaymentPayService.class).getEcPaymentPay(
                params);

		// Keyed by the endpoint URI, as saveSubscription is below, so repeated taps keep one
		// stored subscriber.
		subscriberCenter.unSubscribe(EcPaymentPayApi.apiURI);
		ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
                try {
                    if (getErrorCode()==0) {
                        if(json !=null) {
                            json = decryptData(json);
                            mEcPaymentPayApi.response.fromJson(json);
                            alipay = mEcPaymentPayApi.response.alipay;
                            wxpay = mEcPaymentPayApi.response.wxpay;
                            unionpay = mEcPaymentPayApi.response.unionpay;
                            // Runs only after the three fields are set, so the callback reads this
                            // reply's payment data.
                            mEcPaymentPayApi.httpApiResponse.OnHttpResponse(mEcPaymentPayApi);
                        }
                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		};
		CoreUtil.subscribe(jsonObjectObservable,subscriber);
		subscriberCenter.saveSubscription(EcPaymentPayApi.apiURI,subscriber);
	}

}
