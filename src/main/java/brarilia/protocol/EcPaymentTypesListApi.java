/*
 * Declares the Retrofit form POST of string fields to apiURI and gives every instance fresh
 * request and response holders.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcPaymentTypesListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.payment.types.list";

    /**
     * Because these fields are initialized per instance, separate EcPaymentTypesListApi objects
     * never share request or response state.
     */
    public EcPaymentTypesListRequest request = new EcPaymentTypesListRequest();
    public EcPaymentTypesListResponse response = new EcPaymentTypesListResponse();

    public interface EcPaymentTypesListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcPaymentTypesList(@FieldMap Map<String, String> params);
    }
}
