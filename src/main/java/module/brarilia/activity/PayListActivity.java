/*
 * Runs the checkout screen for one order passed in the launching intent. onCreate fires two model
 * requests, the payment type list and the order detail, and both answer in OnHttpResponse, which
 * branches on the API class. The type list is filtered and shown, and a tap asks the server to pay
 * with that code. The pay response then starts Alipay, WeChat, UnionPay or cash on delivery. The
 * selected index in mPayListAdapter and mPaylist is shared state: the pay branch reads it back, so
 * it needs the list response and a tap first. Results come back through onActivityResult or
 * EventBus messages.
 */
package module.brarilia.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.PayListAdapter;
import module.brarilia.alixpay.AlixPayActivity;
import module.tradecore.activity.OrderPaySuccessActivity;
import module.tradecore.activity.OrdersActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.OrderInfoModel;
import brarilia.model.PaymentPayModel;
import brarilia.model.PaymentTypeListModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.EcPaymentPayApi;
import brarilia.protocol.EcPaymentTypesListApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.PAYMENT_TYPE;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class PayListActivity extends BaseActivity implements View.OnClickListener,HttpApiResponse, IWXAPIEventHandler {
	/**
	 * Intent extra key for the serializable ORDER; onCreate reads mOrder.id at once, so every
	 * caller must supply it.
	 */
	public static final String ORDER = "order";
	private ORDER mOrder;
	private PaymentTypeListModel mPaymentListModel;
	private ArrayList<PAYMENT_TYPE> mPaylist;
	private ListView mListView;
	private PayListAdapter mPayListAdapter;
	private TextView mTitle;
	private ImageView mBack;
	private static final int REQUEST_ALIPAY = 1;
	private PaymentPayModel mOrderPayModel;
	private MyProgressDialog mProDialog;
	private OrderInfoModel mOrderInfoModel;
	private TextView mTotalPrice_title,mTotalPrice,mPayTitle;
	private ImageView mPayImg;
	/**
	 * sourceType is static, read from this extra and copied onto every screen opened from here; an
	 * absent extra gives 0, which matches none of the three constants.
	 */
	public static final String SOURCE_TYPE = "source_type";
	public static int ORDER_LIST=1;
	public static int ORDER_DETAIL=2;
	public static int ORDER_CONFIRM=3;
	public static int sourceType;
	
	@TargetApi(16) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_list);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mPayImg=(ImageView) findViewById(R.id.pay_total_price_img);
		mPayTitle=(TextView) findViewById(R.id.pay_title);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mListView=(ListView) findViewById(R.id.pay_list);
		mTotalPrice_title=(TextView) findViewById(R.id.pay_total_price_title);
		mTotalPrice=(TextView) findViewById(R.id.pay_total_price);
		mProDialog= new MyProgressDialog(this);
		
		mOrder = (ORDER) getIntent().getSerializableExtra(ORDER);
		sourceType=getIntent().getIntExtra(SOURCE_TYPE, 0);
		
		mTitle.setText(R.string.checkstand);
		mPayTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mPayTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mTotalPrice_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTotalPrice_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mPayImg.setImageBitmap(ThemeCenter.getInstance().getPromptIcon());
		mBack.setOnClickListener(this);
		mOrderPayModel= new PaymentPayModel(this);
		mPaymentListModel = new PaymentTypeListModel(this);
		// Both requests run with the same progress dialog, and their answers reach OnHttpResponse.
		mPaymentListModel.list(this,mOrder.id,mProDialog.mDialog);
		mOrderInfoModel= new OrderInfoModel(this);
		mOrderInfoModel.getOrderDetail(this, mOrder.id, mProDialog.mDialog);
		
        // The field starts as null, so the API object is created on each new instance and
        // registered under the configured app id.
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(this, shared.getString(AppDataCenter.getInstance().getWeChatAppId(),""));
            mWeixinAPI.registerApp(AppDataCenter.getInstance().getWeChatAppId());
        }
        // Passes the launching intent to the SDK, whose callbacks land in the empty onReq and
        // onResp.
        mWeixinAPI.handleIntent(getIntent(), this);
        
        // Registration is guarded so a second call cannot add this object twice; onDestroy undoes
        // it.
        if(!EventBus.getDefault().isregister(this))
        {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Same steps as the KEYCODE_BACK case in onKeyDown: post messages 10025 and 10029, maybe
		// open the orders list, then finish.
		if (v.getId() == R.id.user_top_view_back) {
			Message msg = new Message();
			msg.what=10025;
			EventBus.getDefault().post(msg);
			Message msg_1 = new Message();
			msg_1.what=10029;
			EventBus.getDefault().post(msg_1);
			// When the order confirmation screen opened this one, the orders list is shown
			// filtered to CREATED, so the unpaid order stays reachable.
			if(sourceType==ORDER_CONFIRM)
			{
				Intent intent = new Intent(this,OrdersActivity.class);
				intent.putExtra("order_type",ENUM_ORDER_STATUS.CREATED.value());
				intent.putExtra(SOURCE_TYPE, sourceType);
				startActivity(intent);
			}
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    mWeixinAPI.handleIntent(intent, this);
	}
	
	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		if(httpApi.getClass().equals(EcPaymentTypesListApi.class))
		{
			// Rebuilt on each list response. A code is kept only if it is in a known family and
			// its app switch is on. For example, "wxpay.app" needs isPayWeiXinEnable, COD codes
			// are always kept, and any other code is dropped.
			mPaylist= new ArrayList<PAYMENT_TYPE>();
			for(PAYMENT_TYPE payment:mPaymentListModel.payment_types)
			{
				// 支付方式的展示与否是根据协议中code字段
				if(payment.code.equals("ALIPAY") || payment.code.equals("alipay") || payment.code.equals("alipay.app"))
				{
					if(AppDataCenter.getInstance().isPayAlipayEnable())
					{
						mPaylist.add(payment);
					}
				}
				else if(payment.code.equals("WXPAY") || payment.code.equals("wxpay") || payment.code.equals("wxpay.app"))
				{
					if(AppDataCenter.getInstance().isPayWeiXinEnable())
					{
						mPaylist.add(payment);
					}
				}
				else if(payment.code.equals("COD") || payment.code.equals("codpay") || payment.code.equals("cod.app"))
				{
					mPaylist.add(payment);
				}
				else if(payment.code.equals("UNIONPAY") || payment.code.equals("unionpay") || payment.code.equals("unionpay.app"))
				{
					if(AppDataCenter.getInstance().isPayUnionpayEnable())
					{
						mPaylist.add(payment);
					}
				}
			}
			
			mPayListAdapter= new PayListAdapter(this,mPaylist);
			mListView.setAdapter(mPayListAdapter);
			// A tap marks the row through init(position), and a pay request goes out only when
			// selected() reports an index of 0 or more.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LeancloudUtil.onEvent(PayListActivity.this, "/payment", "click/method");
					mPayListAdapter.init(position);
					if(mPayListAdapter.selected()>=0)
					{
						mOrderPayModel.pay(PayListActivity.this, mOrder.id, mPaylist.get(mPayListAdapter.selected()).code, mProDialog.mDialog);
					}
				}
			});
		}
		else if(httpApi.getClass().equals(EcPaymentPayApi.class))
		{
			// Picks the channel from the selected code. Only the ".app" forms have branches here,
			// so a kept code such as "ALIPAY" causes no next step after the pay response.
			if(mPaylist.get(mPayListAdapter.selected()).code.equals("alipay.app"))
			{
				Intent intent = new Intent(this, AlixPayActivity.class);
				intent.putExtra(AlixPayActivity.ALIPAY, mOrderPayModel.alipay);
				intent.putExtra(AlixPayActivity.ORDER, mOrder);
				intent.putExtra(SOURCE_TYPE, sourceType);
				// Falls back to an empty subject when the order has no shop.
				intent.putExtra(AlixPayActivity.SUBJECT, mOrder.shop != null ? mOrder.shop.name : "");
				// onActivityResult tells the Alipay result apart by this request code.
				startActivityForResult(intent, REQUEST_ALIPAY);
			}
			else if(mPaylist.get(mPayListAdapter.selected()).code.equals("wxpay.app"))
			{
				// Copies the server's WeChat prepay fields into a PayReq and hands it to the
				// WeChat app; if that app is missing, only a toast is shown.
				if(mWeixinAPI.isWXAppInstalled()) {
					PayReq req = new PayReq();
					req.appId = mOrderPayModel.wxpay.appid;
					req.partnerId = mOrderPayModel.wxpay.mch_id;
					req.prepayId = mOrderPayModel.wxpay.prepay_id;
					req.nonceStr = mOrderPayModel.wxpay.nonce_str;
					req.timeStamp = mOrderPayModel.wxpay.timestamp;
					req.packageValue = mOrderPayModel.wxpay.packages;
					req.sign = mOrderPayModel.wxpay.sign;
					mWeixinAPI.sendReq(req);
				} else {
					ToastUtil.toastShow(this, R.string.not_weixin);
				}
			}
			// 银联支付
			else if (mPaylist.get(mPayListAdapter.selected()).code.equals("unionpay.app"))
			{
				// Starts the UnionPay plugin with the transaction number from the pay response;
				// its result comes back through onActivityResult.
				if (mOrderPayModel.unionpay.tn != null) {
					UPPayAssistEx.startPay(PayListActivity.this, null, null, mOrderPayModel.unionpay.tn, "00");
				} else {
					ToastUtil.toastShow(PayListActivity.this, R.string.order_error);
				}
			}
			// 货到付款
			else if (mPaylist.get(mPayListAdapter.selected()).code.equals("cod.app"))
			{
				// Cash on delivery needs no outside payment, so the success screen opens at once
				// with the COD tip text and this screen closes.
				Intent intent = new Intent(this, OrderPaySuccessActivity.class);
				intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
				intent.putExtra(SOURCE_TYPE, sourceType);
				intent.putExtra(OrderPaySuccessActivity.PAY_TYPE, getString(R.string.cod_tips));
				startActivity(intent);
				finish();
			}
		}
		else if(httpApi.getClass() == EcOrderGetApi.class)
		{
			 // Puts the currency prefix before the formatted order total; this runs again whenever
			 // a 10028 event asks for the order detail.
			 mTotalPrice.setText(getResources().getString(R.string.RMB_one)+Utils.formatBalance(mOrderInfoModel.order.total));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付宝返回
		if(requestCode==REQUEST_ALIPAY)
		{
			// A null result leaves the user on this list; any returned data closes it.
			if (data==null) {
				return;
			}
			finish();
		}
		// 银联返回
		else
		{
			// 处理银联手机支付控件返回的支付结果
			if (data == null || data.getExtras() == null) {
				return;
			}
			String str = data.getExtras().getString("pay_result");
			if (str != null) {
				// 支付成功跳转
				if (str.equalsIgnoreCase("success")) {
					Intent intent = new Intent(PayListActivity.this,OrderPaySuccessActivity.class);
					intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
					intent.putExtra(SOURCE_TYPE, sourceType);
					startActivity(intent);
					finish();
				}
				// 支付失败无跳转
				else if (str.equalsIgnoreCase("fail")) {
					ToastUtil.toastShow(PayListActivity.this, R.string.pay_fail);
				}
				// 取消支付
				else if (str.equalsIgnoreCase("cancel")) {
					ToastUtil.toastShow(PayListActivity.this, R.string.canceled_pay);
				}
			}

		}
	}
	
	/**
	 * Gets every object posted to the bus and casts it to Message. 10017 opens the success screen
	 * and closes this one, and 10028 reloads the order detail to refresh the total.
	 */
	public void onEvent(Object event) 
	{
		Message msg = (Message) event;
		if(msg.what==10017)
		{
			Intent intent = new Intent(this,OrderPaySuccessActivity.class);
			intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
			intent.putExtra(SOURCE_TYPE, sourceType);
			startActivity(intent);
			finish();
		}
		else if(msg.what==10028)
		{
			mOrderInfoModel.getOrderDetail(PayListActivity.this, mOrder.id, mProDialog.mDialog);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isregister(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Message msg_0 = new Message();
				msg_0.what=10025;
				EventBus.getDefault().post(msg_0);
				Message msg_1 = new Message();
				msg_1.what=10029;
				EventBus.getDefault().post(msg_1);
			  if(sourceType==ORDER_CONFIRM)
				{
					Intent intent = new Intent(this,OrdersActivity.class);
					intent.putExtra("order_type",ENUM_ORDER_STATUS.CREATED.value());
					intent.putExtra(SOURCE_TYPE, sourceType);
					startActivity(intent);
				}
				finish();
				break;
			default:
				break;
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts page tracking for "/payment"; onPause ends it, so each visible period is one
		// pair.
		LeancloudUtil.onFragmentStart("/payment");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/payment");
	}

	// 微信支付
	private IWXAPI mWeixinAPI = null;

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {

	}
}
