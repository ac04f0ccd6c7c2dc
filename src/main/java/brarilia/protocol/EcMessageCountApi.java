/*
 * Keeps request and response holders and declares a Retrofit form POST to apiURI that accepts
 * values of any type.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcMessageCountApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.message.count";

    public EcMessageCountRequest request = new EcMessageCountRequest();
    public EcMessageCountResponse response = new EcMessageCountResponse();

    public interface EcMessageCountService {
        /**
         * Each Object value is rendered to text through Retrofit's string converter, toString() by
         * default. For example, Boolean true is sent as "true".
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcMessageCount(@FieldMap Map<String, Object> params);
    }
}
