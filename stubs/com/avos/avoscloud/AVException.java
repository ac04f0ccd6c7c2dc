// Stand-in for com.avos.avoscloud.AVException (LeanCloud SDK), written from MainActivity's
// SaveCallback: the error a background save reports (null when it succeeded).
package com.avos.avoscloud;

public class AVException extends Exception {

    private final int mCode;

    public AVException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
