/*
 * Pairs the mobile reset call with its request and response models. One instance holds one of
 * each, created along with it, so a new Api object starts with empty models.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcAuthMobileResetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.auth.mobile.reset";

    public EcAuthMobileResetRequest request = new EcAuthMobileResetRequest();
    public EcAuthMobileResetResponse response = new EcAuthMobileResetResponse();

    public interface EcAuthMobileResetService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcAuthMobileReset(@FieldMap Map<String, String> params);
    }
}
