// Stand-in for com.alipay.sdk.app.PayTask (Alipay app payment SDK), written from
// module/brarilia/alixpay/AlixPayActivity: pay(orderInfo, showLoading) returns Alipay's result
// string "resultStatus={...};memo={...};result={...}" that the app's PayResult parses.
//
// It always answers unpaid: resultStatus 6001, memo "用户中途取消" (the user cancelled), empty result.
// Test-only switch: PayTask.sTestPaid = true makes it answer resultStatus 9000 with the order info
// and success="true" in result. Only test code may set it; no money moves either way.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Test-only: true makes pay() answer paid (9000). Never set by app code. */
    public static volatile boolean sTestPaid = false;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (sTestPaid && orderInfo != null && orderInfo.length() > 0) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
