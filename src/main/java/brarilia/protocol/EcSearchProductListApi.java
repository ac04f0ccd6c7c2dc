/*
 * Wires the product search list call: each wrapper owns a request and response, and the nested
 * Retrofit service posts the parameters form-encoded.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcSearchProductListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.search.product.list";

    public EcSearchProductListRequest request = new EcSearchProductListRequest();
    public EcSearchProductListResponse response = new EcSearchProductListResponse();

    public interface EcSearchProductListService {
        /**
         * Every map entry becomes one form field, and Retrofit throws on a null key or value.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcSearchProductList(@FieldMap Map<String, String> params);
    }
}
