/*
 * Keeps one request and one response object per instance, and declares the Retrofit service that
 * sends a form-encoded POST of string fields to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcConsigneeSetdefaultApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.consignee.setdefault";

    public EcConsigneeSetdefaultRequest request = new EcConsigneeSetdefaultRequest();
    public EcConsigneeSetdefaultResponse response = new EcConsigneeSetdefaultResponse();

    public interface EcConsigneeSetdefaultService {
        /**
         * apiURI can appear in this annotation only because it is a compile-time constant. Turning
         * it into a computed value would stop this from compiling.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcConsigneeSetdefault(@FieldMap Map<String, String> params);
    }
}
