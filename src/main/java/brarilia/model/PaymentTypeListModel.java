/*
 * Fetches the payment methods available for an order and keeps the latest result in payment_types.
 * list puts the order into a new request, turns the request's JSON into a parameter map, calls the
 * Retrofit service, and registers the subscriber under the API's apiURI key. When a response
 * arrives with error code zero and a non-null body, the parsed list replaces the contents of
 * payment_types. Only after that is the caller's HttpApiResponse notified, so the listener can
 * read the field directly.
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

import brarilia.protocol.EcPaymentTypesListApi;
import brarilia.protocol.PAYMENT_TYPE;

/**
 * 支付方式列表
 */
public class PaymentTypeListModel extends BaseModel {

    private EcPaymentTypesListApi mEcPaymentTypesListApi;
    /**
     * The list instance created in the constructor is kept for the model's lifetime and only
     * refilled, so references held elsewhere see each new result.
     */
    public ArrayList<PAYMENT_TYPE> payment_types;

    public PaymentTypeListModel(Context context)
    {
        super(context);
        payment_types = new ArrayList<>();
    }

    public void list(HttpApiResponse httpApiResponse,String order,Dialog loading){
        mEcPaymentTypesListApi =  new EcPaymentTypesListApi();
        mEcPaymentTypesListApi.request.order = order;
        mEcPaymentTypesListApi.httpApiResponse = httpApiResponse;

        Map<String,String> params = new HashMap<>();
        try{
            // If toJson throws, params stays the empty map created above and the request is still
            // sent, without parameters.
            params = Utils.transformJsonToMap(mEcPaymentTypesListApi.request.toJson());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        Observable<JSONObject> mObservable = retrofit.create(EcPaymentTypesListApi.EcPaymentTypesListService.class).getEcPaymentTypesList(params);
        // Uses the same apiURI key that saveSubscription stores the new subscriber under at the
        // end of this method.
        subscriberCenter.unSubscribe(EcPaymentTypesListApi.apiURI);
        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override public void onNext(JSONObject jsonObject) {
                try {
                    // A non-zero code only shows the error text and never reaches the listener; a
                    // null body with code zero is ignored in the same way.
                    if (getErrorCode() == 0) {
                        if(jsonObject != null ) {
                            JSONObject decryJo = decryptData(jsonObject);
                            mEcPaymentTypesListApi.response.fromJson(decryJo);
                            // Clearing before addAll makes the result a replacement rather than an
                            // accumulation across repeated calls.
                            payment_types.clear();
                            payment_types.addAll(mEcPaymentTypesListApi.response.payment_types);
                            mEcPaymentTypesListApi.httpApiResponse.OnHttpResponse(mEcPaymentTypesListApi);
                        }
                    }
                    else
                    {
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(mObservable, subscriber);
        subscriberCenter.saveSubscription(EcPaymentTypesListApi.apiURI,subscriber);
    }
}
