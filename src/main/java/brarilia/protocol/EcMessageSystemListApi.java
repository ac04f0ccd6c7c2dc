/*
 * Pairs this endpoint's request with an EcMessageSystemListResponse and a Retrofit service that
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

public class EcMessageSystemListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.message.system.list";

    public EcMessageSystemListRequest request = new EcMessageSystemListRequest();
    /**
     * The response is created once per Api object. Parsing a 5-message reply and then a 3-message
     * reply into it leaves 8 entries in messages.
     */
    public EcMessageSystemListResponse response = new EcMessageSystemListResponse();

    public interface EcMessageSystemListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcMessageSystemList(@FieldMap Map<String, String> params);
    }
}
