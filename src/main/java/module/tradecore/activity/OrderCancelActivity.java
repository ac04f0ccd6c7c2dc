/*
 * Order-cancel sheet that loads cancel reasons from the server and shows them in a scrolling
 * LoopView picker. On confirm it sends a cancel request for the intent's order id with the
 * selected reason id. Both requests answer through OnHttpResponse, which tells them apart by API
 * class: the reason list fills the picker through bindView. A successful cancel closes the sheet
 * and posts bus message 10021 carrying the order tab type. The cancel button, a background tap and
 * the back key all close the sheet with the same slide animation.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.loopview.LoopView;
import module.tradecore.loopview.OnItemSelectedListener;

import brarilia.model.OrderCancelModel;
import brarilia.model.OrderCancelReasonListModel;
import brarilia.protocol.EcOrderCancelApi;
import brarilia.protocol.EcOrderReasonListApi;
import brarilia.protocol.ORDER_CANCEL_REASON;

import uikit.component.MyProgressDialog;

public class OrderCancelActivity extends Activity implements HttpApiResponse, View.OnClickListener{
	private String mOrderId;
	/**
	 * Reason names shown in the picker, kept index-aligned with reasons so that a picker index
	 * maps to the same entry's id.
	 */
	private ArrayList<String> mCancelReason;
	private LinearLayout mCancleLayout;
	private TextView ReasonSure;
	private TextView mReasonCancle;
	private LoopView mCancelReasonView;//原因列表控件
	private String mReason;
	private OrderCancelReasonListModel mOrderCancelReasonListModel;
	private OrderCancelModel mOrderCancelModel;
	private MyProgressDialog mProgressDialog;
    /**
     * Reason objects whose id is sent on confirm; replaced by the model's list once it is loaded.
     */
    private ArrayList<ORDER_CANCEL_REASON> reasons = new ArrayList<ORDER_CANCEL_REASON>();
    private View mCancelLayoutBg;
    public static final String ORDER_ID = "order_id";
	public static final String ORDER_TYPE = "order_type";
    private int mOrderType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cancel);
		mOrderCancelReasonListModel = new OrderCancelReasonListModel(this);
		mOrderCancelModel = new OrderCancelModel(this);
		mProgressDialog = new MyProgressDialog(this, getResources().getString(R.string.canceling));
		mCancelReason = new ArrayList<String>();
		mCancelLayoutBg = findViewById(R.id.order_cancel_layout_bg);
		mCancleLayout = (LinearLayout) findViewById(R.id.cancle_parent);
		ReasonSure = (TextView) findViewById(R.id.order_cancel_sure);
        mReasonCancle = (TextView) findViewById(R.id.order_cancel_cancle);
        mOrderId = getIntent().getStringExtra(ORDER_ID);//得到取消订单的id
        // Defaults to the all-orders tab. It is sent back in arg1 of event 10021 after a successful
        // cancel.
        mOrderType = getIntent().getIntExtra(ORDER_TYPE, OrdersActivity.ORDER_TYPE_ALL);
        ReasonSure.setOnClickListener(this);
        mReasonCancle.setOnClickListener(this);
        mCancelLayoutBg.setOnClickListener(this);
        // Reason id used until the reasons are loaded, or when the selected index
        // falls outside the list.
        mReason = "1";
        // Reasons are only requested when a network is available; otherwise the picker is never
        // built and confirm sends the default reason id.
        if (NetUtil.checkNet(this)) {
			mOrderCancelReasonListModel.getCancelReason(this);
		}
	}
	
	
	// 取消订单时，显示的取消理由选项，以文字滚动方式显示，这里是滚动文字的设置
	public void bindView() {
		// The first call creates and adds the picker; later calls only swap its items, so repeated
		// reason responses do not stack extra views.
		if (mCancelReasonView == null) {
		mCancelReasonView = new LoopView(OrderCancelActivity.this);// 取消原因对应的自定义view
	    mCancelReasonView.setViewPadding(800, 5, 60, 5);
		mCancelReasonView.setItems(mCancelReason,true);// 设置取消原因选项字符串列表
		mCancelReasonView.setInitPosition(0);// 设置默认选项为第一项
		mCancelReasonView.setTextSize(18); // 设置字体大小
		mCancelReasonView.setNotLoop();
		mCancleLayout.addView(mCancelReasonView);
		} else {
			mCancelReasonView.setItems(mCancelReason,false);
		}
		mCancelReasonView.setInitPosition(0);// 设置默认选项为第一项
		// Re-selects the first reason after each load; an empty list leaves mReason at its current
		// value.
		if (!reasons.isEmpty()) {
			mReason = reasons.get(0).id;
		}
		mCancelReasonView.setListener(new OnItemSelectedListener() {// 滚动控件监听，当取消原因滚动后，会执行下面的函数
			@Override
			public void onItemSelected(int index) {
			    // Bounds are checked against the names list, which has the same length as reasons
			    // after OnHttpResponse; for example index 2 of 3 names picks reasons.get(2).id.
			    if(index>=0&&index<mCancelReason.size()){
                    mReason = reasons.get(index).id;
                }else{
                    mReason = "1";
                }
				
			}

			
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
	        case R.id.order_cancel_cancle:
	            finish();
                overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                break;
	        case R.id.order_cancel_layout_bg:
	            finish();
                overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                break;
			case R.id.order_cancel_sure:
			    // Sends whatever mReason holds at this moment, either the picker's last selection
			    // or the default, and hands the progress dialog to the model.
			    mOrderCancelModel.cancelOrder(this, mOrderId, mReason, mProgressDialog.mDialog);
				break;
		}
	}


	@Override
	public void OnHttpResponse(HttpApi api) {
	    // Exact class comparison, so a subclass of either API type matches neither branch.
	    if (api.getClass() == EcOrderCancelApi.class) {
            finish();
            overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
            Message message = new Message();
            message.what = 10021;
            message.arg1 = mOrderType;
            EventBus.getDefault().post(message);
        }else if (api.getClass() == EcOrderReasonListApi.class) {
           // A fresh names list is built for each response, and reasons is pointed at the model's
           // list by plain assignment.
           mCancelReason = new ArrayList<String>();
           reasons.clear();
           if(mOrderCancelReasonListModel.reasons.size() >= 0){
               reasons = mOrderCancelReasonListModel.reasons; 
               for (int i = 0;i<reasons.size();i++) {
                   mCancelReason.add(reasons.get(i).name);
               }
               bindView();
           }
        }
    }

	/** 
	 * 监听返回键，关闭页面 
	 */  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Back finishes the sheet with the slide animation; the method then returns false for
	    // every key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	        finish();
            overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);  
	    }  
	    return false;  
	}  
}
