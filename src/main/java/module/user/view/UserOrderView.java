/*
 * Shows the profile page's order-status section: an all-orders entry plus four status shortcuts,
 * each status with a count badge. All setup happens in bindData rather than at inflation, so no
 * view here responds to clicks until bindData has run. Each bindData call looks the views up
 * again, re-attaches the listeners and, when logged in, requests the order subtotals.
 * OnHttpResponse turns those counts into badges, and a click opens OrdersActivity filtered by the
 * tapped status, or the login screen when logged out.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.activity.OrdersActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.OrderStatusCountModel;
import brarilia.protocol.EcOrderSubtotalApi;

public class UserOrderView extends LinearLayout implements View.OnClickListener, HttpApiResponse{
	
	private Context mContext;
	
	private TextView mOrder_title,mOrder_all;
	
	//全部订单
	private View mAllOrders;
	
	//待付款
	private View mPaid;
	private ImageView mPaid_image;
	private TextView mPaid_tv;
	private TextView mPaidNum;
	
	//待发货
	private View mSend;
	private ImageView mSended_image;
	private TextView mSended_tv;
	private TextView mSendNum;
	
	//待收货
	private View mShipped;
	private ImageView mShipped_image;
	private TextView mShipped_tv;
	private TextView mShippedNum;
	
	//待评价
	private View mEvaluated;
	private ImageView mEvaluated_image;
	private TextView mEvaluated_tv;
	private TextView mEvaluateNum;
	
	private ImageView mOrder_more; //更多
	
	private OrderStatusCountModel mOrderStatusCountModel;  //订单数量请求
	
    public UserOrderView(Context context) {
        super(context);
        mContext = context;
    }

    public UserOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
    
    /**
     * Does nothing beyond the superclass call; views are looked up later, in bindData.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    
    /**
     * Can be called repeatedly, for example to refresh counts. Each call builds a new model and
     * issues a new request when logged in.
     */
    public void bindData() {
    	init();
    }

    private void init() {
    	
        // The model is created before the request, so OnHttpResponse reads counts from the same
        // instance that getOrdersCount filled.
        mOrderStatusCountModel = new OrderStatusCountModel(mContext);  //订单数量Model
        mOrder_title=(TextView)findViewById(R.id.myorder_title);
        mOrder_all=(TextView)findViewById(R.id.myorder_all);
        mOrder_more=(ImageView)findViewById(R.id.myorder_more);
        mAllOrders = (View) findViewById(R.id.to_all_orders);
        mPaid = (View) findViewById(R.id.to_be_paid);
        mSend = (View) findViewById(R.id.to_be_send);
        mPaid_image= (ImageView)findViewById(R.id.img_to_paid);
        mPaid_tv= (TextView)findViewById(R.id.tv_to_paid);
        mShipped = (View) findViewById(R.id.to_be_shipped);
        mShipped_image=(ImageView)findViewById(R.id.img_to_shipped);
        mShipped_tv=(TextView)findViewById(R.id.tv_to_shipped);
        mEvaluated = (View) findViewById(R.id.to_be_evaluated);
        mEvaluated_image=(ImageView)findViewById(R.id.img_to_evaluated);
        mEvaluated_tv=(TextView)findViewById(R.id.tv_to_evaluated);
        mSended_image=(ImageView)findViewById(R.id.img_to_send);
        mSended_tv =(TextView)findViewById(R.id.tv_to_send);
        mPaidNum = (TextView) findViewById(R.id.paid_num);
        mShippedNum = (TextView) findViewById(R.id.shipped_num);
        mEvaluateNum = (TextView) findViewById(R.id.evaluated_num);
        mSendNum = (TextView) findViewById(R.id.send_num);

        mAllOrders.setOnClickListener(this);
        mPaid.setOnClickListener(this);
        mShipped.setOnClickListener(this);
        mEvaluated.setOnClickListener(this);
        mSend.setOnClickListener(this);

        // Only the "more" arrow is themed; the title and other lookups keep their layout styling.
        mOrder_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        
        //已登录才获取数据
        if(SESSION.getInstance().getIsLogin()){
        	// When logged out, no request is made and the badges are hidden.
        	mOrderStatusCountModel.getOrdersCount(this);
		} else {
			mPaidNum.setVisibility(View.GONE);
			mSendNum.setVisibility(View.GONE);
			mShippedNum.setVisibility(View.GONE);
			mEvaluateNum.setVisibility(View.GONE);
		}
    }

	@Override
	public void OnHttpResponse(HttpApi api) {
		// The match is on the exact runtime class. When counts is null, nothing changes and the
		// badges keep whatever they showed before.
		if(api.getClass().equals(EcOrderSubtotalApi.class)){
			if(mOrderStatusCountModel.counts!=null){
				// Each badge follows the same rule: 0 hides it, 1 to 99 shows the number, and
				// anything over 99 shows "99+". For example, 42 shows "42" and 150 shows "99+".
				// Fields map to badges as created to be paid, paid to be sent, delivering to be
				// shipped, and deliveried to be evaluated.
				if ( mOrderStatusCountModel.counts.created==0){    //待付款
					mPaidNum.setVisibility(View.GONE);
				} else if(mOrderStatusCountModel.counts.created > 99) {
					mPaidNum.setVisibility(View.VISIBLE);
					mPaidNum.setText("99+");
				} else { 
					mPaidNum.setVisibility(View.VISIBLE);
					mPaidNum.setText(mOrderStatusCountModel.counts.created + "");
				}
				if (mOrderStatusCountModel.counts.paid==0){  // 待发货
					mSendNum.setVisibility(View.GONE);
				}else if(mOrderStatusCountModel.counts.paid > 99) {
					mSendNum.setVisibility(View.VISIBLE);
					mSendNum.setText("99+");
				} else { 
					mSendNum.setVisibility(View.VISIBLE);
					mSendNum.setText(mOrderStatusCountModel.counts.paid + "");
				}
				if (mOrderStatusCountModel.counts.delivering==0){       //待收货
					mShippedNum.setVisibility(View.GONE);
				}else if(mOrderStatusCountModel.counts.delivering > 99) {
					mShippedNum.setVisibility(View.VISIBLE);
					mShippedNum.setText("99+");
				} else { 
					mShippedNum.setVisibility(View.VISIBLE);
					mShippedNum.setText(mOrderStatusCountModel.counts.delivering + "");
				}
				if (mOrderStatusCountModel.counts.deliveried==0){       //待评价
					mEvaluateNum.setVisibility(View.GONE);
				}else if(mOrderStatusCountModel.counts.deliveried > 99) {
					mEvaluateNum.setVisibility(View.VISIBLE);
					mEvaluateNum.setText("99+");
				} else { 
					mEvaluateNum.setVisibility(View.VISIBLE);
					mEvaluateNum.setText(mOrderStatusCountModel.counts.deliveried + "");
				}
			}
        }
	}

	@Override
	public void onClick(View v) {
		// Login is checked per click, and the intent defaults to OrdersActivity with no order_type
		// extra, so any id outside the switch opens it unfiltered.
		if(SESSION.getInstance().getIsLogin()){
			Intent intent = new Intent(mContext,OrdersActivity.class);
			switch (v.getId()){
			case R.id.to_be_paid:
				intent.putExtra("order_type", OrdersActivity.ORDER_TYPE_PAYED);
				break;
			case R.id.to_be_send:
				intent.putExtra("order_type", OrdersActivity.ORDER_TYPE_SEND);
				break;
			case R.id.to_be_shipped:
				intent.putExtra("order_type", OrdersActivity.ORDER_TYPE_SHIPPED);
				break;
			case R.id.to_be_evaluated:
				intent.putExtra("order_type", OrdersActivity.ORDER_TYPE_EVALUATE);
				break;
			case R.id.to_all_orders:
				intent.putExtra("order_type", OrdersActivity.ORDER_TYPE_ALL);
				break;
			default:
				break;
			
			}
			// The cast below requires the view's context to be an Activity. The orders screen
			// slides in from the right, and the login screen slides up from the bottom.
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		else{
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
		}
	}
}
