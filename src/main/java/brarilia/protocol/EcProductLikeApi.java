/*
 * Keeps this endpoint's request and response holders and declares the Retrofit call that
 * form-posts string parameters to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcProductLikeApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.product.like";

    public EcProductLikeRequest request = new EcProductLikeRequest();
    public EcProductLikeResponse response = new EcProductLikeResponse();

    public interface EcProductLikeService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcProductLike(@FieldMap Map<String, String> params);
    }
}
