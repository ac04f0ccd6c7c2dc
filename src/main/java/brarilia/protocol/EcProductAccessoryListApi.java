/*
 * Bundles a request holder, a response holder and the Retrofit interface whose one method posts a
 * string map as form fields to apiURI.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcProductAccessoryListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.product.accessory.list";

    public EcProductAccessoryListRequest request = new EcProductAccessoryListRequest();
    public EcProductAccessoryListResponse response = new EcProductAccessoryListResponse();

    public interface EcProductAccessoryListService {
        /**
         * Each map entry becomes one form field. Retrofit throws on a null key or value, and an
         * empty map sends an empty form.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcProductAccessoryList(@FieldMap Map<String, String> params);
    }
}
