/*
 * Wires the withdraw submit call: each wrapper owns a request and response, and the nested
 * Retrofit service posts the parameters as form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcWithdrawSubmitApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.withdraw.submit";

    public EcWithdrawSubmitRequest request = new EcWithdrawSubmitRequest();
    public EcWithdrawSubmitResponse response = new EcWithdrawSubmitResponse();

    public interface EcWithdrawSubmitService {
        /**
         * A null key or value in params makes Retrofit throw, and every other entry is sent as one
         * field.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcWithdrawSubmit(@FieldMap Map<String, String> params);
    }
}
