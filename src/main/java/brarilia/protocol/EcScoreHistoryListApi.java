/*
 * Binds the score history list call to per-wrapper request and response objects and to a Retrofit
 * service that sends its parameters as a form-encoded POST.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcScoreHistoryListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.score.history.list";

    public EcScoreHistoryListRequest request = new EcScoreHistoryListRequest();
    public EcScoreHistoryListResponse response = new EcScoreHistoryListResponse();

    public interface EcScoreHistoryListService {
        /**
         * Each map entry is sent as one form field, and the call runs only when the Observable is
         * subscribed.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcScoreHistoryList(@FieldMap Map<String, String> params);
    }
}
