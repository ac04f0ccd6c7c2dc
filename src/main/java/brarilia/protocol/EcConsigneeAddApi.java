/*
 * Declares the Retrofit form POST to apiURI and keeps a per-instance request and response object
 * for that call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcConsigneeAddApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.consignee.add";

    public EcConsigneeAddRequest request = new EcConsigneeAddRequest();
    public EcConsigneeAddResponse response = new EcConsigneeAddResponse();

    public interface EcConsigneeAddService {
        /**
         * The reply arrives as a raw JSONObject. Turning it into the response field's type is left
         * to whoever subscribes.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcConsigneeAdd(@FieldMap Map<String, String> params);
    }
}
