/*
 * Registers a new account by username, email and password and, on success, records the session
 * from the reply. signByEmail builds an EcAuthDefaultSignupApi request, flattens it to a string
 * map and cancels any earlier subscription kept under the same apiURI. It then subscribes a
 * ProgressSubscriber created with the registering message. That subscriber's onNext decrypts and
 * parses the reply into the same api object, updates the SESSION singleton and then calls the
 * caller's HttpApiResponse.
 */
package brarilia.model;

import android.content.Context;

import com.hnbyshop.and.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.protocol.ENUM_PROFILE_GENDER;
import brarilia.protocol.EcAuthDefaultSignupApi;

public class UserSignupEmailModel extends BaseModel {

	private EcAuthDefaultSignupApi mEcAuthDefaultSignupApi;
	

    public UserSignupEmailModel(Context context) {
        super(context);
    }
    

    /**
     * <pre>
     *     请求用户注册并填入用户信息
     * </pre>
     * @return void
     */
    public void signByEmail(HttpApiResponse httpApiResponse, String username, String password, String email) {
    	mEcAuthDefaultSignupApi = new EcAuthDefaultSignupApi();
	    	mEcAuthDefaultSignupApi.request.email = email;
	    	mEcAuthDefaultSignupApi.request.username = username;
	    	mEcAuthDefaultSignupApi.request.password = password;
	    	// The gender sent is always the MALE value; no parameter lets the caller choose it.
	    	mEcAuthDefaultSignupApi.request.gender = ENUM_PROFILE_GENDER.MALE.value();
        	mEcAuthDefaultSignupApi.httpApiResponse = httpApiResponse;    			    	
	    	
    		// Stays empty, and is sent empty, if the request cannot be turned into JSON; the
    		// exception is only printed.
    		Map<String, String> jsonParams = new HashMap<>();  
    		try {  
	            jsonParams = Utils.transformJsonToMap(mEcAuthDefaultSignupApi.request.toJson());
	        } catch (JSONException e) {  
	            e.printStackTrace();  
	        } 
    		Observable<JSONObject> observable = retrofit.create(EcAuthDefaultSignupApi.EcAuthDefaultSignupService.class).getEcAuthDefaultSignup(jsonParams);
    		// Unsubscribing the earlier request under this URI first, then saving the new
    		// subscriber under it after subscribing, keeps one stored signup subscription per URI.
    		subscriberCenter.unSubscribe(EcAuthDefaultSignupApi.apiURI);
    		ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext, mContext.getResources().getString(R.string.registering)) {
	            @Override
	        	public void onNext(JSONObject json) {		                 		          
					try {
						// With error code zero and a body, the reply is decrypted, parsed, stored
						// in the session and passed to the listener. A non-zero code toasts the
						// error description with no callback, and a parse failure toasts the
						// gson_error string.
						if (getErrorCode() == 0) {
							if (json != null) {
								JSONObject jsonObject = decryptData(json);
		                        mEcAuthDefaultSignupApi.response.fromJson(jsonObject);            			                        
		                        if (mEcAuthDefaultSignupApi.response.user.is_completed) {
									SESSION.getInstance().setIsLogin(true);
									SESSION.getInstance().setUserInfo(mEcAuthDefaultSignupApi.response.user.toJson().toString());
									if (mEcAuthDefaultSignupApi.response.user != null && mEcAuthDefaultSignupApi.response.user.joined_at != null) {
										SESSION.getInstance().setJoinAt(mEcAuthDefaultSignupApi.response.user.joined_at);
									}
								}
		                        // The token is stored whether or not the user is complete, and
		                        // before the listener is called, so it is already in SESSION when
		                        // the listener runs.
		                        SESSION.getInstance().setToken(mEcAuthDefaultSignupApi.response.token);            		                        
		                        mEcAuthDefaultSignupApi.httpApiResponse.OnHttpResponse(mEcAuthDefaultSignupApi);                        												
							}
						} else {
							showToast(getErrorDesc());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast(mContext.getString(R.string.gson_error));
					}	
	            }
	        };
	        CoreUtil.subscribe(observable, progressSubscriber);
			subscriberCenter.saveSubscription(EcAuthDefaultSignupApi.apiURI, progressSubscriber);
    }
}
