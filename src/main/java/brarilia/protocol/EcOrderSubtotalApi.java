/*
 * Keeps per-instance request and response holders and declares a Retrofit form POST of
 * arbitrary-typed values to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcOrderSubtotalApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.order.subtotal";

    public EcOrderSubtotalRequest request = new EcOrderSubtotalRequest();
    public EcOrderSubtotalResponse response = new EcOrderSubtotalResponse();

    public interface EcOrderSubtotalService {
        /**
         * Every value passes through the string converter before it is encoded. The call runs once
         * for each subscription to the Observable.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcOrderSubtotal(@FieldMap Map<String, Object> params);
    }
}
