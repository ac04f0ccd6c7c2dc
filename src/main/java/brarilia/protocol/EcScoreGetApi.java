/*
 * Declares the score get call: a request and response made with each wrapper, and a Retrofit
 * service that posts form-encoded parameters.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcScoreGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.score.get";

    public EcScoreGetRequest request = new EcScoreGetRequest();
    public EcScoreGetResponse response = new EcScoreGetResponse();

    public interface EcScoreGetService {
        /**
         * A null key or value in params makes Retrofit throw before anything is sent.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcScoreGet(@FieldMap Map<String, String> params);
    }
}
