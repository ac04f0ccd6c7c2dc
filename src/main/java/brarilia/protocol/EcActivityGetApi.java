/*
 * Pairs the single-activity call with its models. request supplies the activity id to post,
 * response is where the JSON answer gets parsed, and the nested Retrofit interface sends the form.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcActivityGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.activity.get";

    public EcActivityGetRequest request = new EcActivityGetRequest();
    public EcActivityGetResponse response = new EcActivityGetResponse();

    public interface EcActivityGetApiService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getActivityInfo(@FieldMap Map<String, Object> params);
    }
}
