/*
 * Holds request and response objects and declares a Retrofit form POST to apiURI whose parameter
 * values can be any type.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcOrderReviewApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.order.review";

    public EcOrderReviewRequest request = new EcOrderReviewRequest();
    public EcOrderReviewResponse response = new EcOrderReviewResponse();

    public interface EcOrderReviewService {
        /**
         * Values are converted to text with Retrofit's string converter, toString() by default, so
         * Double 4.5 is sent as "4.5". A null value is rejected.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcOrderReview(@FieldMap Map<String, Object> params);
    }
}
