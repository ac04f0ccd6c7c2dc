/*
 * Declares the form-encoded POST call ecapi.theme.preview for Retrofit. Its service method posts a
 * field map and emits the JSONObject reply through an RxJava Observable.
 */
package appcore.api.theme;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcThemePreviewApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.theme.preview";

    public EcThemePreviewRequest request = new EcThemePreviewRequest();
    public EcThemePreviewResponse response = new EcThemePreviewResponse();

    public interface EcThemePreviewService {
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcThemePreview(@FieldMap Map<String, String> params);
    }
}
