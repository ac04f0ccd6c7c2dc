/*
 * Declares the profile update call: a request and response made with each wrapper, plus a Retrofit
 * service that posts the parameters as a form.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcUserProfileUpdateApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.user.profile.update";

    public EcUserProfileUpdateRequest request = new EcUserProfileUpdateRequest();
    public EcUserProfileUpdateResponse response = new EcUserProfileUpdateResponse();

    public interface EcUserProfileUpdateService {
        /**
         * Each entry is sent as one form field, and a null key or value makes Retrofit throw.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcUserProfileUpdate(@FieldMap Map<String, String> params);
    }
}
