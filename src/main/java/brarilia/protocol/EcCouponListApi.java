/*
 * Gives each instance fresh request and response holders, and declares the Retrofit form POST to
 * apiURI that emits a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCouponListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.coupon.list";

    /**
     * Field initializers run per construction, so request and response start new for every
     * EcCouponListApi.
     */
    public EcCouponListRequest request = new EcCouponListRequest();
    public EcCouponListResponse response = new EcCouponListResponse();

    public interface EcCouponListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCouponList(@FieldMap Map<String, String> params);
    }
}
