/*
 * Exchanges a WeChat authorisation code for an access response using the app id and secret.
 * getAccessCode builds its own Retrofit client and calls the EcWxloginService with the three
 * values as separate arguments. On a non-null reply it stores the raw JSON in mJson, then calls
 * the caller's HttpApiResponse with the api object.
 */
package brarilia.model;

import android.content.Context;

import foundation.network.wrapper.HttpApiResponse;

import network.retrofit.CoreUtil;
import network.retrofit.HttpSubscriberCenter;
import network.retrofit.JsonConverterFactory;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

import brarilia.protocol.EcWxloginApi;

public class WXLoginModel extends BaseModel {
	private EcWxloginApi mEcWxloginApi;
	public JSONObject mJson;
    public WXLoginModel(Context context) {
        super(context);
    }
   
    /**
     * <pre>
     *     微信登入
     * </pre>
     * @return void
     */
    public void getAccessCode(HttpApiResponse httpApiResponse,String appId,String secret, String code) {
    	mEcWxloginApi = new EcWxloginApi();
    	mEcWxloginApi.httpApiResponse = httpApiResponse;
    	// The base URL comes from the system property wx.url, falling back to the public WeChat
    	// API host; this local variable hides the inherited retrofit for this call.
    	Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("wx.url", "https://api.weixin.qq.com/"))
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getWxHttpClient(mContext))
                .build();

    	// A new subscriber center replaces the inherited one, and this subscription is never saved
    	// into it.
    	subscriberCenter = new HttpSubscriberCenter();
		Observable<JSONObject> observable = retrofit.create(EcWxloginApi.EcWxloginService.class).getEcWxlogin(appId,secret,code);
		CoreUtil.subscribe(observable, new ProgressSubscriber<JSONObject>(mContext) {
			@Override
			public void onNext(JSONObject json) {
				// There is no error-code check or decryption here: the reply is kept raw in the
				// public mJson, not in the api's response.
				if (json != null) {				
					mJson = json;
					mEcWxloginApi.httpApiResponse.OnHttpResponse(mEcWxloginApi);
				}
			}
		});
    }

}
