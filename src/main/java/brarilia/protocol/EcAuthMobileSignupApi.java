/*
 * Pairs the mobile signup call with its request and response models. Its Retrofit service posts a
 * string map as a URL-encoded form body to the relative path in apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcAuthMobileSignupApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.auth.mobile.signup";

    public EcAuthMobileSignupRequest request = new EcAuthMobileSignupRequest();
    public EcAuthMobileSignupResponse response = new EcAuthMobileSignupResponse();

    public interface EcAuthMobileSignupService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcAuthMobileSignup(@FieldMap Map<String, String> params);
    }
}
