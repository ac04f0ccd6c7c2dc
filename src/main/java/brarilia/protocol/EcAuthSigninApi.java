/*
 * Pairs the sign-in call with its request and response models. apiURI names the call both for
 * Retrofit and in HttpSubscriberCenter, so changing it moves the request path and the subscriber
 * key together.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcAuthSigninApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.auth.signin";

    public EcAuthSigninRequest request = new EcAuthSigninRequest();
    public EcAuthSigninResponse response = new EcAuthSigninResponse();

    public interface EcAuthSigninService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcAuthSignin(@FieldMap Map<String, String> params);
    }
}
