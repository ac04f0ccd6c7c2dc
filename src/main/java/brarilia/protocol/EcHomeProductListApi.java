/*
 * Holds request and response objects and declares a Retrofit form POST to apiURI whose parameter
 * values may be of any type.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcHomeProductListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.home.product.list";

    public EcHomeProductListRequest request = new EcHomeProductListRequest();
    public EcHomeProductListResponse response = new EcHomeProductListResponse();

    public interface EcHomeProductListService {
        /**
         * Object values are turned into text by Retrofit's string converter, by default
         * toString(), so an Integer 3 is sent as "3". A null value is rejected.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcHomeProductList(@FieldMap Map<String, Object> params);
    }
}
