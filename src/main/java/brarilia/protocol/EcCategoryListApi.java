/*
 * Bundles a request holder, a response holder and the Retrofit service that posts string form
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

public class EcCategoryListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.category.list";

    public EcCategoryListRequest request = new EcCategoryListRequest();
    public EcCategoryListResponse response = new EcCategoryListResponse();

    public interface EcCategoryListService {
        /**
         * The FieldMap keys become the form field names as given. A null key or value makes
         * Retrofit fail before any request is sent.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCategoryList(@FieldMap Map<String, String> params);
    }
}
