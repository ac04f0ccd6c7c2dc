// Stand-in for com.tencent.tauth.UiError (QQ connect SDK), written from OtherLoginView's
// IUiListener.onError: an error code, message and detail.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
