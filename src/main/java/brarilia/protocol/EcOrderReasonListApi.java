/*
 * Pairs fresh request and response objects with the Retrofit call that form-posts string fields to
 * apiURI and emits JSON.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcOrderReasonListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.order.reason.list";

    public EcOrderReasonListRequest request = new EcOrderReasonListRequest();
    public EcOrderReasonListResponse response = new EcOrderReasonListResponse();

    public interface EcOrderReasonListService {
        /**
         * Each map entry becomes one form field. Retrofit throws instead of sending when any key
         * or value is null.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcOrderReasonList(@FieldMap Map<String, String> params);
    }
}
