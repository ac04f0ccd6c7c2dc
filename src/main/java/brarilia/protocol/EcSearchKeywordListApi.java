/*
 * Declares the search keyword list call, with request and response objects created per wrapper and
 * a service that posts an untyped map as form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcSearchKeywordListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.search.keyword.list";

    public EcSearchKeywordListRequest request = new EcSearchKeywordListRequest();
    public EcSearchKeywordListResponse response = new EcSearchKeywordListResponse();

    public interface EcSearchKeywordListService {
        /**
         * Object values are written as text through Retrofit's string converter, by default
         * toString(), and nulls are rejected.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcSearchKeywordList(@FieldMap Map<String, Object> params);
    }
}
