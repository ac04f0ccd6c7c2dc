/*
 * Declares the form-encoded POST call ecapi.config.get for Retrofit. Its service method sends a
 * map of form fields and emits the reply, parsed as a JSONObject, through an RxJava Observable.
 */
package appcore.api.config;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcConfigGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.config.get";

    public EcConfigGetRequest request = new EcConfigGetRequest();
    public EcConfigGetResponse response = new EcConfigGetResponse();

    public interface EcConfigGetService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcConfigGet(@FieldMap Map<String, String> params);
    }
}
