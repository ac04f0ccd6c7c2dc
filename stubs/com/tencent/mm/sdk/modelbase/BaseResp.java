// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (old WeChat SDK), written from OtherLoginView
// and PayListActivity (IWXAPIEventHandler.onResp): WeChat's answer to a request. errCode is
// ErrCode.ERR_OK on success, ERR_USER_CANCEL when the user backed out.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String transaction;
    public String openId;

    public abstract int getType();
}
