/*
 * Holds request and response objects and declares a Retrofit form POST to apiURI whose map values
 * may be any object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcNoticeListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.notice.list";

    public EcNoticeListRequest request = new EcNoticeListRequest();
    public EcNoticeListResponse response = new EcNoticeListResponse();

    public interface EcNoticeListService {
        /**
         * Object values pass through Retrofit's string converter, by default toString(), before
         * becoming form fields. A null value is rejected.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcNoticeList(@FieldMap Map<String, Object> params);
    }
}
