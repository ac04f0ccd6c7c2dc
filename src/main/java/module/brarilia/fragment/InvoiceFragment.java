/*
 * Lets the user decide whether an order needs an invoice and, if it does, pick its type, header
 * and content, then hands the choice back to the hosting activity as a result. initView themes the
 * screen, starts the type-list and content-list requests when the network is up, and reads the
 * previous choice from the activity's intent. OnHttpResponse fills each list view as its response
 * arrives and reapplies that previous choice. The two check icons hold the live state:
 * mInvoiceSelect visible means no invoice is wanted, and the confirm handler reads that visibility
 * to decide which result to send.
 */
package module.brarilia.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.view.InvoiceContentView;
import module.brarilia.view.InvoiceHeaderView;
import module.brarilia.view.InvoiceTypeView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.InvoiceContentListModel;
import brarilia.model.InvoiceTypeListModel;
import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.EcInvoiceTypeListApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 设置发票信息界面
 */
public class InvoiceFragment extends Fragment implements HttpApiResponse, View.OnClickListener {
	
	private View mView;
	private View mInvoiceLayout;
	private ImageView mInvoiceSelect;
	private ImageView mInvoiceNotSelect;
	private TextView mInvoiceNeedTitle;
	private InvoiceTypeView mInvoiceTypeView;
	private InvoiceHeaderView mInvoiceHeaderView;
	private InvoiceContentView mInvoiceContentView;
	/**
	 * Read only once, in initView, so hasBack must be called before the view is created for the
	 * back button to be hidden.
	 */
	private boolean mHasBack = true; //带有返回按钮
	
	private MyProgressDialog mProDialog;
	private InvoiceTypeListModel mInvoiceTypeListModel;
	private InvoiceContentListModel mInvoiceContentListModel;
	
	//顶部
	private ImageView mBack;
	private TextView mTitle;
	private TextView mFinish;
	
	private View noNetLayout;
	private View workLayout;
	private TextView mReload;
	
	private INVOICE_TYPE invoice_type;
	private String invoice_header;
	private INVOICE_CONTENT invoice_content;
	/**
	 * Comes from the intent's "not" extra and is true when that extra is absent. It only gates
	 * restoring the previous type, content and header; the live choice is kept in icon visibility,
	 * not here.
	 */
	private boolean mNeedInvoice;//是否需要发票

	/**
	 * 设置是否显示返回按钮
	 * @param b
	 */
	public void hasBack(boolean b){
		mHasBack = b;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_invoice, null);
		// Passing a null listener still marks the root clickable, so taps on blank areas are
		// consumed here instead of reaching views beneath the fragment.
		mView.setOnClickListener(null); 
		initView();
		//注册EventBus通知中心
		if(!EventBus.getDefault().isregister(this))
			EventBus.getDefault().register(this);
		return mView;
	}
	
	/**
	 * setBackground needs API 16, which this annotation declares for the lint check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView(){
		mInvoiceTypeListModel = new InvoiceTypeListModel(getActivity());
		mInvoiceContentListModel  = new InvoiceContentListModel(getActivity());
		//顶部
		mBack = (ImageView)mView.findViewById(R.id.user_top_view_back); 
		mTitle = (TextView)mView.findViewById(R.id.user_top_view_title);
		mFinish = (TextView)mView.findViewById(R.id.user_top_view_right);
		mInvoiceSelect = (ImageView)mView.findViewById(R.id.invoice_need_img);
		mInvoiceNotSelect = (ImageView)mView.findViewById(R.id.invoice_need_not_img);
		mInvoiceNeedTitle = (TextView)mView.findViewById(R.id.invoice_need_title);
		mInvoiceLayout = mView.findViewById(R.id.invoice_need_layout);
		mInvoiceTypeView = (InvoiceTypeView)mView.findViewById(R.id.invoice_type_view);
		mInvoiceHeaderView = (InvoiceHeaderView)mView.findViewById(R.id.invoice_header_view);
		mInvoiceContentView = (InvoiceContentView)mView.findViewById(R.id.invoice_content_view);
		noNetLayout = mView.findViewById(R.id.no_network);
		workLayout = mView.findViewById(R.id.invoice_work_layout);
		mReload = (TextView)mView.findViewById(R.id.not_network_reload);
		
		if(!mHasBack)
			mBack.setVisibility(View.GONE);
		
		mBack.setOnClickListener(this);
		mInvoiceLayout.setOnClickListener(this);
		mFinish.setOnClickListener(this);
		mReload.setOnClickListener(this);
		
		mProDialog = new MyProgressDialog(getActivity()); //等待框
		
		int color = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable drawable = new GradientDrawable();  
		drawable.setColor(color);  //颜色
		drawable.setCornerRadius(8);
		mReload.setBackground(drawable);
		mInvoiceNeedTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mInvoiceNeedTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mInvoiceSelect.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());
		mInvoiceNotSelect.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
		mFinish.setTextSize(ThemeCenter.getInstance().getH2Size());
		mFinish.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		// The default state is invoice wanted; the intent extras below may override it.
		mInvoiceSelect.setVisibility(View.GONE);
		mInvoiceNotSelect.setVisibility(View.VISIBLE);
		
		mTitle.setText(R.string.set_invoice_information); //设置发票信息
		mFinish.setText(R.string.confirm); //确认
		mFinish.setVisibility(View.VISIBLE);
		
		// With no network only the reload panel shows and no request is made; the reload button
		// reruns this same check.
		if(NetUtil.checkNet(getActivity())){
			workLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			mInvoiceTypeListModel.getInvoiceList(this, mProDialog.mDialog);
			mInvoiceContentListModel.getInvoiceContentList(this);
		}else{
			workLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
		
		// These extras hold the previous choice. Only the header is applied here; type and content
		// are applied in OnHttpResponse, after each list is bound.
		invoice_type = (INVOICE_TYPE) getActivity().getIntent().getSerializableExtra("type");
		invoice_content = (INVOICE_CONTENT) getActivity().getIntent().getSerializableExtra("content");
		invoice_header = getActivity().getIntent().getStringExtra("header");
		mNeedInvoice = getActivity().getIntent().getBooleanExtra("not", true);
		if(!mNeedInvoice){
			mInvoiceSelect.setVisibility(View.VISIBLE);
			mInvoiceNotSelect.setVisibility(View.GONE);
		}else{
			mInvoiceSelect.setVisibility(View.GONE);
			mInvoiceNotSelect.setVisibility(View.VISIBLE);
			if(invoice_header != null)
				mInvoiceHeaderView.setHeader(invoice_header);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the no-invoice choice. Turning it on drops the remembered type, header and
		// content and resets all three views, so switching back starts empty. Turning it off only
		// swaps the icons.
		case R.id.invoice_need_layout:
			
			LeancloudUtil.onEvent(getActivity(), "/invoice", "click/invoice/cancel");
			
			if(mInvoiceNotSelect.getVisibility() == View.VISIBLE){
				mInvoiceSelect.setVisibility(View.VISIBLE);
				mInvoiceNotSelect.setVisibility(View.GONE);
				
				invoice_type = null;
				invoice_content = null;
				invoice_header = null;
				
				mInvoiceTypeView.initInvoiceTypeView();
				mInvoiceContentView.initData();
				mInvoiceHeaderView.initInvoiceHeader();
				mInvoiceSelect.setVisibility(View.VISIBLE);
				mInvoiceNotSelect.setVisibility(View.GONE);
			}else{
				mInvoiceSelect.setVisibility(View.GONE);
				mInvoiceNotSelect.setVisibility(View.VISIBLE);
			}
			
			break;
			
		case R.id.user_top_view_back:
			getActivity().finish();
			break;

		case R.id.user_top_view_right:
			Intent intent = new Intent();
			// An invoice is wanted, so the header must be non-empty and a content must be chosen.
			// The type is checked only while its view is visible, and OnHttpResponse hides that
			// view when no type has a name. For example, if every returned type has an empty name,
			// confirming with a header and content set succeeds without any type check.
			if(mInvoiceNotSelect.getVisibility() == View.VISIBLE){
				if(mInvoiceHeaderView.getInvoiceHeader().length() == 0 || mInvoiceContentView.getInvoiceContent() == null){
					ToastUtil.toastShow(getActivity(), R.string.fill_in_the_complete_invoice_information);
				}else{
					if(mInvoiceTypeView.getVisibility() == View.VISIBLE){
						if(mInvoiceTypeView.getInvoiceType() == null){
							ToastUtil.toastShow(getActivity(), R.string.fill_in_the_complete_invoice_information);
							return;
						}
					}
					
					// This result carries the type, header, content and invoice_need true; the
					// declined path below carries only invoice_need false.
					intent.putExtra("invoice_type", mInvoiceTypeView.getInvoiceType());
					intent.putExtra("invoice_header", mInvoiceHeaderView.getInvoiceHeader());
					intent.putExtra("invoice_content", mInvoiceContentView.getInvoiceContent());
					intent.putExtra("invoice_need", true);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			}else{
				intent.putExtra("invoice_need", false);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
			break;
			
		case R.id.not_network_reload:
			if(NetUtil.checkNet(getActivity())){
				workLayout.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
				mInvoiceTypeListModel.getInvoiceList(this, mProDialog.mDialog);
				mInvoiceContentListModel.getInvoiceContentList(this);
			}else{
				workLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.VISIBLE);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Both list requests report through this one callback, so they are told apart by the
		// concrete API class.
		if(api.getClass().equals(EcInvoiceTypeListApi.class)){
			
			//过滤掉空的name
			ArrayList<INVOICE_TYPE> arrayList = new ArrayList<INVOICE_TYPE>();
			// The filtered list decides visibility and is what bindData receives, so entries with
			// empty names are left out.
			for(INVOICE_TYPE invoice_TYPE:mInvoiceTypeListModel.types){
				if(invoice_TYPE.name != null && invoice_TYPE.name.length() > 0){
					arrayList.add(invoice_TYPE);
				}
			}
			
			if(arrayList.size()>0){
				mInvoiceTypeView.bindData(arrayList);
				mInvoiceTypeView.setVisibility(View.VISIBLE);
			}else{
				mInvoiceTypeView.setVisibility(View.GONE);
			}
			
			// The previous type is reapplied only when the intent did not mark the order as
			// invoice-free, and only after binding, so the type view already has its options.
			if(mNeedInvoice)
				if(invoice_type != null)
					mInvoiceTypeView.setType(invoice_type);
				
		}else if(api.getClass().equals(EcInvoiceContentListApi.class)){
			// Unlike types, content entries are bound without filtering by name; an empty list
			// hides the content view.
			if(mInvoiceContentListModel.contents.size()>0){
				mInvoiceContentView.bindData(mInvoiceContentListModel.contents);
				mInvoiceContentView.setVisibility(View.VISIBLE);
			}else{
				mInvoiceContentView.setVisibility(View.GONE);
			}
			
			if(mNeedInvoice)
				if(invoice_content != null)
					mInvoiceContentView.setContent(invoice_content);
		}
	}
	
	public void onEvent(Object obj){
		Message msg = (Message)obj;
		// A bus message whose what equals 10073 switches the row back to the invoice-wanted state
		// without clearing the remembered fields.
		if(msg.what == 10073){
			mInvoiceSelect.setVisibility(View.GONE);
			mInvoiceNotSelect.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isregister(this))
			EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Page timing for "/invoice" starts here and is paired with onFragmentEnd in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LeancloudUtil.onFragmentStart("/invoice");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/invoice");
	}
}
