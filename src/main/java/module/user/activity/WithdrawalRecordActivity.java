/*
 * Lists the user's withdrawal records in a pull-to-refresh XListView backed by WithdrawListModel.
 * A pull-down or pull-up on the list calls the model, and the reply comes back through
 * OnHttpResponse. There the records are bound to an adapter created on first use, an empty-state
 * header is shown when there are none, and paging follows the model's more flag. Refreshes are
 * also started in init, on every resume and when an EventBus event with code 10081 arrives; the
 * bus subscription lasts from onCreate to onDestroy.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.WithdrawableRecordAdapter;

import brarilia.model.WithdrawListModel;
import brarilia.protocol.EcWithdrawListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class WithdrawalRecordActivity extends BaseActivity implements IXListViewListener,View.OnClickListener,HttpApiResponse {

	private WithdrawListModel mWithdrawListModel;
	private WithdrawableRecordAdapter mWithdrawableRecordAdapter;
	
	private ImageView mBack;
	private TextView mTitle;
	private XListView mListView;
	/**
	 * mHeaderView is inflated separately and added as a list header that holds mNoDataView;
	 * mNonetLayout belongs to the activity layout itself.
	 */
	private View mHeaderView,mNoDataView,mNonetLayout;
	private ImageView mEmptyImg;
	private TextView mEmptyTips;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawable_record);
		// Guarded so the same instance is not registered twice.
		if(!EventBus.getDefault().isregister(this)){
			EventBus.getDefault().register(this);//注册绑定事件
		}
		init();
	}

	private void init(){
		mWithdrawListModel=new WithdrawListModel(this);
		
		mBack=(ImageView)findViewById(R.id.user_top_view_back);
		mTitle=(TextView)findViewById(R.id.user_top_view_title);
		mListView=(XListView)findViewById(R.id.withdrawable_record_listview);
		mHeaderView=View.inflate(this, R.layout.no_withdrawal_layout, null);
		mNoDataView=mHeaderView.findViewById(R.id.no_withdrawal);
		mNonetLayout=findViewById(R.id.no_network);
		mEmptyTips=(TextView)mHeaderView.findViewById(R.id.no_withdrawal_tips);
		mEmptyImg=(ImageView)mHeaderView.findViewById(R.id.no_withdrawal_img);
		
		mTitle.setText(R.string.withdrawal_record); 
		mListView.setXListViewListener(this, 0);
		mListView.startHeaderRefresh();
		mListView.setAdapter(null);
		// The empty-state message is a list header, so it sits inside the list and scrolls with it
		// instead of replacing the list view.
		mListView.addHeaderView(mHeaderView);
		
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		mEmptyTips.setText(R.string.no_withdrawal_record);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getWithdrawalsEmptyIcon());
		
		mBack.setOnClickListener(this);
		// The network is checked only once, here. When offline, the list is hidden and the
		// no-network layout shown, but onResume still starts a header refresh either way.
		if(NetUtil.checkNet(this)){
			mNonetLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.startHeaderRefresh();
		}else{
			mNonetLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh(int loadId) {
		mWithdrawListModel.getWithdrawList(this);
	}

	@Override
	public void onLoadMore(int loadId) {
		mWithdrawListModel.getWithdrawListMore(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back://返回按钮
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		if(httpApi.getClass()==EcWithdrawListApi.class) {//提现记录
			mListView.stopLoadMore();
			mListView.stopRefresh();
			// The first reply creates and attaches the adapter; later replies replace its list
			// with the model's withdraws and notify it.
			if(mWithdrawableRecordAdapter==null){
				mWithdrawableRecordAdapter=new WithdrawableRecordAdapter(this, mWithdrawListModel.withdraws);
				mListView.setAdapter(mWithdrawableRecordAdapter);
			}else {
				mWithdrawableRecordAdapter.list=mWithdrawListModel.withdraws;
				mWithdrawableRecordAdapter.notifyDataSetChanged();
			}
			// When the list is empty, the empty view is shown and load more is turned off.
			if(mWithdrawListModel.withdraws.size()==0){
				mNoDataView.setVisibility(View.VISIBLE);
				mListView.setPullLoadEnable(false);
			}else{
				mNoDataView.setVisibility(View.GONE);
				// Pull-up loading stays on only while the model reports more == 1; a reply with
				// more == 0 switches it off.
				if(mWithdrawListModel.more==1){
					mListView.setPullLoadEnable(true);
				}else{
					mListView.setPullLoadEnable(false);
				}
			}
		}
	}
	
	public void onEvent(Object eventChanged){
		Message msg = (Message) eventChanged;
		switch (msg.what) {
			case 10081://刷新提现记录
				// The same header refresh as onResume; other event codes fall through the switch
				// and are ignored.
				mListView.startHeaderRefresh();
				break;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Mirrors the guarded register in onCreate, so the destroyed activity no longer receives
		// events.
		if(EventBus.getDefault().isregister(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mListView.startHeaderRefresh();
	}
	
}
