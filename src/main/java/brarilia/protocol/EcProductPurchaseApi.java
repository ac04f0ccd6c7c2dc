/*
 * Wires the product purchase call: each wrapper owns fresh request and response objects, and its
 * nested service posts form fields built from an untyped map.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcProductPurchaseApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.product.purchase";

    public EcProductPurchaseRequest request = new EcProductPurchaseRequest();
    public EcProductPurchaseResponse response = new EcProductPurchaseResponse();

    public interface EcProductPurchaseService {
        /**
         * Values are Objects, so Retrofit turns each into text with its string converter, by
         * default toString(), and rejects null values.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcProductPurchase(@FieldMap Map<String, Object> params);
    }
}
