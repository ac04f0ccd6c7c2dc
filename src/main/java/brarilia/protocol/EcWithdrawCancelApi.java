/*
 * Binds the withdraw cancel call, holding a request and response per wrapper and a Retrofit
 * service that sends the parameters as a form-encoded POST.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcWithdrawCancelApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.withdraw.cancel";

    public EcWithdrawCancelRequest request = new EcWithdrawCancelRequest();
    public EcWithdrawCancelResponse response = new EcWithdrawCancelResponse();

    public interface EcWithdrawCancelService {
        /**
         * The POST runs only on subscription, once per subscriber, with one form field per map
         * entry.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcWithdrawCancel(@FieldMap Map<String, String> params);
    }
}
