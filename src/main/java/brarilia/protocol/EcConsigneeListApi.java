/*
 * Pairs fresh request and response objects with a Retrofit service that posts string form fields
 * to apiURI and yields JSON.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcConsigneeListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.consignee.list";

    public EcConsigneeListRequest request = new EcConsigneeListRequest();
    public EcConsigneeListResponse response = new EcConsigneeListResponse();

    public interface EcConsigneeListService {
        /**
         * Every entry of params is written as a name=value form field. Retrofit throws if a key or
         * value is null.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcConsigneeList(@FieldMap Map<String, String> params);
    }
}
