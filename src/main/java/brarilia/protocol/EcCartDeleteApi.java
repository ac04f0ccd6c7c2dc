/*
 * Gives each instance its own fresh request and response objects and declares the Retrofit call
 * that form-posts a string map to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCartDeleteApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.cart.delete";

    public EcCartDeleteRequest request = new EcCartDeleteRequest();
    public EcCartDeleteResponse response = new EcCartDeleteResponse();

    public interface EcCartDeleteService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCartDelete(@FieldMap Map<String, String> params);
    }
}
