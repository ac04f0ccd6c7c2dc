/*
 * Describes the withdraw info call: per-wrapper request and response objects and a Retrofit
 * service posting form-encoded parameters.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcWithdrawInfoApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.withdraw.info";

    public EcWithdrawInfoRequest request = new EcWithdrawInfoRequest();
    public EcWithdrawInfoResponse response = new EcWithdrawInfoResponse();

    public interface EcWithdrawInfoService {
        /**
         * Retrofit turns every map entry into a form field and throws on a null key or value.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcWithdrawInfo(@FieldMap Map<String, String> params);
    }
}
