// Stand-in for com.tencent.mm.sdk.modelpay.PayResp (old WeChat SDK payment): WeChat's answer to a
// PayReq, with the prepay id it was about. See PayReq for the (unpaid by default) answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
