/*
 * Declares the form-encoded POST to apiURI through Retrofit and keeps one request and one response
 * object on each instance.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCartUpdateApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.cart.update";

    public EcCartUpdateRequest request = new EcCartUpdateRequest();
    public EcCartUpdateResponse response = new EcCartUpdateResponse();

    public interface EcCartUpdateService {
        /**
         * Each subscription to the returned Observable makes its own HTTP call, and nothing is
         * sent before something subscribes.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCartUpdate(@FieldMap Map<String, String> params);
    }
}
