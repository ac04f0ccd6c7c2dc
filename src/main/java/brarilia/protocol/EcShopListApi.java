/*
 * Declares the shop list call, with request and response made per wrapper and a service that sends
 * Object-valued parameters as a form-encoded POST.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcShopListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.shop.list";

    public EcShopListRequest request = new EcShopListRequest();
    public EcShopListResponse response = new EcShopListResponse();

    public interface EcShopListService {
        /**
         * Retrofit writes each value as text through its string converter and rejects a null key
         * or value.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcShopList(@FieldMap Map<String, Object> params);
    }
}
