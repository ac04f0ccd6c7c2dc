/*
 * Keeps this endpoint's request and response objects and declares a Retrofit form POST to apiURI
 * that takes untyped parameter values.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcOrderConfirmApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.order.confirm";

    public EcOrderConfirmRequest request = new EcOrderConfirmRequest();
    public EcOrderConfirmResponse response = new EcOrderConfirmResponse();

    public interface EcOrderConfirmService {
        /**
         * Values are stringified by Retrofit's converter, toString() by default, so a Long 42 is
         * sent as "42". A null key or value fails the call.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcOrderConfirm(@FieldMap Map<String, Object> params);
    }
}
