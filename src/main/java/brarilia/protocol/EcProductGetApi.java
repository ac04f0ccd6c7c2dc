/*
 * Pairs request and response objects with a Retrofit service that sends string form fields to
 * apiURI and yields a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcProductGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.product.get";

    public EcProductGetRequest request = new EcProductGetRequest();
    public EcProductGetResponse response = new EcProductGetResponse();

    public interface EcProductGetService {
        /**
         * The POST happens on subscription, and a second subscription repeats it with the same
         * params.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcProductGet(@FieldMap Map<String, String> params);
    }
}
