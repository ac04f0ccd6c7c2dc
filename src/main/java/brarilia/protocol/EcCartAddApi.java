/*
 * Pairs the add-to-cart call with its request and response models. Both are created with the Api
 * object and live as long as it does.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCartAddApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.cart.add";

    public EcCartAddRequest request = new EcCartAddRequest();
    public EcCartAddResponse response = new EcCartAddResponse();

    public interface EcCartAddService {
        /**
         * Only String values fit this map.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCartAdd(@FieldMap Map<String, String> params);
    }
}
