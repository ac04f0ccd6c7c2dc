/*
 * Sends a sign-in request and, on success, records the session from the reply. signin fills a new
 * EcAuthSigninApi request and flattens it to a string map for the Retrofit service. It then
 * cancels any earlier subscription stored under the same apiURI and subscribes a
 * ProgressSubscriber. That subscriber's onNext decrypts and parses the reply into the same api
 * object, updates the SESSION singleton and notifies the caller's HttpApiResponse.
 * getAppVersionName stands apart and reads the installed package's version name.
 */
package brarilia.model;

import android.app.Dialog;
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
import brarilia.protocol.EcAuthSigninApi;

public class UserSigninModel extends BaseModel {

		/**
		 * Recreated on every signin call; the anonymous subscriber reads this field rather than a
		 * local copy, so it always sees the api object from the latest call.
		 */
		private EcAuthSigninApi mEcAuthSigninApi;
		

	    public UserSigninModel(Context context) {
	        super(context);
	    }
	    
	    public String getAppVersionName() {
	        // Returns "1.0" when the package manager gives a null or empty name or throws, for
	        // example when the package lookup fails; otherwise it returns the name as installed.
	        String versionName = "";
	        try {
	            versionName = mContext.getApplicationContext().getPackageManager().
	                    getPackageInfo(mContext.getApplicationContext().getPackageName(), 0).versionName;
	            if (versionName == null || versionName.length() <= 0) {
	                return "1.0";
	            }
	        } catch (Exception e) {
	            return "1.0";
	        }
	        return versionName;
	    }
	    
	    /**
	     * <pre>
	     *     请求用户登入
	     * </pre>
	     * @return void
	     */
	    public void signin(HttpApiResponse httpApiResponse, String username, String password, Dialog dialog) {	 
	    	mEcAuthSigninApi = new EcAuthSigninApi();
	    	mEcAuthSigninApi.request.username = username;
	    	mEcAuthSigninApi.request.password = password;
	    	mEcAuthSigninApi.httpApiResponse = httpApiResponse;
    		// If toJson throws, the error is only printed and this empty map is sent as the
    		// request parameters.
    		Map<String, String> jsonParams = new HashMap<>();  
    		try {  
	            jsonParams = Utils.transformJsonToMap(mEcAuthSigninApi.request.toJson());
	        } catch (JSONException e) {  
	            e.printStackTrace();  
	        } 
    		Observable<JSONObject> observable = retrofit.create(EcAuthSigninApi.EcAuthSigninService.class).getEcAuthSignin(jsonParams);
    		// Drops the subscription saved under this URI by an earlier call before the new
    		// request starts, so only the latest sign-in stays subscribed; saveSubscription at the
    		// end registers the new subscriber for the next call to find.
    		subscriberCenter.unSubscribe(EcAuthSigninApi.apiURI);
    		ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
	            @Override
	        	public void onNext(JSONObject json) {		  
            		try {
						// A non-zero error code shows its description as a toast and skips parsing
						// and the callback; a zero code with a null body does nothing.
						if (getErrorCode() == 0) {
							if (json != null) {
								JSONObject jsonObject = decryptData(json);
								mEcAuthSigninApi.response.fromJson(jsonObject);                     
								// Login flag, user info and join date are stored only for a
								// completed user, but the token below is stored either way.
								if (mEcAuthSigninApi.response.user.is_completed) {
									SESSION.getInstance().setIsLogin(true);
									SESSION.getInstance().setUserInfo(mEcAuthSigninApi.response.user.toJson().toString());
									if (mEcAuthSigninApi.response.user != null && mEcAuthSigninApi.response.user.joined_at != null) {
										SESSION.getInstance().setJoinAt(mEcAuthSigninApi.response.user.joined_at);
									}
								}
								SESSION.getInstance().setToken(mEcAuthSigninApi.response.token);	
								mEcAuthSigninApi.httpApiResponse.OnHttpResponse(mEcAuthSigninApi);													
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
			subscriberCenter.saveSubscription(EcAuthSigninApi.apiURI, progressSubscriber);
	    }
}
