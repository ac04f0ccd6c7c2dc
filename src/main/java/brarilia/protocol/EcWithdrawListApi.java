/*
 * Declares the withdraw list call, with request and response made per wrapper and a service that
 * Retrofit turns into a form-encoded POST.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcWithdrawListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.withdraw.list";

    public EcWithdrawListRequest request = new EcWithdrawListRequest();
    public EcWithdrawListResponse response = new EcWithdrawListResponse();

    public interface EcWithdrawListService {
        /**
         * Nothing is sent until the Observable is subscribed, and each entry of params becomes one
         * form field.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcWithdrawList(@FieldMap Map<String, String> params);
    }
}
