/*
 * Payment-success notice that reads the order and an optional pay type from the intent. It styles
 * the button, icon and text from ThemeCenter and picks the title and tip text from the pay type.
 * The order-detail button opens OrderDetailActivity for the order. The top-bar back button and the
 * back key share one exit path that depends on where the screen was opened from: from order
 * confirmation it starts OrdersActivity on the to-ship tab, otherwise it posts bus message 10021
 * with that tab.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import brarilia.protocol.ORDER;

import uikit.component.BaseActivity;

/**
 * 支付完成通知页面
 *
 */
public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    public static final String SOURCE_TYPE = "source_type";
    public static int ORDER_LIST = 1;//订单列表
    public static int ORDER_DETAIL = 2;//订单详情
    public static int ORDER_CONFIRM = 3;//订单确认页
    /**
     * Static, so it is shared by all instances and overwritten on each onCreate; it is 0 when no
     * SOURCE_TYPE extra was given.
     */
    public static int sourceType = 0;//1是来自于订单列表；2是来自于订单详情页面；3是来自于订单确认页面
    public static String ORDER = "order";//订单
    public static String PAY_TYPE = "pay_type";//支付类型
    private TextView mOrderDetail;// 订单详情
    private ImageView mBack;// 返回
    private TextView mTitle;
    private TextView mEmptyTips;// 提示
    private ImageView mEmptyImg;// 空图片
    private ORDER mOrder;
    private String pay_type;//支付类型
    

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_success);
        // The ORDER extra must be present before the detail button is pressed, since its id is
        // read there.
        mOrder = (ORDER) getIntent().getSerializableExtra(ORDER);
        sourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mOrderDetail = (TextView) findViewById(R.id.go_order_detail);
        mEmptyTips = (TextView) findViewById(R.id.order_pay_success_tips);
        mEmptyImg = (ImageView) findViewById(R.id.order_pay_success_img);
        pay_type = (String) getIntent().getSerializableExtra(PAY_TYPE) ;
        mBack.setOnClickListener(this);
        mOrderDetail.setOnClickListener(this);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getPaymentSuccessEmptyIcon());
        int color = ThemeCenter.getInstance().getPrimaryColor();
        // Rounded button background tinted with the theme's primary color; the corner radius is in
        // pixels.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(color);
        myGrad.setCornerRadius(8);
        mOrderDetail.setBackground(myGrad);
        mOrderDetail.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mTitle.setText(getResources().getString(R.string.paid_success));
        // With an empty or missing pay type, title and tips both read paid_success. Otherwise the
        // tips show the pay_type label followed by the value, and the title changes only when the
        // value equals the cod_tips string.
        if(!TextUtils.isEmpty(pay_type)) {
            if (pay_type.equals(getString(R.string.cod_tips))) {
                mTitle.setText(R.string.cod_tips);
            }
            mEmptyTips.setText(getString(R.string.pay_type) + pay_type);
        } else {
            mEmptyTips.setText(getResources().getString(R.string.paid_success));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //调到订单详情页面
            case R.id.go_order_detail:
                // finish() only schedules the close, so the startActivity call below still runs.
                finish();
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.ORDER_ID, mOrder.id);
                intent.putExtra(OrderDetailActivity.PAY_EVALU, true);
                startActivity(intent);
                break;
            case R.id.user_top_view_back:
                // ORDER_CONFIRM is 3; any other source, including the default 0, takes the
                // bus-message branch.
                if (sourceType == ORDER_CONFIRM) {//如果来自的是订单确认页面
                    intent = new Intent(this, OrdersActivity.class);
                    intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_SEND);
                    intent.putExtra(OrderPaySuccessActivity.SOURCE_TYPE, sourceType);
                    startActivity(intent);
                } else {
                    Message message = new Message();
                    message.what = 10021;
                    message.arg1 = OrdersActivity.ORDER_TYPE_SEND;
                    EventBus.getDefault().post(message);
                }
                finish();
                break;

            default:
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Same branching as the back button; returning true consumes back so the default
    		// handling does not run as well.
    		if (sourceType == ORDER_CONFIRM) {//如果来自的是订单确认页面
                Intent intent = new Intent(this, OrdersActivity.class);
                intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_SEND);
                intent.putExtra(OrderPaySuccessActivity.SOURCE_TYPE, sourceType);
                startActivity(intent);
    		} else {
    			Message message = new Message();
    			message.what = 10021;
    			message.arg1 = OrdersActivity.ORDER_TYPE_SEND;
    			EventBus.getDefault().post(message);
    		}
			finish();
			return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
