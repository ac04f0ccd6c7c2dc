/*
 * Pairs the cart checkout call with its request and response models. Its service accepts
 * Object-valued form fields, which Retrofit writes as text through toString().
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCartCheckoutApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.cart.checkout";

    public EcCartCheckoutRequest request = new EcCartCheckoutRequest();
    public EcCartCheckoutResponse response = new EcCartCheckoutResponse();

    public interface EcCartCheckoutService {
        /**
         * Subscribing sends the POST, and the Observable then emits the parsed JSONObject body
         * once.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCartCheckout(@FieldMap Map<String, Object> params);
    }
}
