/*
 * Fetches the current user's profile and keeps SESSION in step with it. On a zero error code it
 * decrypts and parses the reply, stores the user, and writes user info and join date into SESSION
 * before invoking the callback. On a non-zero code it clears the session, parses the raw reply,
 * records the error description in ErroTag and shows a toast, without calling back. The
 * NormalSubscriber is kept in subscriberCenter under the API's URI, and any earlier one is
 * released first.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.USER;

/**
 * 获取用户信息
 */
public class UserProfileModel extends BaseModel {
    public UserProfileModel(Context c){
        super(c);
    }
    //接口
    private EcUserProfileGetApi mEcUserProfileGetApi;
    //json实体
    public USER user;

    /**
     * Overwritten with the server's error description whenever a request returns a non-zero error
     * code. Until then it keeps its initial value.
     */
    public String ErroTag="666";
    /**
     * 获取用户信息
     * @param httpApiResponse
     */
    public void getUserProfile(HttpApiResponse httpApiResponse){
        mEcUserProfileGetApi =new EcUserProfileGetApi();
        mEcUserProfileGetApi.httpApiResponse=httpApiResponse;
        Map data = new HashMap<String, String>();
        try {
            data =Utils.transformJsonToMap(mEcUserProfileGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable =retrofit.create(EcUserProfileGetApi.EcUserProfileGetService.class).getEcUserProfileGet(data);
        // Releases any subscription saved under this apiURI by an earlier call before the new one
        // is saved under that key.
        subscriberCenter.unSubscribe(EcUserProfileGetApi.apiURI);
        NormalSubscriber subscriber= new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode()==0) {
                        if (t!=null ){
                            JSONObject data=decryptData(t);
                            mEcUserProfileGetApi.response.fromJson(data);
                            // user is set even when the reply holds no user, so it can become null
                            // after a successful call.
                            user=mEcUserProfileGetApi.response.user;
                            // User info is saved only for a non-null user, and the join date only
                            // when both user and joined_at are present. Missing values leave the
                            // stored session entries alone.
                            if(mEcUserProfileGetApi.response.user!=null){
                                SESSION.getInstance().setUserInfo(mEcUserProfileGetApi.response.user.toJson().toString());
                            }
                            if(mEcUserProfileGetApi.response.user!=null && mEcUserProfileGetApi.response.user.joined_at!=null){
                                SESSION.getInstance().setJoinAt(mEcUserProfileGetApi.response.user.joined_at);
                            }
                            mEcUserProfileGetApi.httpApiResponse.OnHttpResponse(mEcUserProfileGetApi);
                        }

                    }
                    else{
                        //清空session
                        SESSION.getInstance().clear();
                        // The session is already cleared. The raw reply, not decrypted, is then
                        // parsed into the response object.
                        mEcUserProfileGetApi.response.fromJson(t);
                        ErroTag=getErrorDesc();
                        // One specific server description gets its own fixed toast text; every
                        // other description is shown as received.
                        if(ErroTag.equals("您请求的资源不存在")){
                            showToast("您的账号不存在，请登录");
                        }else{
                            showToast(getErrorDesc());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable,subscriber);
        subscriberCenter.saveSubscription(EcUserProfileGetApi.apiURI,subscriber);
    }

}
