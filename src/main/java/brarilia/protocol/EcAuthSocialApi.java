/*
 * Pairs the social auth call with its request and response models. Its Retrofit service posts
 * string form fields and emits the raw JSONObject answer.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcAuthSocialApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.auth.social";

    public EcAuthSocialRequest request = new EcAuthSocialRequest();
    public EcAuthSocialResponse response = new EcAuthSocialResponse();

    public interface EcAuthSocialService {
        /**
         * Map entries are form-encoded in the map's own iteration order.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcAuthSocial(@FieldMap Map<String, String> params);
    }
}
