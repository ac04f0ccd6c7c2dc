/*
 * Couples request and response holders with a Retrofit interface that form-posts a map of
 * arbitrary values to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcOrderGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.order.get";

    public EcOrderGetRequest request = new EcOrderGetRequest();
    public EcOrderGetResponse response = new EcOrderGetResponse();

    public interface EcOrderGetService {
        /**
         * Each value is converted to a string before sending, toString() by default. Retrofit
         * throws on a null key or value.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcOrderGet(@FieldMap Map<String, Object> params);
    }
}
