/*
 * Gives each instance its own request and response holders and declares the Retrofit form POST of
 * string fields to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcOrderCancelApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.order.cancel";

    public EcOrderCancelRequest request = new EcOrderCancelRequest();
    public EcOrderCancelResponse response = new EcOrderCancelResponse();

    public interface EcOrderCancelService {
        /**
         * No request leaves until the Observable is subscribed. Each further subscription sends
         * the POST again.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcOrderCancel(@FieldMap Map<String, String> params);
    }
}
