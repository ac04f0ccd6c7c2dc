/*
 * Declares the shipping vendor list call, pairing a request and response created with each wrapper
 * with a Retrofit service that posts form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

import rx.Observable;

public class EcShippingVendorListApi extends HttpApi {
    /**
     * Path of this call relative to EnviromentConfig.serviceUrl(); also its key in
     * HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.shipping.vendor.list";

    public EcShippingVendorListRequest request = new EcShippingVendorListRequest();
    public EcShippingVendorListResponse response = new EcShippingVendorListResponse();

    public interface EcShippingVendorListService {
        /**
         * The POST is made only when the Observable is subscribed, and a null key or value in
         * params makes Retrofit throw.
         */
        @FormUrlEncoded
        @POST(apiURI)
        Observable<JSONObject> getEcShippingVendorList(@FieldMap Map<String, String> params);
    }
}
