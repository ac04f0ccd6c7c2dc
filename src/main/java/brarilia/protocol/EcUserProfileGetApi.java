/*
 * Wires the profile get call to per-wrapper request and response objects and to a Retrofit service
 * that sends form-encoded parameters.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcUserProfileGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.user.profile.get";

    /**
     * These are created with the wrapper, so reusing one wrapper reuses these same two objects.
     */
    public EcUserProfileGetRequest request = new EcUserProfileGetRequest();
    public EcUserProfileGetResponse response = new EcUserProfileGetResponse();

    public interface EcUserProfileGetService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcUserProfileGet(@FieldMap Map<String, String> params);
    }
}
