/*
 * Groups this endpoint's request and response objects with a Retrofit interface that posts a
 * string map as form fields to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCouponAvailableApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.coupon.available";

    public EcCouponAvailableRequest request = new EcCouponAvailableRequest();
    public EcCouponAvailableResponse response = new EcCouponAvailableResponse();

    public interface EcCouponAvailableService {
        /**
         * Each map entry becomes one form field. Retrofit refuses null keys and values rather than
         * sending them.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCouponAvailable(@FieldMap Map<String, String> params);
    }
}
