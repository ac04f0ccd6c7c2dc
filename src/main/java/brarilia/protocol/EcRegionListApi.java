/*
 * Wires the region list call: fresh request and response objects per wrapper and a Retrofit
 * service sending form-encoded parameters.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcRegionListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.region.list";

    public EcRegionListRequest request = new EcRegionListRequest();
    public EcRegionListResponse response = new EcRegionListResponse();

    public interface EcRegionListService {
        /**
         * Retrofit builds the form body from params, one field per entry, and throws on a null key
         * or value.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcRegionList(@FieldMap Map<String, String> params);
    }
}
