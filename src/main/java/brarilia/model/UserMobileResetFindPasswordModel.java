/*
 * Resets a password through the phone number: it sends mobile number, verification code and new
 * password. On a zero error code it decrypts and parses the reply and passes the API object to the
 * caller's callback. Subscription handling follows the other models: the old subscriber under this
 * API's URI is released, and the new ProgressSubscriber is saved under the same key.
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

import brarilia.protocol.EcAuthMobileResetApi;

/**
 * 手机找回重置 找回密码
 */
public class UserMobileResetFindPasswordModel extends BaseModel {
    public UserMobileResetFindPasswordModel(Context c){
        super(c);
    }
    //接口
    private EcAuthMobileResetApi mEcAuthMobileResetApi;

   public void findPwdByPhone(HttpApiResponse resp, String mobilePhone, String code, String password, Dialog dialog) {
       mEcAuthMobileResetApi =new EcAuthMobileResetApi();
       mEcAuthMobileResetApi.request.mobile=mobilePhone;
       mEcAuthMobileResetApi.request.code=code;
       // All three values go into one request together, so the code from the earlier send-code
       // step and the new password are checked by the server in a single call.
       mEcAuthMobileResetApi.request.password=password;
       mEcAuthMobileResetApi.httpApiResponse=resp;
       Map data = new HashMap<>();
       try {
          // If toJson throws, the empty map is sent, so the request carries no number, code or
          // password.
          data = Utils.transformJsonToMap(mEcAuthMobileResetApi.request.toJson());
       } catch (JSONException e) {
          e.printStackTrace();
       }
        Observable observable =retrofit.create(EcAuthMobileResetApi.EcAuthMobileResetService.class).getEcAuthMobileReset(data );
        // Any subscriber saved under this apiURI by a previous call is released before the new
        // request is saved under that key.
        subscriberCenter.unSubscribe(EcAuthMobileResetApi.apiURI);

       ProgressSubscriber subscriber= new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    // A failed check, such as a wrong code reported by the server, is only shown
                    // as a toast of the error description; the callback is not invoked.
                    if (getErrorCode()==0) {
                        if (t!=null ){
                            JSONObject data=decryptData(t);
                            mEcAuthMobileResetApi.response.fromJson(data);

                            // The callback runs only after fromJson has filled the response, so
                            // the caller sees the parsed reply.
                            mEcAuthMobileResetApi.httpApiResponse.OnHttpResponse(mEcAuthMobileResetApi);
                        }

                    }else{
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
       CoreUtil.subscribe(observable,subscriber);
        subscriberCenter.saveSubscription(EcAuthMobileResetApi.apiURI,subscriber);
    }
}
