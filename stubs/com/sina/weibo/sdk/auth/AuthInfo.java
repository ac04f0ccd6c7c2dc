// Stand-in for com.sina.weibo.sdk.auth.AuthInfo (Weibo SDK), written from OtherLoginView: the app
// key of a Weibo sign-in (the redirect URL and scope it is given are not needed here).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String mAppKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
