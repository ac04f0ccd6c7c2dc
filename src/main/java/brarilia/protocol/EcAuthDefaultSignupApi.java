/*
 * Pairs the default signup call with its request and response models and a Retrofit interface that
 * posts string form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcAuthDefaultSignupApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.auth.default.signup";

    public EcAuthDefaultSignupRequest request = new EcAuthDefaultSignupRequest();
    public EcAuthDefaultSignupResponse response = new EcAuthDefaultSignupResponse();

    public interface EcAuthDefaultSignupService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcAuthDefaultSignup(@FieldMap Map<String, String> params);
    }
}
