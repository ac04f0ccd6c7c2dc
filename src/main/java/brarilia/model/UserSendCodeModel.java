/*
 * Asks the server to send a verification code to a mobile number for phone sign-up. The number
 * goes into the request, which is turned into a parameter map and sent through a
 * ProgressSubscriber. On a zero error code the decrypted reply is parsed and the API object handed
 * to the caller's callback. The subscriber is saved in subscriberCenter under the API's URI after
 * any earlier one there is released.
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

import brarilia.protocol.EcAuthMobileSendApi;

/**
 * 手机注册  发送验证码
 */
public class UserSendCodeModel extends BaseModel {
    public UserSendCodeModel(Context c){
        super(c);
    }
    //接口
    private EcAuthMobileSendApi mEcAuthMobileSendApi;

   public void getCode(HttpApiResponse resp, String mobilePhone, Dialog dialog) {
       mEcAuthMobileSendApi =new EcAuthMobileSendApi();
       // The number is passed through unchanged; no format check happens here.
       mEcAuthMobileSendApi.request.mobile=mobilePhone;
       mEcAuthMobileSendApi.httpApiResponse=resp;
       Map data = new HashMap<>();
        try {
            data = Utils.transformJsonToMap(mEcAuthMobileSendApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable =retrofit.create(EcAuthMobileSendApi.EcAuthMobileSendService.class).getEcAuthMobileSend(data );
        // A repeated request, such as a resend, first releases the subscriber saved under this
        // apiURI by the earlier call.
        subscriberCenter.unSubscribe(EcAuthMobileSendApi.apiURI);

       ProgressSubscriber subscriber= new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    // If sending fails, only the server's description is shown as a toast; the
                    // callback does not run.
                    if (getErrorCode()==0) {
                        if (t!=null ){
                            JSONObject data=decryptData(t);
                            mEcAuthMobileSendApi.response.fromJson(data);

                            // The callback is the caller's signal that the code was sent, after
                            // the reply has been parsed.
                            mEcAuthMobileSendApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSendApi);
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
        subscriberCenter.saveSubscription(EcAuthMobileSendApi.apiURI,subscriber);
    }
}
