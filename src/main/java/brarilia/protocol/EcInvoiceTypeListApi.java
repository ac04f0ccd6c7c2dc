/*
 * Bundles request and response objects with a Retrofit service that posts a string map as form
 * fields to apiURI and emits a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcInvoiceTypeListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.invoice.type.list";

    /**
     * A new pair is created for each Api object, so state never carries over between instances.
     */
    public EcInvoiceTypeListRequest request = new EcInvoiceTypeListRequest();
    public EcInvoiceTypeListResponse response = new EcInvoiceTypeListResponse();

    public interface EcInvoiceTypeListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcInvoiceTypeList(@FieldMap Map<String, String> params);
    }
}
