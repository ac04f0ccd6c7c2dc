/*
 * Declares the product unlike call, pairing a request and response created per wrapper with a
 * Retrofit service that posts form-encoded fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcProductUnlikeApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.product.unlike";

    public EcProductUnlikeRequest request = new EcProductUnlikeRequest();
    public EcProductUnlikeResponse response = new EcProductUnlikeResponse();

    public interface EcProductUnlikeService {
        /**
         * Retrofit throws if the field map has a null key or value, so optional parameters must be
         * left out of the map, not set to null.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcProductUnlike(@FieldMap Map<String, String> params);
    }
}
