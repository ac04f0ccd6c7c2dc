/*
 * Cancels a withdrawal by id and hands the parsed reply to the caller. withdrawCancel puts the id
 * into a new EcWithdrawCancelApi request and flattens it into a string map. It unsubscribes
 * whatever was saved under the api's URI, subscribes a ProgressSubscriber and saves it under that
 * URI. On error code zero and a non-null body, onNext decrypts and parses the reply, keeps its
 * withdraw object and notifies the listener.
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

import brarilia.protocol.EcWithdrawCancelApi;
import brarilia.protocol.WITHDRAW;

public class WithdrawCancelModel extends BaseModel {
	
	private EcWithdrawCancelApi mEcWithdrawCancelApi;	
	
	/**
	 * Holds the withdraw returned by the last successful cancel; it stays null until then.
	 */
	private WITHDRAW withdraw;
	

    public WithdrawCancelModel(Context context) {
        super(context);
    }
    

    /**
     * <pre>
     *     请求取消用户提现
     * </pre>
     * @return void
     */
    public void withdrawCancel(HttpApiResponse httpApiResponse, int id, Dialog dialog) {
    	mEcWithdrawCancelApi = new EcWithdrawCancelApi();
    	mEcWithdrawCancelApi.request.id = id;
    	mEcWithdrawCancelApi.httpApiResponse = httpApiResponse;
    	
		// Sent empty when toJson throws.
		Map<String, String> jsonParams = new HashMap<>();  
		try {  
            jsonParams = Utils.transformJsonToMap(mEcWithdrawCancelApi.request.toJson());
        } catch (JSONException e) {  
            e.printStackTrace();  
        } 
		Observable<JSONObject> observable = retrofit.create(EcWithdrawCancelApi.EcWithdrawCancelService.class).getEcWithdrawCancel(jsonParams);
		subscriberCenter.unSubscribe(EcWithdrawCancelApi.apiURI);
		ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
        	public void onNext(JSONObject json) {		                 		          
				try {
					// A non-zero code toasts the description, and the listener is not called.
					if (getErrorCode() == 0) {
						if (json != null) {
							JSONObject jsonObject = decryptData(json);
	                        mEcWithdrawCancelApi.response.fromJson(jsonObject);    
	                        withdraw = mEcWithdrawCancelApi.response.withdraw;
	                        
	                        mEcWithdrawCancelApi.httpApiResponse.OnHttpResponse(mEcWithdrawCancelApi);   					
						}
					} else {
						showToast(getErrorDesc());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
            }
        };
        // Subscribing and then saving lets the next withdrawCancel call find and cancel this
        // subscriber.
        CoreUtil.subscribe(observable, progressSubscriber);
		subscriberCenter.saveSubscription(EcWithdrawCancelApi.apiURI, progressSubscriber);
    }
}
