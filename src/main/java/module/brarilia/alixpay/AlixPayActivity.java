/*
 * Runs an Alipay payment as soon as it is created and closes itself when the result arrives.
 * onCreate reads the order, subject, Alipay payment data, source type and is_base flag from the
 * launching intent. Then pay() calls PayTask.pay with the payment's order_string on a new thread.
 * The result string comes back to mHandler on the main thread, where its status decides the
 * outcome. Status 9000 returns RESULT_OK and may open OrderPaySuccessActivity, 8000 shows the
 * payment_confirmation toast, and anything else posts two EventBus messages and shows the
 * cancel_pay toast. Each of these paths finishes the activity.
 */
package module.brarilia.alixpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import module.tradecore.activity.OrderPaySuccessActivity;

import brarilia.protocol.ORDER;
import brarilia.protocol.PAYMENT_ALIPAY;

import uikit.component.ToastUtil;

public class AlixPayActivity extends FragmentActivity {

    public static String ORDER = "order";
    public static String SUBJECT = "subject";
    public static String ALIPAY = "alipay";
    public static String IS_BASE = "is_base";
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Static, so it holds the value set by the most recently created instance and is shared by
     * every instance.
     */
    public static int sourceType;

    /**
     * When false, a successful payment only returns its result to the caller, and no success
     * screen is opened.
     */
    public boolean isBase = true;

    private ORDER mOrder;
    private String mSubject;
    private PAYMENT_ALIPAY mAlipay;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread. Messages sent from the payment thread are therefore handled on the main thread,
     * where activities can be finished and started.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultInfo, "9000")) {

                        Intent result = new Intent();
                        result.putExtra("pay_result", "success");
                        // The result is set before finish so the calling activity receives
                        // pay_result=success. The success screen is started after finish, from the
                        // same context.
                        AlixPayActivity.this.setResult(Activity.RESULT_OK, result);
                        AlixPayActivity.this.finish();
                        Intent intent = null;
                        if (isBase) {
                            intent = new Intent(AlixPayActivity.this, OrderPaySuccessActivity.class);
                            intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
                            intent.putExtra(SOURCE_TYPE, sourceType);
                            AlixPayActivity.this.startActivity(intent);
                        }

                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        ToastUtil.toastShow(AlixPayActivity.this, R.string.payment_confirmation);
                        AlixPayActivity.this.finish();
                    } else {
                        Message message = new Message();
                        message.what=10029;
                        EventBus.getDefault().post(message);

                        Message message1 = new Message();
                        message1.what=10028;
                        EventBus.getDefault().post(message1);

                        ToastUtil.toastShow(AlixPayActivity.this, R.string.cancel_pay);
                        AlixPayActivity.this.finish();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtil
                            .toastShow(AlixPayActivity.this, getResources().getString(R.string.check_result_for)
                                    + msg.obj);
                    AlixPayActivity.this.finish();
                    break;
                }
                default:
                    break;
            }
        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra is read before pay() because the handler later uses mOrder, sourceType and
        // isBase. pay() needs the ALIPAY extra to be present, as it reads order_string from it.
        mOrder = (ORDER) getIntent().getSerializableExtra(ORDER);
        mSubject = getIntent().getStringExtra(SUBJECT);
        mAlipay = (PAYMENT_ALIPAY) getIntent().getSerializableExtra(ALIPAY);
        sourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);
        isBase = getIntent().getBooleanExtra(IS_BASE, true);
        pay();
    }

    private void pay() {
        String orderInfo = mAlipay.order_string;
        Log.e("---payInfo----",""+orderInfo);
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow returns, so it runs on its own thread
                // and hands the raw result string to mHandler as SDK_PAY_FLAG.
                PayTask alipay = new PayTask(AlixPayActivity.this);
                String result = alipay.pay(payInfo,true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public String sign(String content) {
        return null;
    }
}
