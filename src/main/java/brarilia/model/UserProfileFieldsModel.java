/*
 * Loads the list of fields the sign-up form must show. getFields converts the request to a
 * parameter map and subscribes through a ProgressSubscriber. On a zero error code it decrypts and
 * parses the reply, copies the fields into signup_field, and then invokes the caller's callback.
 * The subscriber is saved in subscriberCenter under the API's URI after any earlier one there is
 * released.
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

import brarilia.protocol.EcUserProfileFieldsApi;
import brarilia.protocol.USER_FIELD;

/**
 * Holds a single list instance in signup_field for its whole life, so adapters may keep a
 * reference to it.
 */
public class UserProfileFieldsModel extends BaseModel {
    public UserProfileFieldsModel(Context c){
        super(c);
    }

    //接口
    private EcUserProfileFieldsApi mEcUserProfileFieldsApi;
    //json实体
    public ArrayList<USER_FIELD> signup_field=new ArrayList<>();

    /**
     * 获取用户注册信息字段
     * @param httpApiResponse
     * @param dialog
     */
    public void getFields(HttpApiResponse httpApiResponse, Dialog dialog){
        mEcUserProfileFieldsApi =new EcUserProfileFieldsApi();
        mEcUserProfileFieldsApi.httpApiResponse=httpApiResponse;
        Map data = new HashMap<>();
        try {
            // A JSONException here leaves the parameter map empty but still sends the request.
            data = Utils.transformJsonToMap(mEcUserProfileFieldsApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable =retrofit.create(EcUserProfileFieldsApi.EcUserProfileFieldsService.class).getEcUserProfileFields(data );
        // Releases a subscription saved under this apiURI by an earlier getFields call before
        // registering the new one.
        subscriberCenter.unSubscribe(EcUserProfileFieldsApi.apiURI);

        ProgressSubscriber subscriber=   new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject t) {
                try {
                    if (getErrorCode()==0) {
                        if (t!=null ){
                            JSONObject data=decryptData(t);
                            mEcUserProfileFieldsApi.response.fromJson(data);
                            // Clearing and refilling, rather than reassigning, keeps the same list
                            // object. Holders of signup_field see the new fields, and a repeated
                            // call replaces the entries instead of appending duplicates.
                            signup_field.clear();
                            signup_field.addAll(mEcUserProfileFieldsApi.response.signup_field);
                            // The callback runs after the copy, so signup_field is already up to
                            // date when it fires.
                            mEcUserProfileFieldsApi.httpApiResponse.OnHttpResponse(mEcUserProfileFieldsApi);
                        }

                    }else{
                        // On a non-zero error code the list is left unchanged and only a toast is
                        // shown.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable,subscriber);
        subscriberCenter.saveSubscription(EcUserProfileFieldsApi.apiURI,subscriber);
    }
}
