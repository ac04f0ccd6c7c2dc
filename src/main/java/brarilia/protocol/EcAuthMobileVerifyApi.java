/*
 * Pairs the mobile verify call with its request and response models and a service whose only
 * method posts string form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcAuthMobileVerifyApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.auth.mobile.verify";

    public EcAuthMobileVerifyRequest request = new EcAuthMobileVerifyRequest();
    public EcAuthMobileVerifyResponse response = new EcAuthMobileVerifyResponse();

    public interface EcAuthMobileVerifyService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcAuthMobileVerify(@FieldMap Map<String, String> params);
    }
}
