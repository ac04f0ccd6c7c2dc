/*
 * Declares a Retrofit interface that form-posts string parameters to apiURI, and gives every
 * instance its own request and response holders.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcCashgiftListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.cashgift.list";

    /**
     * A new request and response pair exists per Api object, so filling one instance leaves the
     * others untouched.
     */
    public EcCashgiftListRequest request = new EcCashgiftListRequest();
    public EcCashgiftListResponse response = new EcCashgiftListResponse();

    public interface EcCashgiftListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcCashgiftList(@FieldMap Map<String, String> params);
    }
}
