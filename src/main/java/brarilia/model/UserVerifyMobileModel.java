/*
 * Requests a verification code for a mobile number and passes the parsed reply to the caller.
 * verifyMobile sets the number on a new EcAuthMobileVerifyApi request and converts it into a
 * string map. It then cancels the subscription saved under that api's URI, subscribes a
 * ProgressSubscriber and saves it in its place. onNext acts only on error code zero with a
 * non-null body.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcAuthMobileVerifyApi;

public class UserVerifyMobileModel extends BaseModel {

		private EcAuthMobileVerifyApi mEcAuthMobileVerifyApi;
		

	    public UserVerifyMobileModel(Context context) {
	        super(context);
	    }
	    
	    /**
	     * <pre>
	     *     请求发送手机验证码
	     * </pre>
	     * @return void
	     */
	    public void verifyMobile(HttpApiResponse httpApiResponse, String mobile, Dialog dialog) {
	    	mEcAuthMobileVerifyApi = new EcAuthMobileVerifyApi();
		    	mEcAuthMobileVerifyApi.request.mobile = mobile;
	        	mEcAuthMobileVerifyApi.httpApiResponse = httpApiResponse;    			    	
		    	
	    		// If the request cannot become JSON, this map stays empty and is sent as is.
	    		Map<String, String> jsonParams = new HashMap<>();  
	    		try {  
		            jsonParams = Utils.transformJsonToMap(mEcAuthMobileVerifyApi.request.toJson());
		        } catch (JSONException e) {  
		            e.printStackTrace();  
		        } 
	    		Observable<JSONObject> observable = retrofit.create(EcAuthMobileVerifyApi.EcAuthMobileVerifyService.class).getEcAuthMobileVerify(jsonParams);
	    		// Repeated calls cancel the earlier request's subscription by URI before starting
	    		// a new one.
	    		subscriberCenter.unSubscribe(EcAuthMobileVerifyApi.apiURI);
	    		ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
		            @Override
		        	public void onNext(JSONObject json) {		                 		          
						try {
							// Non-zero codes show the server's description as a toast and skip the
							// callback; on success the response is decrypted before parsing.
							if (getErrorCode() == 0) {
								if (json != null) {
									JSONObject jsonObject = decryptData(json);
			                        mEcAuthMobileVerifyApi.response.fromJson(jsonObject);            			                        
			                        mEcAuthMobileVerifyApi.httpApiResponse.OnHttpResponse(mEcAuthMobileVerifyApi);                        												
								}
							} else {
								showToast(getErrorDesc());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}	
		            }
		        };
		        CoreUtil.subscribe(observable, progressSubscriber);
				subscriberCenter.saveSubscription(EcAuthMobileVerifyApi.apiURI, progressSubscriber);
	    }
}
