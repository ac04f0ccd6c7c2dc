// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (old WeChat SDK), written from OtherLoginView
// and PayListActivity: a request the app sends to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();
}
