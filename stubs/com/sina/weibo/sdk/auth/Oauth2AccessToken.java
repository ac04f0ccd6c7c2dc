// Stand-in for com.sina.weibo.sdk.auth.Oauth2AccessToken (Weibo SDK), written from OtherLoginView
// (parseAccessToken, isSessionValid, getToken, getUid) and for shared_library.weibo.AccessTokenKeeper,
// which stores it (the getters of uid, token, refresh token, expiry time).
// The expiry is an absolute time in milliseconds; a session is valid while it has a token and has
// not expired.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";

    private String mUid = "";
    private String mAccessToken = "";
    private String mRefreshToken = "";
    private long mExpiresTime;

    /** Reads uid, access_token, refresh_token and expires_in (seconds from now) from the bundle. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (values == null) {
            return token;
        }
        token.mUid = values.getString(KEY_UID, "");
        token.mAccessToken = values.getString(KEY_ACCESS_TOKEN, "");
        token.mRefreshToken = values.getString(KEY_REFRESH_TOKEN, "");
        String expiresIn = values.getString(KEY_EXPIRES_IN);
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException e) {
                token.mExpiresTime = 0;
            }
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
