// Stand-in for com.tencent.mm.sdk.modelpay.PayReq (old WeChat SDK payment), written from
// PayListActivity: the prepaid order the app asks WeChat to pay.
//
// Payment always answers unpaid: IWXAPI.sendReq(PayReq) answers a PayResp with
// errCode BaseResp.ErrCode.ERR_USER_CANCEL (the user cancelled), delivered to
// <package>.wxapi.WXPayEntryActivity if the app declares one. Test-only switch:
// PayReq.sTestPaid = true makes it answer ERR_OK (paid). Only test code may set it.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    /** Test-only: true makes WeChat pay answer paid. Never set by app code. */
    public static volatile boolean sTestPaid = false;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
