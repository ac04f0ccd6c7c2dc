/*
 * Declares the Retrofit interface for a form-encoded POST of string fields to apiURI and keeps
 * this endpoint's request and response holders.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcInvoiceStatusGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.invoice.status.get";

    public EcInvoiceStatusGetRequest request = new EcInvoiceStatusGetRequest();
    public EcInvoiceStatusGetResponse response = new EcInvoiceStatusGetResponse();

    public interface EcInvoiceStatusGetService {
        /**
         * Each params entry is sent as one form field. A null key or value makes Retrofit throw
         * before sending.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcInvoiceStatusGet(@FieldMap Map<String, String> params);
    }
}
