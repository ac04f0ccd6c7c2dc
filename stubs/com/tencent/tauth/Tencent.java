// Stand-in for com.tencent.tauth.Tencent (QQ connect SDK), written from OtherLoginView. login()
// plays the QQ app signing the user in: on the main thread it answers the listener's onComplete
// with a JSONObject {ret: 0, openid, access_token, expires_in}. The open id is generated once per
// QQ app id and kept in shared preferences "tencent_standin" (so the same user signs in each time);
// the access token is generated afresh for each sign-in. Nothing is fixed or secret.
// onActivityResultData has nothing left to deliver and returns false. shareToQQ (written from the
// share screen WXEntryActivity) plays QQ sharing a link.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {

    private static final String PREFS = "tencent_standin";
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    private final String mAppId;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        if (listener == null) {
            return -1;
        }
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", openId());
            answer.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US));
            answer.put("expires_in", String.valueOf(EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    /**
     * Plays QQ sharing a link (written from WXEntryActivity): a bundle with a target URL and a
     * title is answered with onComplete({ret: 0}) on the main thread; one without them with
     * onError.
     */
    public void shareToQQ(Activity activity, final android.os.Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final boolean complete = params != null
                && params.getString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL) != null
                && params.getString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE) != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("ret", 0);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    listener.onComplete(answer);
                } else {
                    listener.onError(new UiError(-6, "missing title or target url", null));
                }
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private String openId() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "openid_" + mAppId;
        String openId = prefs.getString(key, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            prefs.edit().putString(key, openId).commit();
        }
        return openId;
    }
}
