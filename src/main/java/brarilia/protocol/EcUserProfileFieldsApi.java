/*
 * Describes the profile fields call: each wrapper owns a request and response, and the nested
 * Retrofit service posts its parameters form-encoded.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcUserProfileFieldsApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.user.profile.fields";

    public EcUserProfileFieldsRequest request = new EcUserProfileFieldsRequest();
    public EcUserProfileFieldsResponse response = new EcUserProfileFieldsResponse();

    public interface EcUserProfileFieldsService {
        /**
         * Retrofit builds one form field per map entry and rejects null keys or values before
         * sending.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcUserProfileFields(@FieldMap Map<String, String> params);
    }
}
