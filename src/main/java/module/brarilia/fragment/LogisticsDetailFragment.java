/*
 * Shows the shipping progress of one order. onCreateView works out the order id, themes the header
 * and empty-state views, and requests the shipping status if the network is up. OnHttpResponse
 * then either fills in the carrier name, the tracking code and a list of status entries, or swaps
 * in the empty-state panel. The reload button repeats the network check and the request with the
 * same order id, so both paths use the id worked out at creation.
 */
package module.brarilia.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.NetUtil;
import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.LogisticsAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ShippingStatusModel;
import brarilia.protocol.EcShippingStatusGetApi;

import uikit.component.MyProgressDialog;

/**
 * 物流信息
 */
public class LogisticsDetailFragment extends Fragment implements View.OnClickListener, HttpApiResponse{
	
	private View mView; //根View
	
	//顶部
	private ImageView mBack;
	private TextView mTitle;
	
	//中部
	private LinearLayout mInfoView;
	private NoScrollListView mListView;
	private TextView mInformationSourcesText;
	private TextView mInformationSources;
	private TextView mOrderSnText;
	private TextView mOrderSn;
	
	private TextView mEmptyTips;
	private ImageView mEmptyImg;
	private View mEmptyLayout;
	
	private LogisticsAdapter mLogisticsAdapter;
	private ShippingStatusModel mShippingStatusModel;

	private View mWorkLayout;
	private TextView mReload;
	private View mNonetLayout;
	
	/**
	 * Read in onCreateView, so hasBack must be called before the view is created.
	 */
	private boolean mHasBack = true;
	
	private String mOrderId; //订单号
	/**
	 * 设置是否有返回按钮
	 * @param b
	 */
	public void hasBack(boolean b){
		mHasBack = b;
	}
	
	/**
	 * 这里就不用getIntent()
	 * @param orderId
	 */
	public void setOrderId(String orderId){
		// An id set here before onCreateView takes precedence over the activity's "order_id"
		// extra; set afterwards, it only affects a reload.
		mOrderId = orderId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.logistics_detail, null);
		// A null listener still makes the root clickable, so taps on blank areas stop here.
		mView.setOnClickListener(null); 
		
		mBack = (ImageView)mView.findViewById(R.id.user_top_view_back); 
		mTitle = (TextView)mView.findViewById(R.id.user_top_view_title); 
		
		mInfoView = (LinearLayout)mView.findViewById(R.id.logistics_info_view); //物流信息显示
		
		mInformationSourcesText = (TextView)mView.findViewById(R.id.logistics_information_sources_text); //信息来源
		mInformationSources = (TextView)mView.findViewById(R.id.logistics_information_sources); //信息来源显示
		mOrderSnText = (TextView)mView.findViewById(R.id.logistics_order_sn_text); //运单编号
		mOrderSn = (TextView)mView.findViewById(R.id.logistics_order_sn); //运单编号显示
		mListView = (NoScrollListView)mView.findViewById(R.id.logistics_listview); //显示详细物流信息的listview
		
		mNonetLayout = mView.findViewById(R.id.no_network);
		mReload = (TextView)mView.findViewById(R.id.not_network_reload);
		mWorkLayout = mView.findViewById(R.id.logitics_detail_work_layout);
		
		mEmptyLayout = mView.findViewById(R.id.no_shippings);
		mEmptyTips = (TextView)mView.findViewById(R.id.no_shippings_tips);
		mEmptyImg = (ImageView)mView.findViewById(R.id.no_shippings_img);
		mEmptyTips.setText(R.string.no_logistics_information);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getExpressEmptyIcon());
		
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mTitle.setText(R.string.view_logistics); //查看物流信息
		
		mBack.setOnClickListener(this); 
		mReload.setOnClickListener(this);
		
		if(!mHasBack)
			mBack.setVisibility(View.GONE);
		
		int color = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable drawable = new GradientDrawable();  
		drawable.setColor(color);  //颜色
		drawable.setCornerRadius(8);
		mReload.setBackground(drawable);
		
		mInformationSourcesText.setTextColor(ThemeCenter.getInstance().getTextColor());
		mInformationSourcesText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mOrderSnText.setTextColor(ThemeCenter.getInstance().getTextColor());
		mOrderSnText.setTextSize(ThemeCenter.getInstance().getH4Size());
		
		mInformationSources.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mInformationSources.setTextSize(ThemeCenter.getInstance().getH4Size());
		mOrderSn.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mOrderSn.setTextSize(ThemeCenter.getInstance().getH4Size());
		
		// The intent is consulted only when no id was set, and the id found is kept for reloads. A
		// missing extra leaves it null, and the request is still sent.
		if(mOrderId == null){ //null就从intent里面取
			mOrderId = getActivity().getIntent().getStringExtra("order_id"); //订单id
		}
		mShippingStatusModel = new ShippingStatusModel(getActivity()); //物流model
		
		if(NetUtil.checkNet(getActivity())){
			mWorkLayout.setVisibility(View.VISIBLE);
			mNonetLayout.setVisibility(View.GONE);
			// Each request builds a new progress dialog from the activity instead of reusing a
			// field.
			mShippingStatusModel.getShippingStatus(this, mOrderId, MyProgressDialog.getProgressDialog(getActivity())); //请求数据
		}else{
			mWorkLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
		
		return mView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			getActivity().finish();
			break;
			
		case R.id.not_network_reload:
			if(NetUtil.checkNet(getActivity())){
				mWorkLayout.setVisibility(View.VISIBLE);
				mNonetLayout.setVisibility(View.GONE);
				mShippingStatusModel.getShippingStatus(this, mOrderId, MyProgressDialog.getProgressDialog(getActivity())); //请求数据
			}else{
				mWorkLayout.setVisibility(View.GONE);
				mNonetLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// An exact class comparison, so only an EcShippingStatusGetApi response is handled and
		// other APIs are ignored.
		if(api.getClass() == EcShippingStatusGetApi.class){
			EcShippingStatusGetApi obj = (EcShippingStatusGetApi) api;
			// Emptiness is judged on the response's status list, while the adapter below is fed
			// the model's shippingStatus list. A new adapter replaces the old one on every
			// response, for example after a reload.
			if(obj.response.status.size() > 0){
				mEmptyLayout.setVisibility(View.GONE);
				mWorkLayout.setVisibility(View.VISIBLE);
				mInformationSources.setText(obj.response.vendor_name); //信息来源
				mOrderSn.setText(obj.response.code); //运单编号
				mInfoView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mLogisticsAdapter = new LogisticsAdapter(getActivity(), mShippingStatusModel.shippingStatus);
				mListView.setAdapter(mLogisticsAdapter);
			}else{
				// With no status entries the whole work layout is hidden, including the carrier
				// and code rows, and the no-logistics message themed in onCreateView is shown.
				mWorkLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.VISIBLE);
				mInfoView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * Page timing for "/shipping" starts here and ends in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LeancloudUtil.onFragmentStart("/shipping");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/shipping");
	}
}
