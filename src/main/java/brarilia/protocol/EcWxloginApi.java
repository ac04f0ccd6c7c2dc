package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import retrofit2.http.GET;
import retrofit2.http.Query;

import org.json.JSONObject;

import rx.Observable;

public class EcWxloginApi extends HttpApi {
    /**
     * Key of this call in HttpSubscriberCenter.
     */
    public static final String apiURI = "ecapi.wxlogin";

    public EcWxloginRequest request = new EcWxloginRequest();
    public EcWxloginResponse response = new EcWxloginResponse();

    /**
     * WeChat's OAuth endpoint, called on its own client at https://api.weixin.qq.com/ (a GET,
     * so it does not go through SecurityInterceptor).
     */
    public interface EcWxloginService {
        @GET("sns/oauth2/access_token?grant_type=authorization_code")
        Observable<JSONObject> getEcWxlogin(@Query("appid") String appId, @Query("secret") String secret, @Query("code") String code);
    }
}
