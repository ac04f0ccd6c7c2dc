package com.hnbyshop.and.wxapi;

import android.os.Message;

import com.hnbyshop.and.R;
import com.tencent.mm.sdk.modelbase.BaseResp;

import foundation.eventbus.EventBus;

import uikit.component.ToastUtil;

/**
 * WeChat's answer to a payment of this app (the PayReq of PayListActivity), taken in as the
 * WeChat entry takes its answers. Paid, it posts Message 10017, which takes the pay screen to the
 * success screen; any other answer shows the cancelled toast. Then it closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Message message = new Message();
            message.what = 10017;
            EventBus.getDefault().post(message);
        } else {
            ToastUtil.toastShow(this, R.string.canceled_pay);
        }
        finish();
    }
}
