/*
 * Couples this endpoint's request and response objects with a Retrofit service that sends a string
 * map as a form-encoded POST to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCashgiftAvailableApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.cashgift.available";

    public EcCashgiftAvailableRequest request = new EcCashgiftAvailableRequest();
    public EcCashgiftAvailableResponse response = new EcCashgiftAvailableResponse();

    public interface EcCashgiftAvailableService {
        /**
         * The string map is sent as form fields. An empty map still produces a POST, just with an
         * empty form body.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCashgiftAvailable(@FieldMap Map<String, String> params);
    }
}
