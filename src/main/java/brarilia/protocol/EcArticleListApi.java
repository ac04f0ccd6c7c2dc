/*
 * Pairs the article-list call with its request and response models. The nested Retrofit interface
 * posts a map of form fields and emits the answer as a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcArticleListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.article.list";

    public EcArticleListRequest request = new EcArticleListRequest();
    public EcArticleListResponse response = new EcArticleListResponse();

    public interface EcArticleListService {
        /**
         * No request goes out until the Observable is subscribed, and each new subscription sends
         * it again.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcArticleList(@FieldMap Map<String, Object> params);
    }
}
