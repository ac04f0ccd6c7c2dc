/*
 * Describes the shop watch call: request and response objects come with each wrapper, and a
 * Retrofit service posts the parameter map form-encoded.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcShopWatchApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.shop.watch";

    public EcShopWatchRequest request = new EcShopWatchRequest();
    public EcShopWatchResponse response = new EcShopWatchResponse();

    public interface EcShopWatchService {
        /**
         * Values may be any Object; Retrofit writes them as text and throws on a null key or
         * value.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcShopWatch(@FieldMap Map<String, Object> params);
    }
}
