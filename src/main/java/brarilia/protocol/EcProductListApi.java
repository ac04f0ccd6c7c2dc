/*
 * Describes the product list call for the HTTP wrapper: a request and response object made with
 * each instance, plus a Retrofit service that posts the parameters as a form.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcProductListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.product.list";

    public EcProductListRequest request = new EcProductListRequest();
    public EcProductListResponse response = new EcProductListResponse();

    public interface EcProductListService {
        /**
         * Nothing is sent until the returned Observable is subscribed, and every map entry becomes
         * one form field.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcProductList(@FieldMap Map<String, String> params);
    }
}
