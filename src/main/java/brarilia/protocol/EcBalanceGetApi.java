/*
 * Pairs the balance lookup call with its request and response models. Its service takes
 * Map<String, Object>, and Retrofit sends each value as its toString() text, so the number 5 goes
 * as "5".
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcBalanceGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.balance.get";

    public EcBalanceGetRequest request = new EcBalanceGetRequest();
    public EcBalanceGetResponse response = new EcBalanceGetResponse();

    public interface EcBalanceGetService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcBalanceGet(@FieldMap Map<String, Object> params);
    }
}
