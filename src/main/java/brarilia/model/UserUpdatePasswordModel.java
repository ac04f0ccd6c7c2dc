/*
 * Sends a password change with the new and old passwords and reports the parsed reply to the
 * caller. modifyPwd builds an EcUserPasswordUpdateApi request and turns it into a string map. It
 * cancels the subscription stored under the same URI, subscribes a ProgressSubscriber and saves it
 * under that URI. Unlike the sign-in models, it writes nothing to SESSION.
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

import brarilia.protocol.EcUserPasswordUpdateApi;

public class UserUpdatePasswordModel extends BaseModel {

	private EcUserPasswordUpdateApi mEcUserPasswordUpdateApi;
	

    public UserUpdatePasswordModel(Context context) {
        super(context);
    }
    
    /**
     * <pre>
     *     请求用户修改密码
     * </pre>
     * @return void
     */

    public void modifyPwd(HttpApiResponse httpApiResponse, String password,String old_password, Dialog dialog) {
    	mEcUserPasswordUpdateApi = new EcUserPasswordUpdateApi();
	    	mEcUserPasswordUpdateApi.request.password = password;
	    	mEcUserPasswordUpdateApi.request.old_password = old_password;
        	mEcUserPasswordUpdateApi.httpApiResponse = httpApiResponse;
	    	
    		// Left empty if toJson throws, in which case the request is sent with no parameters.
    		Map<String, String> jsonParams = new HashMap<>();  
    		try {  
	            jsonParams = Utils.transformJsonToMap(mEcUserPasswordUpdateApi.request.toJson());
	        } catch (JSONException e) {  
	            e.printStackTrace();  
	        } 
    		Observable<JSONObject> observable = retrofit.create(EcUserPasswordUpdateApi.EcUserPasswordUpdateService.class).getEcUserPasswordUpdate(jsonParams);
    		subscriberCenter.unSubscribe(EcUserPasswordUpdateApi.apiURI);
    		ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
	            @Override
	        	public void onNext(JSONObject json) {		                 		          
					try {
						// With a zero error code and a body, the reply is decrypted, parsed into
						// the response and passed to the listener; otherwise the error description
						// is toasted.
						if (getErrorCode() == 0) {
							if (json != null) {
								JSONObject jsonObject = decryptData(json);
		                        mEcUserPasswordUpdateApi.response.fromJson(jsonObject);            			                        
		                        mEcUserPasswordUpdateApi.httpApiResponse.OnHttpResponse(mEcUserPasswordUpdateApi);                        												
							}
						} else {
							showToast(getErrorDesc());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
	            }
	        };
	        // Subscribing before saving means the stored subscriber is the one now running; the
	        // next modifyPwd call unsubscribes it first.
	        CoreUtil.subscribe(observable, progressSubscriber);
			subscriberCenter.saveSubscription(EcUserPasswordUpdateApi.apiURI, progressSubscriber);
    }

}
