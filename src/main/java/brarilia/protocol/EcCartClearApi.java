/*
 * Keeps a request and a response object for this endpoint and declares the Retrofit service that
 * posts them as form fields to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCartClearApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.cart.clear";

    public EcCartClearRequest request = new EcCartClearRequest();
    public EcCartClearResponse response = new EcCartClearResponse();

    public interface EcCartClearService {
        /**
         * Each map entry becomes one form field, and Retrofit refuses to send if any key or value
         * is null.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCartClear(@FieldMap Map<String, String> params);
    }
}
