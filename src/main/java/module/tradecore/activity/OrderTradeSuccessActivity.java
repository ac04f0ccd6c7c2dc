/*
 * Trade-complete notice that reads an ORDER from the intent, styles its two buttons, icon and tip
 * text from ThemeCenter, and sets a fixed title. The detail button opens OrderDetailActivity and
 * the evaluate button opens EvaluateOrderActivity, both for the order's id and both after
 * finishing this screen. The back button and the back key post bus message 10021 with the
 * to-evaluate tab type, then finish.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import module.brarilia.activity.EvaluateOrderActivity;
import brarilia.protocol.ORDER;

import uikit.component.BaseActivity;

/**
 * 订单交易完成通知页面
 * 
 */
public class OrderTradeSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView mOrderDetail;// 订单详情
	private TextView mOrderEvaluate;// 去评价
	private ImageView mBack;// 返回
	private TextView mTitle;
	private TextView mEmptyTips;// 提示
	private ImageView mEmptyImg;// 空图片
	public static String ORDER = "order";
	private ORDER mOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_trade_success);
		// Both navigation buttons read mOrder.id, so the ORDER extra must be present.
		mOrder = (ORDER) getIntent().getSerializableExtra(ORDER);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mOrderEvaluate = (TextView) findViewById(R.id.go_evaluate);
		mOrderDetail = (TextView) findViewById(R.id.go_order_detail);
		mEmptyTips = (TextView) findViewById(R.id.order_trade_success_tips);
		mEmptyImg = (ImageView) findViewById(R.id.order_trade_success_img);
		mBack.setOnClickListener(this);
		mOrderDetail.setOnClickListener(this);
		mOrderEvaluate.setOnClickListener(this);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getSuccessfulDealIcon());
		mOrderDetail.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mOrderDetail.setTextSize(ThemeCenter.getInstance().getH2Size());
		mOrderEvaluate.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mOrderEvaluate.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		mOrderDetail.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mTitle.setText(R.string.the_deal);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 调到订单详情页面
		case R.id.go_order_detail:
			finish();
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra(OrderDetailActivity.ORDER_ID, mOrder.id);
			// The same extra and value that the pay-success screen sends when it opens the detail
			// screen.
			intent.putExtra(OrderDetailActivity.PAY_EVALU, true);
			startActivity(intent);
			break;
		// 调到订单评价页面
		case R.id.go_evaluate:
			finish();
			intent = new Intent(this, EvaluateOrderActivity.class);
			// The key is the literal "orderID" rather than a shared constant; it has to match the
			// key EvaluateOrderActivity reads.
			intent.putExtra("orderID", mOrder.id);
			startActivity(intent);
			break;
		case R.id.user_top_view_back:
    		Message message = new Message();
    		message.what = 10021;
    		// ORDER_TYPE_EVALUATE is 3, passed in arg1 to whatever handles message 10021.
    		message.arg1 = OrdersActivity.ORDER_TYPE_EVALUATE;
    		EventBus.getDefault().post(message);
    		finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Message message = new Message();
    		message.what = 10021;
    		message.arg1 = OrdersActivity.ORDER_TYPE_EVALUATE;
    		EventBus.getDefault().post(message);
			finish();
			// Returning true consumes back so the superclass does not also handle it; other keys
			// go to super.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
