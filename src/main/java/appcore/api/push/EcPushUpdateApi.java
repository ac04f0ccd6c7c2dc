/*
 * Declares the form-encoded POST call ecapi.push.update for Retrofit. Its service method posts the
 * given fields and emits the JSONObject reply through an RxJava Observable.
 */
package appcore.api.push;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcPushUpdateApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.push.update";

    /**
     * Each instance starts with its own new request and response object, so two calls made through
     * different instances do not share them.
     */
    public EcPushUpdateRequest request = new EcPushUpdateRequest();
    public EcPushUpdateResponse response = new EcPushUpdateResponse();

    public interface EcPushUpdateService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcPushUpdate(@FieldMap Map<String, String> params);
    }
}
