/*
 * Declares the Retrofit form POST to apiURI with arbitrary-typed values, alongside the
 * per-instance request and response objects.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcOrderListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.order.list";

    public EcOrderListRequest request = new EcOrderListRequest();
    public EcOrderListResponse response = new EcOrderListResponse();

    public interface EcOrderListService {
        /**
         * An Integer page value of 2 is written as the form text "2" through Retrofit's string
         * converter. Null values are refused.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcOrderList(@FieldMap Map<String, Object> params);
    }
}
