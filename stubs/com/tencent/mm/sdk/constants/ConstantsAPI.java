// Stand-in for com.tencent.mm.sdk.constants.ConstantsAPI (old WeChat SDK): the request/response
// types that BaseReq.getType() / BaseResp.getType() return, so an entry activity can tell a
// sign-in answer from a share or payment answer.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
