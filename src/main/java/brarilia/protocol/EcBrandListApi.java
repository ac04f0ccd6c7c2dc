/*
 * Pairs the brand-list call with its request and response models. Its form map is typed
 * Map<String, String>, so the caller must turn numbers into text first, for example
 * String.valueOf(1).
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcBrandListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.brand.list";

    public EcBrandListRequest request = new EcBrandListRequest();
    public EcBrandListResponse response = new EcBrandListResponse();

    public interface EcBrandListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcBrandList(@FieldMap Map<String, String> params);
    }
}
