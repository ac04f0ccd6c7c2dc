/*
 * Couples this endpoint's request and response objects with a Retrofit service that form-posts
 * any-typed values to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcPaymentPayApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.payment.pay";

    public EcPaymentPayRequest request = new EcPaymentPayRequest();
    public EcPaymentPayResponse response = new EcPaymentPayResponse();

    public interface EcPaymentPayService {
        /**
         * Each value is sent as the text Retrofit's string converter produces, toString() by
         * default. A null key or value aborts the call.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcPaymentPay(@FieldMap Map<String, Object> params);
    }
}
