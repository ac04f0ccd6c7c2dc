/*
 * Describes the product review list call, with its own request and response per wrapper and a
 * Retrofit service that posts form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcReviewProductListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.review.product.list";

    public EcReviewProductListRequest request = new EcReviewProductListRequest();
    public EcReviewProductListResponse response = new EcReviewProductListResponse();

    public interface EcReviewProductListService {
        /**
         * Nothing is sent until the Observable is subscribed, and each entry of params becomes one
         * form field.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcReviewProductList(@FieldMap Map<String, String> params);
    }
}
