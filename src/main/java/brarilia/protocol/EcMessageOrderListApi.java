/*
 * Pairs this endpoint's request with an EcMessageOrderListResponse and a Retrofit service that
 * form-posts string fields to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcMessageOrderListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.message.order.list";

    public EcMessageOrderListRequest request = new EcMessageOrderListRequest();
    /**
     * This one instance lives as long as the Api object. Parsing two 10-message replies into it
     * leaves 20 entries in messages.
     */
    public EcMessageOrderListResponse response = new EcMessageOrderListResponse();

    public interface EcMessageOrderListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcMessageOrderList(@FieldMap Map<String, String> params);
    }
}
