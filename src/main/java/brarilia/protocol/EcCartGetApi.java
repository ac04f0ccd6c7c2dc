/*
 * Ties this endpoint's request and response holders to a Retrofit interface whose one method posts
 * form fields and emits the reply as a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCartGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.cart.get";

    /**
     * These are created per instance, so two EcCartGetApi objects never share request or response
     * data.
     */
    public EcCartGetRequest request = new EcCartGetRequest();
    public EcCartGetResponse response = new EcCartGetResponse();

    public interface EcCartGetService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCartGet(@FieldMap Map<String, String> params);
    }
}
