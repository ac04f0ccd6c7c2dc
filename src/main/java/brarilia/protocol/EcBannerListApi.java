/*
 * Pairs the banner-list call with its request and response models and a Retrofit interface that
 * posts Object-valued form fields and emits the answer as a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcBannerListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.banner.list";

    public EcBannerListRequest request = new EcBannerListRequest();
    public EcBannerListResponse response = new EcBannerListResponse();

    public interface EcBannerListService {
        /**
         * Each subscription to the returned Observable sends a new request.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcBannerList(@FieldMap Map<String, Object> params);
    }
}
