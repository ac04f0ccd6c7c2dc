/*
 * Declares the Retrofit POST that sends string form fields to apiURI, next to the request and
 * response holders each instance owns.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcConsigneeUpdateApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.consignee.update";

    public EcConsigneeUpdateRequest request = new EcConsigneeUpdateRequest();
    public EcConsigneeUpdateResponse response = new EcConsigneeUpdateResponse();

    public interface EcConsigneeUpdateService {
        /**
         * Subscribing runs the call. Subscribing twice sends two separate POSTs with the same
         * params.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcConsigneeUpdate(@FieldMap Map<String, String> params);
    }
}
