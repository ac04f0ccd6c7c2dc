// Stand-in for com.unionpay.uppay.PayActivity, the UnionPay SDK's payment screen (declared in the
// app's manifest). Started by UPPayAssistEx.startPay; it takes no input and at once hands back the
// answer the starter chose (unpaid "cancel" unless test code set UPPayAssistEx.sTestPaid) as the
// result extra "pay_result", then finishes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_RESULT = "standin_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = getIntent().getStringExtra(EXTRA_RESULT);
        Intent data = new Intent();
        data.putExtra("pay_result", answer == null ? "cancel" : answer);
        setResult(RESULT_OK, data);
        finish();
    }
}
