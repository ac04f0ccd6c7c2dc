/*
 * Pairs the balance list call with its request and response models. Because the service map takes
 * Object values, an int from an enum's value() can go in without conversion.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcBalanceListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.balance.list";

    public EcBalanceListRequest request = new EcBalanceListRequest();
    public EcBalanceListResponse response = new EcBalanceListResponse();

    public interface EcBalanceListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcBalanceList(@FieldMap Map<String, Object> params);
    }
}
