/*
 * Declares the watched-shops list call, holding a request and response per wrapper and a Retrofit
 * service that sends an Object-valued map as a form.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcShopWatchingListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.shop.watching.list";

    public EcShopWatchingListRequest request = new EcShopWatchingListRequest();
    public EcShopWatchingListResponse response = new EcShopWatchingListResponse();

    public interface EcShopWatchingListService {
        /**
         * Each entry becomes one form field, and numbers and other objects go out as their
         * toString() text under Retrofit's default converter.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcShopWatchingList(@FieldMap Map<String, Object> params);
    }
}
