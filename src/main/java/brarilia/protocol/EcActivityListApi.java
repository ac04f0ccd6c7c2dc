/*
 * Pairs the activity-list call with its models. The request has no fields, and response turns the
 * answer's "activities" array into ACTIVITY objects.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcActivityListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.activity.list";

    public EcActivityListRequest request = new EcActivityListRequest();
    /**
     * One response lives as long as this object and its fromJson appends, so each answer should be
     * parsed into a fresh instance.
     */
    public EcActivityListResponse response = new EcActivityListResponse();

    public interface EcActivityListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getActivityList(@FieldMap Map<String, Object> params);
    }
}
