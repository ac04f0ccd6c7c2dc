/*
 * Shows the list of recommendation rules passed in by the caller, or an empty-state view when
 * there are none. The rules arrive as a serializable ArrayList of RULE and feed
 * RecommendMembersDetailAdapter inside a NoScrollListView. Their count decides whether the work
 * layout or the no-data layout is visible. The screen makes no requests and only reacts to the
 * back button.
 */
package module.user.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.NoScrollListView;

import java.util.ArrayList;

import module.user.adapter.RecommendMembersDetailAdapter;

import brarilia.protocol.RULE;

import uikit.component.BaseActivity;

public class RecommendMembersDetailActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra key for the ArrayList of RULE shown on this screen.
	 */
	public static final String RULES = "rules";
	private ImageView mBack;
	private TextView mTitle;
	private TextView mGrade;
	private TextView mCount;
	private TextView mScore;
	private TextView mCash;
	private RecommendMembersDetailAdapter mAdapter;
	private NoScrollListView mListView;
	private ArrayList<RULE> mRule;
	
	//没有推荐会员
	private View mHeaderLayout;
	private View mNoData;
	private View mWorkView;
	private TextView mEmptyTips;
	private ImageView mEmptyImg;
	
	private boolean mHasRembers = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_mebers_detail);
		initView();
	}
	
	private void initView() {
		mBack = (ImageView)findViewById(R.id.user_top_view_back);
		mTitle = (TextView)findViewById(R.id.user_top_view_title);
		mGrade = (TextView)findViewById(R.id.mebers_detail_grade);
		mCount = (TextView)findViewById(R.id.mebers_detail_count);
		mScore = (TextView)findViewById(R.id.mebers_detail_score);
		mCash = (TextView)findViewById(R.id.mebers_detail_cash);
		mListView = (NoScrollListView)findViewById(R.id.mebers_detail_listview);
		mHeaderLayout = findViewById(R.id.no_members_layout);
		mNoData = findViewById(R.id.no_members);
		mWorkView = findViewById(R.id.recommend_mebers_worklayout);
		mEmptyTips = (TextView) findViewById(R.id.no_members_tips);
		mEmptyImg = (ImageView) findViewById(R.id.no_members_img);
		
		mEmptyTips.setText(R.string.no_recommend_members);
		// The empty-state image comes from the theme, not from the layout.
		Bitmap icon = ThemeCenter.getInstance().getMemberEmptyIcon();
		mEmptyImg.setImageBitmap(icon);
		
		// The cast is unchecked, so the extra must be an ArrayList of RULE. A missing extra is
		// replaced by an empty list, so the adapter and the size check below never see null.
		mRule = (ArrayList<RULE>) getIntent().getSerializableExtra(RULES);
		if (mRule == null) {
			mRule = new ArrayList<RULE>();
		}
		mTitle.setText(R.string.my_recommend_members);
		
		// The four column headers share the H5 size and the gray text color.
		mGrade.setTextSize(ThemeCenter.getInstance().getH5Size());
		mGrade.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mCount.setTextSize(ThemeCenter.getInstance().getH5Size());
		mCount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mScore.setTextSize(ThemeCenter.getInstance().getH5Size());
		mScore.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mCash.setTextSize(ThemeCenter.getInstance().getH5Size());
		mCash.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mAdapter = new RecommendMembersDetailAdapter(this, mRule);
		mListView.setAdapter(mAdapter);
		
		// Exactly one of the two layouts is visible. A non-empty list shows the work layout, and
		// an empty one shows the no-data layout with its tip and image.
		if (mRule.size() != 0) {
			mNoData.setVisibility(View.GONE);
			mWorkView.setVisibility(View.VISIBLE);
		} else {
			mNoData.setVisibility(View.VISIBLE);
			mWorkView.setVisibility(View.GONE);
		}
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		}
	}
}
