// Stand-in for com.tencent.tauth.IUiListener (QQ connect SDK), written from OtherLoginView: the
// answer to Tencent.login (onComplete gets an org.json.JSONObject).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
