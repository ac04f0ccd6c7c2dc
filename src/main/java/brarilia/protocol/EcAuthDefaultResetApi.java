/*
 * Pairs this auth reset call with its request and response models. Its service takes Map<String,
 * String>, so every form value must be turned into text before the call, unlike the Object maps of
 * the activity calls.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcAuthDefaultResetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.auth.default.reset";

    public EcAuthDefaultResetRequest request = new EcAuthDefaultResetRequest();
    public EcAuthDefaultResetResponse response = new EcAuthDefaultResetResponse();

    public interface EcAuthDefaultResetService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcAuthDefaultReset(@FieldMap Map<String, String> params);
    }
}
