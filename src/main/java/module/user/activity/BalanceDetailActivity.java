/*
 * Shows balance history in three swipeable pages, All, Income and Expenditure, driven by a
 * ViewPager and a row of tab views. All three pages are separate BalanceDetailListView instances
 * inflated from the same layout and passed to BalanceDetailPageAdapter. Only page 0 is bound at
 * creation. Each later page selection, by swipe or by a tab click through setCurrentItem, binds
 * that page with its ENUM_BALANCE_STATUS value and moves the highlight colour and underline to the
 * matching tab.
 */
package module.user.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.user.adapter.BalanceDetailPageAdapter;
import module.user.view.BalanceDetailListView;

import brarilia.protocol.ENUM_BALANCE_STATUS;

import uikit.component.BaseActivity;

//余额详情
public class BalanceDetailActivity extends BaseActivity implements  View.OnClickListener {
	/**
	 * These page indices must match the order in which intiViewPage adds views to mAllViews: all,
	 * income, expenditure.
	 */
	public static final int POSITION_ZERO = 0;
	public static final int POSITION_ONE = 1;
	public static final int POSITION_TWO = 2;

	private ImageView mBack;
	private TextView mTitle;
	private View mAllView;
	private View mIncomeView;
	private View mExpenditureView;
	private TextView mAllText;
	private TextView mIncomeText;
	private TextView mExpenditureText;
	private View mALlLine, mIncomeLine, mExpenditureLine;
	private ViewPager mViewPager;
	private BalanceDetailPageAdapter balanceDetailPageAdapter;
	/**
	 * Holds the page views in the order the pager shows them; onPageSelected indexes it by page
	 * position.
	 */
	private ArrayList<BalanceDetailListView> mAllViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_detail);
		init();
		// Must run after init, because it styles the tab text and underline views that init looks
		// up.
		intiViewPage();
	}

	private void init() {
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mAllView = findViewById(R.id.balance_detail_all_view);
		mAllText = (TextView) findViewById(R.id.balance_detail_all_text);
		mALlLine = findViewById(R.id.balance_detail_all_line);
		mIncomeView = findViewById(R.id.balance_detail_income_view);
		mIncomeText = (TextView) findViewById(R.id.balance_detail_income_text);
		mIncomeLine = findViewById(R.id.balance_detail_income_line);
		mExpenditureView = findViewById(R.id.balance_detail_expenditure_view);
		mExpenditureText = (TextView) findViewById(R.id.balance_detail_expenditure_text);
		mExpenditureLine = findViewById(R.id.balance_detail_expenditure_line);
		mViewPager = (ViewPager) findViewById(R.id.balance_detail_viewpager);


		mTitle.setText(R.string.balance_detail);

		mBack.setOnClickListener(this);
		mAllView.setOnClickListener(this);
		mIncomeView.setOnClickListener(this);
		mExpenditureView.setOnClickListener(this);
	}

	private void intiViewPage() {
		LayoutInflater mLi = LayoutInflater.from(this);
		// Inflated with no parent; the pager adapter is what places each page.
		BalanceDetailListView all = (BalanceDetailListView) mLi.inflate(R.layout.balance_detail_list_view, null);
		BalanceDetailListView income = (BalanceDetailListView) mLi.inflate(R.layout.balance_detail_list_view, null);
		BalanceDetailListView expenditure = (BalanceDetailListView) mLi.inflate(R.layout.balance_detail_list_view, null);
		mAllViews = new ArrayList<BalanceDetailListView>();
		mAllViews.add(all);
		mAllViews.add(income);
		mAllViews.add(expenditure);
		balanceDetailPageAdapter = new BalanceDetailPageAdapter(this, mAllViews);
		mViewPager.setAdapter(balanceDetailPageAdapter);
		// Page 0 is bound directly because the change listener is set afterwards and does not hear
		// this call.
		mViewPager.setCurrentItem(0);
		mAllViews.get(0).bindData(ENUM_BALANCE_STATUS.ALL.value());

		mAllText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		// All three underlines get the primary colour here; selection only switches which one is
		// visible.
		mALlLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mIncomeLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mExpenditureLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case POSITION_ZERO:
						mALlLine.setVisibility(View.VISIBLE);
						mIncomeLine.setVisibility(View.GONE);
						mExpenditureLine.setVisibility(View.GONE);
						// Binding runs on every selection, so going back to a page binds it again
						// with its status.
						mAllViews.get(position).bindData(ENUM_BALANCE_STATUS.ALL.value());
						mAllText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
						mIncomeText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						mExpenditureText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						break;
					case POSITION_ONE:
						mALlLine.setVisibility(View.GONE);
						mIncomeLine.setVisibility(View.VISIBLE);
						mExpenditureLine.setVisibility(View.GONE);
						mAllViews.get(position).bindData(ENUM_BALANCE_STATUS.IN.value());
						mAllText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						mIncomeText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
						mExpenditureText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						break;
					case POSITION_TWO:
						mALlLine.setVisibility(View.GONE);
						mIncomeLine.setVisibility(View.GONE);
						mExpenditureLine.setVisibility(View.VISIBLE);
						mAllViews.get(position).bindData(ENUM_BALANCE_STATUS.OUT.value());
						mAllText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						mIncomeText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						mExpenditureText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.user_top_view_back:
				finish();
				break;
			case R.id.balance_detail_all_view:
				// Tabs only move the pager; the binding and restyling happen in onPageSelected.
				// Indices 0 to 2 match the POSITION constants.
				mViewPager.setCurrentItem(0);
				break;
			case R.id.balance_detail_income_view:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.balance_detail_expenditure_view:
				mViewPager.setCurrentItem(2);
				break;

		}
	}
}
