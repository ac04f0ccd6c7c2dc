/*
 * Holds this endpoint's request and response objects and the Retrofit interface whose method
 * form-posts a string map to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcConsigneeDeleteApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.consignee.delete";

    public EcConsigneeDeleteRequest request = new EcConsigneeDeleteRequest();
    public EcConsigneeDeleteResponse response = new EcConsigneeDeleteResponse();

    public interface EcConsigneeDeleteService {
        /**
         * Nothing goes over the network until the Observable is subscribed, and each subscription
         * repeats the POST.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcConsigneeDelete(@FieldMap Map<String, String> params);
    }
}
