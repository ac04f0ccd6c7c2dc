/*
 * Registers an account by mobile number, password and verification code and stores the resulting
 * session. singByPhone fills an EcAuthMobileSignupApi request and converts it into a string map
 * for the Retrofit service. It replaces any subscription saved under that api's URI with a new
 * ProgressSubscriber showing the registering message and starts the call. When a reply with error
 * code zero arrives, onNext decrypts it and parses it into the api's response. It then writes
 * login state, user info, join date and token to SESSION and hands the api object to the caller's
 * HttpApiResponse.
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
import brarilia.protocol.EcAuthMobileSignupApi;

public class UserSignupMobileModel extends BaseModel {

	/**
	 * A fresh instance is made per call; onNext reads the field, so it refers to the api object of
	 * the latest call.
	 */
	private EcAuthMobileSignupApi mEcAuthMobileSignupApi;
		

    public UserSignupMobileModel(Context context) {
        super(context);
    }
    
    /**
     * <pre>
     *     请求用户注册
     * </pre>
     * @return void
     */
    public void singByPhone(HttpApiResponse httpApiResponse, String mobile, String password,String code) {
    	mEcAuthMobileSignupApi = new EcAuthMobileSignupApi();
	    	mEcAuthMobileSignupApi.request.code = code;
	    	// Gender is fixed to the MALE value for every mobile signup.
	    	mEcAuthMobileSignupApi.request.gender = ENUM_PROFILE_GENDER.MALE.value();
	    	mEcAuthMobileSignupApi.request.mobile = mobile;
	    	mEcAuthMobileSignupApi.request.password = password;
        	mEcAuthMobileSignupApi.httpApiResponse = httpApiResponse;    			    	
	    	
    		// On a JSONException from toJson, this empty map goes out as the parameters.
    		Map<String, String> jsonParams = new HashMap<>();  
    		try {  
	            jsonParams = Utils.transformJsonToMap(mEcAuthMobileSignupApi.request.toJson());
	        } catch (JSONException e) {  
	            e.printStackTrace();  
	        } 
    		Observable<JSONObject> observable = retrofit.create(EcAuthMobileSignupApi.EcAuthMobileSignupService.class).getEcAuthMobileSignup(jsonParams);
    		// Cancels whatever was saved under this URI by a previous call; the new subscriber is
    		// saved under the same URI only after it has been subscribed.
    		subscriberCenter.unSubscribe(EcAuthMobileSignupApi.apiURI);
    		ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext, mContext.getResources().getString(R.string.registering)) {
	            @Override
	        	public void onNext(JSONObject json) {		                 		          
					try {
						if (getErrorCode() == 0) {
							if (json != null) {
								JSONObject jsonObject = decryptData(json);
		                        mEcAuthMobileSignupApi.response.fromJson(jsonObject);            			                        
		                        // Only a completed user marks the session as logged in and stores
		                        // the user JSON and, when present, the join date.
		                        if (mEcAuthMobileSignupApi.response.user.is_completed) {
									SESSION.getInstance().setIsLogin(true);
									SESSION.getInstance().setUserInfo(mEcAuthMobileSignupApi.response.user.toJson().toString());
									if (mEcAuthMobileSignupApi.response.user != null && mEcAuthMobileSignupApi.response.user.joined_at != null) {
										SESSION.getInstance().setJoinAt(mEcAuthMobileSignupApi.response.user.joined_at);
									}
								}
		                        SESSION.getInstance().setToken(mEcAuthMobileSignupApi.response.token);            		                        
		                        mEcAuthMobileSignupApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSignupApi);                        												
							}
						} else {
							// Server errors surface only as a toast; the HttpApiResponse is not
							// called.
							showToast(getErrorDesc());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast(mContext.getString(R.string.gson_error));
					}	
	            }
	        };
	        CoreUtil.subscribe(observable, progressSubscriber);
			subscriberCenter.saveSubscription(EcAuthMobileSignupApi.apiURI, progressSubscriber);
    }
}
