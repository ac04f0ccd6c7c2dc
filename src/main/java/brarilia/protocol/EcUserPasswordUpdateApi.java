/*
 * Declares the password update call, with a request and response created per wrapper and a
 * Retrofit service sending the parameters as a form-encoded POST.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcUserPasswordUpdateApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.user.password.update";

    public EcUserPasswordUpdateRequest request = new EcUserPasswordUpdateRequest();
    public EcUserPasswordUpdateResponse response = new EcUserPasswordUpdateResponse();

    public interface EcUserPasswordUpdateService {
        /**
         * Each entry becomes one form field, and the call goes out only when the Observable is
         * subscribed.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcUserPasswordUpdate(@FieldMap Map<String, String> params);
    }
}
