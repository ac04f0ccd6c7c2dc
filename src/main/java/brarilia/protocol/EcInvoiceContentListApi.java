/*
 * Couples per-instance request and response objects with the Retrofit service that form-posts
 * string parameters to apiURI and returns JSON.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcInvoiceContentListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.invoice.content.list";

    public EcInvoiceContentListRequest request = new EcInvoiceContentListRequest();
    public EcInvoiceContentListResponse response = new EcInvoiceContentListResponse();

    public interface EcInvoiceContentListService {
        /**
         * The Observable is lazy: the POST is made when it is subscribed, and once per
         * subscription.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcInvoiceContentList(@FieldMap Map<String, String> params);
    }
}
