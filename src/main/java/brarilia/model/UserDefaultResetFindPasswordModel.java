/*
 * Asks the server to reset a password by email. The email is put into the request and the request
 * converted to a parameter map. The reply is decrypted and parsed, and then the caller's callback
 * gets the API object. The request runs through a ProgressSubscriber saved in subscriberCenter
 * under the API's URI.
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

import brarilia.protocol.EcAuthDefaultResetApi;

/**
 * 邮箱找回  重置密码
 */
public class UserDefaultResetFindPasswordModel extends BaseModel {
    public UserDefaultResetFindPasswordModel(Context c){
        super(c);
    }
    //接口
    private EcAuthDefaultResetApi mEcAuthDefaultResetApi;

   public void findPwdByEmail(HttpApiResponse resp, String email, Dialog dialog) {
       mEcAuthDefaultResetApi =new EcAuthDefaultResetApi();
       // The email is passed through as given; any format checking is left to the caller or the
       // server.
       mEcAuthDefaultResetApi.request.email=email;
       mEcAuthDefaultResetApi.httpApiResponse=resp;
       Map data = new HashMap<>();
        try {
            data = Utils.transformJsonToMap(mEcAuthDefaultResetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable =retrofit.create(EcAuthDefaultResetApi.EcAuthDefaultResetService.class).getEcAuthDefaultReset(data );
        // Releases any subscription left under this apiURI by an earlier call, so the key holds
        // only the subscriber saved at the end.
        subscriberCenter.unSubscribe(EcAuthDefaultResetApi.apiURI);

       ProgressSubscriber subscriber= new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    // A non-zero error code only shows the server's description as a toast. A null
                    // reply or a JSON failure likewise ends without calling back.
                    if (getErrorCode()==0) {
                        if (t!=null ){
                            JSONObject data=decryptData(t);
                            mEcAuthDefaultResetApi.response.fromJson(data);

                            // The callback receives the whole API object, so the caller reads the
                            // parsed reply from its response field.
                            mEcAuthDefaultResetApi.httpApiResponse.OnHttpResponse(mEcAuthDefaultResetApi);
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
        subscriberCenter.saveSubscription(EcAuthDefaultResetApi.apiURI,subscriber);
    }
}
