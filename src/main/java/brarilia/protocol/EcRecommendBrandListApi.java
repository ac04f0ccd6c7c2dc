/*
 * Binds the recommended brand list call: a request and response made with each wrapper, and a
 * service interface that Retrofit turns into a form-encoded POST.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcRecommendBrandListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.recommend.brand.list";

    public EcRecommendBrandListRequest request = new EcRecommendBrandListRequest();
    public EcRecommendBrandListResponse response = new EcRecommendBrandListResponse();

    public interface EcRecommendBrandListService {
        /**
         * Each entry of params is sent as one form field, and Retrofit rejects null keys and
         * values.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcRecommendBrandList(@FieldMap Map<String, String> params);
    }
}
