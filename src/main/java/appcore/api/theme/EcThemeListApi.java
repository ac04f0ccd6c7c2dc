/*
 * Declares the form-encoded POST call ecapi.theme.list for Retrofit. Its service method posts a
 * map of fields and emits the JSONObject reply through an RxJava Observable.
 */
package appcore.api.theme;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcThemeListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.theme.list";

    /**
     * Each instance starts with its own new request and response object; callers fill the request
     * and read the response through these public fields.
     */
    public EcThemeListRequest request = new EcThemeListRequest();
    public EcThemeListResponse response = new EcThemeListResponse();

    public interface EcThemeListService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcThemeList(@FieldMap Map<String, String> params);
    }
}
