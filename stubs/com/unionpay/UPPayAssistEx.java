// Stand-in for com.unionpay.UPPayAssistEx (UnionPay mobile payment SDK), written from
// module/brarilia/activity/PayListActivity: startPay(activity, spId, sysProvider, tn, mode) opens
// the payment screen com.unionpay.uppay.PayActivity for a result (request code 10); it comes back
// to the caller's onActivityResult with the extra "pay_result" = "success" | "fail" | "cancel".
//
// It always answers unpaid: "cancel" (the user cancelled). Test-only switch:
// UPPayAssistEx.sTestPaid = true makes it answer "success". Only test code may set it; no money
// moves either way. Returns 0 when the screen was started, -1 without an activity or order number.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** Test-only: true makes the UnionPay screen answer paid. Never set by app code. */
    public static volatile boolean sTestPaid = false;

    static final int REQUEST_CODE = 10;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        if (activity == null || orderInfo == null || orderInfo.length() == 0) {
            return -1;
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TN, orderInfo);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        intent.putExtra(PayActivity.EXTRA_RESULT, sTestPaid ? "success" : "cancel");
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
