/*
 * Wires the shop unwatch call: each wrapper holds a request and response, and the nested service
 * posts an Object-valued map as form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcShopUnwatchApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.shop.unwatch";

    public EcShopUnwatchRequest request = new EcShopUnwatchRequest();
    public EcShopUnwatchResponse response = new EcShopUnwatchResponse();

    public interface EcShopUnwatchService {
        /**
         * Nothing is sent until subscription, and each value becomes text through Retrofit's
         * string converter, by default toString().
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcShopUnwatch(@FieldMap Map<String, Object> params);
    }
}
