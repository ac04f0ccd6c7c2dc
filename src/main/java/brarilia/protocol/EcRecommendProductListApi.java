/*
 * Declares the recommended product list call, holding a request and response per wrapper and a
 * Retrofit service that posts the parameters as form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcRecommendProductListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.recommend.product.list";

    /**
     * These objects are created with the wrapper, not per call, so a wrapper reused for several
     * calls keeps the same two objects.
     */
    public EcRecommendProductListRequest request = new EcRecommendProductListRequest();
    public EcRecommendProductListResponse response = new EcRecommendProductListResponse();

    public interface EcRecommendProductListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcRecommendProductList(@FieldMap Map<String, String> params);
    }
}
