// Stand-in for com.tencent.connect.share.QQShare (QQ connect SDK share), written from the app's
// share screen com.hnbyshop.and.wxapi.WXEntryActivity: the keys of the Bundle handed to
// Tencent.shareToQQ and the one share type the app uses (a link with title and summary).
package com.tencent.connect.share;

public final class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";

    private QQShare() {
    }
}
