/*
 * Binds the shop get call: a request and response per wrapper, and a Retrofit service that posts
 * an untyped parameter map as a form.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcShopGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.shop.get";

    public EcShopGetRequest request = new EcShopGetRequest();
    public EcShopGetResponse response = new EcShopGetResponse();

    public interface EcShopGetService {
        /**
         * Retrofit converts each Object value to text, by default with toString(), before it
         * becomes a field.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcShopGet(@FieldMap Map<String, Object> params);
    }
}
