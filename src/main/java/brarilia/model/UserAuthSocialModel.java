/*
 * Signs the user in through a third-party account. It sends vendor, access token and open id; on a
 * zero error code it decrypts and parses the reply, updates SESSION, then invokes the caller's
 * callback. The request runs through a ProgressSubscriber registered in subscriberCenter under the
 * API's URI.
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
import brarilia.protocol.EcAuthSocialApi;

/**
 * 第三方登陆
 */
public class UserAuthSocialModel extends BaseModel {
    public UserAuthSocialModel(Context c){
        super(c);
    }
    //接口
    private EcAuthSocialApi mEcAuthSocialApi;

   public void authLogin(HttpApiResponse resp, int vendor, String access_token, String open_id, Dialog dialog) {
       mEcAuthSocialApi =new EcAuthSocialApi();
       mEcAuthSocialApi.request.vendor=vendor;
       mEcAuthSocialApi.request.access_token=access_token;
       mEcAuthSocialApi.request.open_id=open_id;
       mEcAuthSocialApi.httpApiResponse=resp;
       Map data = new HashMap<>();
        try {
            data = Utils.transformJsonToMap(mEcAuthSocialApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable =retrofit.create(EcAuthSocialApi.EcAuthSocialService.class).getEcAuthSocial(data );
        // Drops any subscription saved earlier under this apiURI before the new one is saved under
        // the same key below.
        subscriberCenter.unSubscribe(EcAuthSocialApi.apiURI);

       ProgressSubscriber subscriber= new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode()==0) {
                        if (t!=null ){
                            JSONObject data=decryptData(t);
                            mEcAuthSocialApi.response.fromJson(data);

                            // Login flag, stored user info and auth-login flag are set only when
                            // the returned user is marked completed. Otherwise the session gets
                            // just the token, and the callback still runs so the caller can act on
                            // is_completed.
                            if(mEcAuthSocialApi.response.user.is_completed) {
                                SESSION.getInstance().setIsLogin(true);
                                SESSION.getInstance().setUserInfo(mEcAuthSocialApi.response.user.toJson().toString());
                                SESSION.getInstance().setIsAuthLogin(true);
                            }
                            // The token is stored in both cases, even for an incomplete user.
                            SESSION.getInstance().setToken(mEcAuthSocialApi.response.token);


                            mEcAuthSocialApi.httpApiResponse.OnHttpResponse(mEcAuthSocialApi);
                        }

                    }else{

                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Besides logging, a JSON parse failure shows the gson_error string resource
                    // as a toast, so the user sees that the reply could not be read.
                    showToast(mContext.getString(R.string.gson_error));
                }
            }
        };
       CoreUtil.subscribe(observable,subscriber);
        subscriberCenter.saveSubscription(EcAuthSocialApi.apiURI,subscriber);
    }
}
