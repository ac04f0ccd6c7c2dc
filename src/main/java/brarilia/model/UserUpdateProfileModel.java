/*
 * Updates the user's profile and refreshes the stored session from the server's copy of the user.
 * updateUserProfile copies only the non-null optional fields into a new EcUserProfileUpdateApi
 * request and flattens it to a string map. It then replaces the subscription kept under the api's
 * URI and subscribes. On a successful reply onNext decrypts and parses it and keeps the returned
 * user in the public user field. It then writes login state, user info and join date to SESSION
 * and calls the caller's HttpApiResponse.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER;
import brarilia.protocol.USER_VALUE;

public class UserUpdateProfileModel extends BaseModel {

	/**
	 * Set from the response before the listener runs, so a listener can read the updated user
	 * here.
	 */
	public USER user;
	private EcUserProfileUpdateApi mEcUserProfileUpdateApi;

	

    public UserUpdateProfileModel(Context context) {
        super(context);
    }
    
    /**
     * <pre>
     *     请求用户修改资料
     * </pre>
     * @return void
     */

    public void updateUserProfile(HttpApiResponse httpApiResponse, int gender, String nickname, ArrayList<USER_VALUE> values, String avatar_url, Dialog dialog) {
    	mEcUserProfileUpdateApi = new EcUserProfileUpdateApi();
	    	// Gender is always sent; for the other three fields a null argument leaves the request
	    	// field as the api object creates it.
	    	mEcUserProfileUpdateApi.request.gender = gender;
	    	if(nickname != null) {mEcUserProfileUpdateApi.request.nickname = nickname;}
	    	if(values != null) {mEcUserProfileUpdateApi.request.values = values;}
	    	if(avatar_url != null) {mEcUserProfileUpdateApi.request.avatar_url = avatar_url;}
        	mEcUserProfileUpdateApi.httpApiResponse = httpApiResponse;
	    	
    		// An empty map is sent if serialising the request fails.
    		Map<String, String> jsonParams = new HashMap<>();  
    		try {  
	            jsonParams = Utils.transformJsonToMap(mEcUserProfileUpdateApi.request.toJson());
	        } catch (JSONException e) {  
	            e.printStackTrace();  
	        } 
    		Observable<JSONObject> observable = retrofit.create(EcUserProfileUpdateApi.EcUserProfileUpdateService.class).getEcUserProfileUpdate(jsonParams);
    		// Cancels the earlier update stored under this URI, so only the newest subscriber
    		// stays registered under it.
    		subscriberCenter.unSubscribe(EcUserProfileUpdateApi.apiURI);
    		ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
	            @Override
	        	public void onNext(JSONObject json) {		                 		          
					try {
						if (getErrorCode() == 0) {
							if (json != null) {
								JSONObject jsonObject = decryptData(json);
		                        mEcUserProfileUpdateApi.response.fromJson(jsonObject);   
		                        user = mEcUserProfileUpdateApi.response.user;
		                        // Login is set to true on any successful update, without the
		                        // is_completed check that the sign-in models make.
		                        SESSION.getInstance().setIsLogin(true);
								SESSION.getInstance().setUserInfo(mEcUserProfileUpdateApi.response.user.toJson().toString());
								if (mEcUserProfileUpdateApi.response.user != null && mEcUserProfileUpdateApi.response.user.joined_at != null) {
									SESSION.getInstance().setJoinAt(mEcUserProfileUpdateApi.response.user.joined_at);
								}
		                        mEcUserProfileUpdateApi.httpApiResponse.OnHttpResponse(mEcUserProfileUpdateApi);                        												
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
			subscriberCenter.saveSubscription(EcUserProfileUpdateApi.apiURI, progressSubscriber);
    }

}
