/*
 * Ties the liked-products list call to its request and response objects, which start non-null with
 * each wrapper, and to a Retrofit service that sends the call as a form-encoded POST.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcProductLikedListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.product.liked.list";

    public EcProductLikedListRequest request = new EcProductLikedListRequest();
    public EcProductLikedListResponse response = new EcProductLikedListResponse();

    public interface EcProductLikedListService {
        /**
         * Each map entry becomes one form field, and a null key or value makes Retrofit throw.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcProductLikedList(@FieldMap Map<String, String> params);
    }
}
