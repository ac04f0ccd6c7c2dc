/*
 * Describes the shipping status get call with per-wrapper request and response objects and a
 * Retrofit service sending form-encoded parameters.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcShippingStatusGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.shipping.status.get";

    /**
     * Both exist from construction, so callers can fill request and read response without first
     * checking for null.
     */
    public EcShippingStatusGetRequest request = new EcShippingStatusGetRequest();
    public EcShippingStatusGetResponse response = new EcShippingStatusGetResponse();

    public interface EcShippingStatusGetService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcShippingStatusGet(@FieldMap Map<String, String> params);
    }
}
