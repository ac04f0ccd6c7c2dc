/*
 * Pairs the mobile send call with its request and response models. The service returns an untyped
 * JSONObject, so any typed view of the answer comes from the response model, not from Retrofit.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcAuthMobileSendApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.auth.mobile.send";

    public EcAuthMobileSendRequest request = new EcAuthMobileSendRequest();
    public EcAuthMobileSendResponse response = new EcAuthMobileSendResponse();

    public interface EcAuthMobileSendService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcAuthMobileSend(@FieldMap Map<String, String> params);
    }
}
