/*
 * Shows a member's recommendation bonus summary and list of bonus records, and routes taps to the
 * share, rule, balance and member-detail screens. On each resume a header refresh starts on the
 * XListView. Its registered listener (this activity) sends two requests: bonus info, with a
 * progress dialog, and the first page of the bonus list. Both models report back through
 * OnHttpResponse, which tells the replies apart by exact API class. It writes the two amounts from
 * the info reply and caches that reply in mBouns_info, and it binds the list reply to an adapter
 * created on first use. Pull-up paging goes through onLoadMore and ends in the same list branch.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;
import com.hnbyshop.and.wxapi.WXEntryActivity;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.UserRecommendDetailAdapter;

import brarilia.model.RecommendBonusInfoModel;
import brarilia.model.RecommendBonusListModel;
import brarilia.protocol.BONUS_INFO;
import brarilia.protocol.EcRecommendBonusInfoApi;
import brarilia.protocol.EcRecommendBonusListApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class UserRecommendActivity extends BaseActivity implements HttpApiResponse,IXListViewListener,View.OnClickListener {
	
	private RecommendBonusInfoModel mRecommendBonusInfoModel;
	private RecommendBonusListModel mRecommendBonusListModel;
	/**
	 * Copy of the info model's bonus_info. It is set only when an info reply arrives and stays
	 * null until then, which the share button checks before reading it.
	 */
	private BONUS_INFO mBouns_info;
	
	private View mRecommendInfoView;
	private LinearLayout mBonusView;
	private TextView mBonusText;
	private TextView mBonusCount;
	private LinearLayout mRecommendFinishView;
	private TextView mRecommendFinishText;
	private TextView mRecommendFinishCount;
	
	private LinearLayout mBonusRuleView;
	private TextView mBonusRuleText;
	private ImageView mBonusRuleMore;
	
	private RelativeLayout mCanUseBalanceView;
	private TextView mCanUseBalanceText;
	private ImageView mCanUseBalanceMore;
	
	private RelativeLayout mRecommentView;
	private TextView mRecommentText;
	private ImageView mRecommentMore;
	private XListView mRecommentDetailListView;
	private UserRecommendDetailAdapter mUserRecommendDetailAdapter;
	
	private ImageView mBack;
	private TextView mTitle;
	private TextView mRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_recommend);
		init();
	}

	private void init(){
		mRecommendBonusInfoModel=new RecommendBonusInfoModel(this);
		mRecommendBonusListModel=new RecommendBonusListModel(this);
		mRecommendInfoView=findViewById(R.id.user_recommend_info_view);
		mBonusView=(LinearLayout)findViewById(R.id.user_recommend_bonus_view);
		mBonusText=(TextView)findViewById(R.id.user_recommend_bonus_text);
		mBonusCount=(TextView)findViewById(R.id.user_recommend_bonus_count);
		mRecommendFinishView=(LinearLayout)findViewById(R.id.user_recommend_finish_view);
		mRecommendFinishText=(TextView)findViewById(R.id.user_recommend_finish_text);
		mRecommendFinishCount=(TextView)findViewById(R.id.user_recommend_count);
		mBonusRuleView=(LinearLayout)findViewById(R.id.user_recommend_bonus_rule_view);
		mBonusRuleText=(TextView)findViewById(R.id.user_recommend_bonus_rule_text);
		mBonusRuleMore=(ImageView)findViewById(R.id.user_recommend_bonus_rule_more);
		mCanUseBalanceView=(RelativeLayout)findViewById(R.id.user_recommend_can_use_balance_view);
		mCanUseBalanceText=(TextView)findViewById(R.id.user_recommend_can_use_balance_text);
		mCanUseBalanceMore=(ImageView)findViewById(R.id.user_recommend_can_use_balance_more);
		mRecommentView=(RelativeLayout)findViewById(R.id.user_recommend_myrecommend_view);
		mRecommentText=(TextView)findViewById(R.id.user_recommend_myrecommend_text);
		mRecommentMore=(ImageView)findViewById(R.id.user_recommend_myrecommend_more);
		mRecommentDetailListView=(XListView)findViewById(R.id.user_recommend_detail_listview);
		
		mBack=(ImageView)findViewById(R.id.user_top_view_back);
		mTitle=(TextView)findViewById(R.id.user_top_view_title);
		mRight=(TextView)findViewById(R.id.user_top_view_right);
		
		mRecommendInfoView.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mBonusText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mBonusCount.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mRecommendFinishText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRecommendFinishCount.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mBonusRuleText.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mBonusRuleText.setTextSize(ThemeCenter.getInstance().getH5Size());
		mBonusRuleMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mCanUseBalanceText.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCanUseBalanceText.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mCanUseBalanceMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mRecommentText.setTextSize(ThemeCenter.getInstance().getH2Size());
		mRecommentText.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mRecommentMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		
		mTitle.setText(R.string.my_recommend);
		mRight.setVisibility(View.VISIBLE);
		mRight.setText(R.string.recommend_bonus);
		
		mRecommentDetailListView.setXListViewListener(this, 0);
		mRecommentDetailListView.setPullRefreshEnable(true);
		// No adapter at first; the real one is created on the first list reply in OnHttpResponse.
		mRecommentDetailListView.setAdapter(null);
		
		mBack.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mBonusRuleView.setOnClickListener(this);
		mCanUseBalanceView.setOnClickListener(this);
		mRecommentView.setOnClickListener(this);
		
	}

	@Override
	public void onRefresh(int loadId) {
		// Only the info request gets a progress dialog. Both requests go out on each pull-down,
		// and each reply is handled in its own branch of OnHttpResponse, so neither depends on the
		// other.
		mRecommendBonusInfoModel.getBonusInfo(this, MyProgressDialog.getProgressDialog(this));
		mRecommendBonusListModel.getRecommendBonusList(this);
	}

	@Override
	public void onLoadMore(int loadId) {
		// Asks the list model for the next page; the reply comes back as an
		// EcRecommendBonusListApi response and is rendered by the same branch as a refresh.
		mRecommendBonusListModel.getRecommendBonusListMore(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.user_top_view_back://返回按钮
			finish();
			break;
		case R.id.user_top_view_right:
			// With mBouns_info still null, for example when tapped before the first info reply,
			// the link is null and nothing opens.
			String shared_link=mBouns_info==null?null:mBouns_info.shared_link;
			// A link that is empty or the literal text "null" counts as absent, so the share
			// screen opens only for a real value.
			if(!TextUtils.isEmpty(shared_link)){
				if(!shared_link.equals("null")){
					intent=new Intent(this, WXEntryActivity.class);
					intent.putExtra("SHARE_TITLE", getResources().getString(R.string.bonus_rule));
					// The link is sent under the SHARE_IMG key, with the bonus rule string as
					// SHARE_TITLE.
					intent.putExtra("SHARE_IMG", shared_link);
					startActivity(intent);
					overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
			}
			break;
		case R.id.user_recommend_bonus_rule_view://进入红利规则介绍界面
			// Reads the rule text straight from the info model rather than from mBouns_info; the
			// same empty-or-"null" test decides whether the rule screen opens.
			String rule_desc=mRecommendBonusInfoModel.bonus_info.rule_desc;
			if(!TextUtils.isEmpty(rule_desc)){
				if(!rule_desc.equals("null")){
					intent=new Intent(this,RecommendRuleActivity.class);
					intent.putExtra("recommend_rule", rule_desc);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
			break;
		case R.id.user_recommend_can_use_balance_view://进入可使用余额界面
			startActivity(new Intent(this,UserCanUseBalanceActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.user_recommend_myrecommend_view://进入我推荐的界面
			intent=new Intent(this,RecommendMembersDetailActivity.class);
			// Hands the rules value from the info model on to the member detail screen.
			intent.putExtra("rules", mRecommendBonusInfoModel.bonus_info.rules);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		// Replies are matched with getClass()== rather than instanceof, so only these two exact
		// API classes are handled and any other reply is ignored.
		if(httpApi.getClass()==EcRecommendBonusInfoApi.class){
			mBouns_info=mRecommendBonusInfoModel.bonus_info;
			// Concatenating with "" turns each amount into text for setText; recommend_amount goes
			// to mBonusCount and bonus_amount to mRecommendFinishCount.
			mBonusCount.setText(""+mBouns_info.recommend_amount);
			mRecommendFinishCount.setText(""+mBouns_info.bonus_amount);
		}else if(httpApi.getClass()==EcRecommendBonusListApi.class){
			// Both the refresh header and the load-more footer are stopped, because this branch
			// serves replies to either kind of request.
			mRecommentDetailListView.stopLoadMore();
		    mRecommentDetailListView.stopRefresh();
			// The first list reply creates and attaches the adapter. Later replies put the model's
			// current bonuses list into that adapter and notify it, so the list view keeps one
			// adapter throughout.
			if(mUserRecommendDetailAdapter==null){
				mUserRecommendDetailAdapter=new UserRecommendDetailAdapter(this, mRecommendBonusListModel.bonuses);
				mRecommentDetailListView.setAdapter(mUserRecommendDetailAdapter);
			}else{
				mUserRecommendDetailAdapter.bonuses=mRecommendBonusListModel.bonuses;
				mUserRecommendDetailAdapter.notifyDataSetChanged();
			}
			// With zero records the whole list view is hidden; one or more records show it again.
			if(mRecommendBonusListModel.bonuses.size()==0){
				mRecommentDetailListView.setVisibility(View.GONE);
			}else{
				mRecommentDetailListView.setVisibility(View.VISIBLE);
			}
			// Pull-up loading is on only when the model reports more == 1; for example a reply
			// with more == 0 turns it off.
			if(mRecommendBonusListModel.more==1){
				mRecommentDetailListView.setPullLoadEnable(true);
			}else{
				mRecommentDetailListView.setPullLoadEnable(false);
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading starts here rather than in init: a header refresh begins on every resume, both
		// the first one after onCreate and each return from a screen opened in onClick.
		mRecommentDetailListView.startHeaderRefresh();
	}
}
