/*
 * Shows one status-filtered set of the user's coupons in a pull-to-refresh list, with an
 * empty-state header and a no-network panel. Refresh and load-more callbacks call CouponListModel
 * with the current mStatus and this view as the callback. OnHttpResponse then binds the model's
 * coupon list to a lazily created CouponAdapter. initView runs from onFinishInflate and, when
 * online, already starts a refresh with status 0; bindData then sets the real status and refreshes
 * again.
 */
package module.user.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.CouponAdapter;

import brarilia.model.CouponListModel;
import brarilia.protocol.EcCouponListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class CouponPageView extends LinearLayout implements View.OnClickListener,
		HttpApiResponse, IXListViewListener {
	private CouponListModel mCouponListModel;
	private Context mContext;

	private XListView mListView;
	private View mNoCouponLayout;
	private View mNonetLayout;
	private TextView mReload;

	/**
	 * Status sent with every coupon request; it stays 0 until bindData sets it.
	 */
	private int mStatus = 0;

	private View mHeaderView;
	private ImageView mEmptyImg;
	private TextView mEmptyTips;

	private CouponAdapter mAdapter;
	
	/**
	 * The shorter constructors chain down with null attrs and defStyle 0, so every path stores
	 * mContext.
	 */
	public CouponPageView(Context context) {
		this(context, null);

	}

	public CouponPageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CouponPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * Must follow inflation, because mListView is found in initView.
	 */
	public void bindData(int status) {
		mStatus = status;
		mListView.startHeaderRefresh();
	}

	private void initView() {
		mCouponListModel = new CouponListModel(mContext);
		if (mListView == null) {
			mListView = (XListView) findViewById(R.id.viewpager_coupon);
		}
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		// 没有优惠券时显示的头部布局
		mHeaderView = View.inflate(mContext, R.layout.no_coupon_layout, null);
		mNoCouponLayout = mHeaderView.findViewById(R.id.no_coupon);
		mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_coupon_tips);
		mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_coupon_img);
		
		int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(primaryColor);
		gradientDrawable.setCornerRadius(8);
		mReload.setBackground(gradientDrawable);

		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getCouponsEmptyIcon());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

		mReload.setOnClickListener(this);
		mListView.addHeaderView(mHeaderView);

		mListView.setXListViewListener(CouponPageView.this, 0);
		mListView.setPullRefreshEnable(true);// 可以刷新
		mListView.setAdapter(null);

		// Offline, the list is hidden behind the no-network panel and no refresh starts here.
		if (NetUtil.checkNet(mContext)) { // 网络状况良好
			mNoCouponLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.startHeaderRefresh();
		} else { // 网络状况不好
			mNonetLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the reload button uses this listener; it rechecks the network and swaps the list
		// and the panel.
		if (v.getId() == R.id.not_network_reload) {
			if (NetUtil.checkNet(mContext)) { // 网络状况良好
				mNonetLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.startHeaderRefresh();
			} else {
				mNonetLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}
	}	

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass().equals(EcCouponListApi.class)) {
			mListView.stopLoadMore();
			mListView.stopRefresh();
			// The first response creates the adapter; later ones give it the model's current list
			// and notify it.
			if (mAdapter == null) {
				mAdapter = new CouponAdapter(mContext, mCouponListModel.coupon);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.list = mCouponListModel.coupon;
				mAdapter.notifyDataSetChanged();
			}
			// An empty result shows the empty-state header and hides load-more. Otherwise paging
			// stays on only while the model's more is 1, so more 0 after a refresh disables
			// pull-to-load.
			if (mCouponListModel.coupon.size() == 0) {
				mListView.loadMoreHide();
				mNoCouponLayout.setVisibility(View.VISIBLE);
			} else {
				mNoCouponLayout.setVisibility(View.GONE);
				if (mCouponListModel.more == 1) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		}
	}

	/**
	 * Both callbacks ignore the id and reuse mStatus, so a status set by bindData also applies to
	 * later pages.
	 */
	@Override
	public void onRefresh(int id) {
		mCouponListModel.getCoupons(this, mStatus);
	}

	@Override
	public void onLoadMore(int id) {
		mCouponListModel.getCouponsMore(this, mStatus);
	}
}
