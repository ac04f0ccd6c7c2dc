// Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler (Weibo SDK), written from OtherLoginView.
// It plays the Weibo app: isWeiboAppInstalled() is true, and authorizeClientSso answers the listener
// on the main thread with onComplete(Bundle{uid, access_token, refresh_token, expires_in}). The uid
// is generated once per Weibo app key and kept in shared preferences "weibo_standin" (the same user
// each time); the tokens are generated afresh for each sign-in. Nothing is fixed or secret.
// authorizeCallBack has nothing left to deliver.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {

    private static final String PREFS = "weibo_standin";
    private static final long EXPIRES_IN = 30L * 24 * 3600;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public boolean isWeiboAppInstalled() {
        return true;
    }

    public void authorizeClientSso(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Bundle values = new Bundle();
        values.putString(Oauth2AccessToken.KEY_UID, uid());
        values.putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, "2." + UUID.randomUUID().toString().replace("-", ""));
        values.putString(Oauth2AccessToken.KEY_REFRESH_TOKEN, "2." + UUID.randomUUID().toString().replace("-", ""));
        values.putString(Oauth2AccessToken.KEY_EXPIRES_IN, String.valueOf(EXPIRES_IN));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private String uid() {
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "uid_" + (mAuthInfo == null ? "" : mAuthInfo.getAppKey());
        String uid = prefs.getString(key, null);
        if (uid == null) {
            // Weibo user ids are numeric.
            uid = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 8999999999L));
            prefs.edit().putString(key, uid).commit();
        }
        return uid;
    }
}
