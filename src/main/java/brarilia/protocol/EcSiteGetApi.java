/*
 * Binds the site get call: per-wrapper request and response objects and a Retrofit service that
 * posts the parameters as form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcSiteGetApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.site.get";

    public EcSiteGetRequest request = new EcSiteGetRequest();
    public EcSiteGetResponse response = new EcSiteGetResponse();

    public interface EcSiteGetService {
        /**
         * Object values are written as text, and a null key or value makes Retrofit throw.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcSiteGet(@FieldMap Map<String, Object> params);
    }
}
