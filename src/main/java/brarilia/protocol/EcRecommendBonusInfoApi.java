/*
 * Declares the recommend bonus info call: each wrapper holds its own request and response, and the
 * nested service sends the parameters as a form-encoded POST.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcRecommendBonusInfoApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.recommend.bonus.info";

    /**
     * Both start non-null, so code may fill request and read response without creating them first.
     */
    public EcRecommendBonusInfoRequest request = new EcRecommendBonusInfoRequest();
    public EcRecommendBonusInfoResponse response = new EcRecommendBonusInfoResponse();

    public interface EcRecommendBonusInfoService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcRecommendBonusInfo(@FieldMap Map<String, String> params);
    }
}
