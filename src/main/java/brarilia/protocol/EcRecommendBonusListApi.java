/*
 * Describes the recommend bonus list call for the HTTP wrapper, with per-instance request and
 * response objects and a Retrofit service posting form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcRecommendBonusListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.recommend.bonus.list";

    public EcRecommendBonusListRequest request = new EcRecommendBonusListRequest();
    public EcRecommendBonusListResponse response = new EcRecommendBonusListResponse();

    public interface EcRecommendBonusListService {
        /**
         * The POST goes out only when the Observable is subscribed, and each new subscription
         * sends it again.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcRecommendBonusList(@FieldMap Map<String, String> params);
    }
}
