/*
 * Bundles request and response holders with a Retrofit service posting a map of any-typed values
 * as form fields to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcOrderPriceApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.order.price";

    public EcOrderPriceRequest request = new EcOrderPriceRequest();
    public EcOrderPriceResponse response = new EcOrderPriceResponse();

    public interface EcOrderPriceService {
        /**
         * Retrofit's string converter turns each value into text, toString() by default.
         * Subscribing is what actually sends the POST.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcOrderPrice(@FieldMap Map<String, Object> params);
    }
}
