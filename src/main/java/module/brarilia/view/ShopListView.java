/*
 * Hosts a searchable shop list with two sort tabs, a no-network panel with a reload button, and an
 * empty-result header. Setup runs from onFinishInflate, so the view must be inflated from XML
 * before bindData or any click is used. bindData stores the keyword and starts a header refresh.
 * The XListView then calls back onRefresh or onLoadMore, which ask ShopSearchListModel for shops
 * with the current sort key, and OnHttpResponse shows the model's shops list. Tab clicks change
 * mSortKey, post a sort message on the EventBus and refresh again.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.ShopsAdapter;

import brarilia.model.ShopSearchListModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcShopListApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Acts as its own list listener, HTTP callback and click handler, so each model request passes
 * this.
 */
public class ShopListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {
	private Context             mContext;
	public  XListView           mListView;
	private View                mHeaderView;
	/**
	 * Owns the shops list that the adapter shows; OnHttpResponse reads it after each request.
	 */
	private ShopSearchListModel mShopSearchListModel;
	private TextView            mTabone,mTabtwo;
	private View                mNoShopLayout,mWorkShopLayout;
	/**
	 * Search keyword passed to every request; it stays null until bindData is called.
	 */
	private String mKeyword     = null;
	private int    mSortKey     = ENUM_SORT_KEY.POPULAR.value();
	/**
	 * Sort direction; only DESC is ever set here, and only the key changes between tabs.
	 */
	private int    mSortValue   = ENUM_SORT_VALUE.DESC.value();
	/**
	 * Null means the next response builds a new adapter and sets it on the list, instead of
	 * refreshing the old one.
	 */
	private ShopsAdapter mShopsAdapter = null;
	private View    mOneline,mTwoline;
	private View mNonetLayout;
	private TextView mReload;

	public ShopListView(Context context) {
		super(context);
		mContext = context;
	}

	public ShopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShopListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() { //xml填充完毕
		super.onFinishInflate();
		init();
	}

	/**
	 * Clearing the adapter makes the first response for a new keyword attach a fresh adapter
	 * rather than update the old list in place.
	 */
	public void bindData(String keyword) {
		mShopsAdapter = null;
		mKeyword      = keyword;
		// With no connection, the list is hidden and the reload panel is shown instead of starting
		// a request.
		if(NetUtil.checkNet(mContext)){
			mWorkShopLayout.setVisibility(View.VISIBLE);
			mNonetLayout.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
		} else {
			mWorkShopLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds the child views, adds the empty-result header, registers the listeners and applies
	 * theme colours.
	 */
	private void init() {
		mShopSearchListModel = new ShopSearchListModel(mContext);

		mTabone						 = (TextView) findViewById(R.id.oneTab);
		mTabtwo						 = (TextView) findViewById(R.id.twoTab);
		mOneline					 = findViewById(R.id.oneLine);
		mTwoline					 = findViewById(R.id.twoLine);
		mWorkShopLayout				 = findViewById(R.id.workshop_layout);
		mNonetLayout                 = findViewById(R.id.no_network);
		mReload                      = (TextView) findViewById(R.id.not_network_reload);
		mListView                    = (XListView) findViewById(R.id.listView_shops);
		// The empty-result layout becomes a list header so its message sits inside the list; it
		// starts hidden.
		mHeaderView                  = View.inflate(mContext, R.layout.no_shops_layout, null);
		mNoShopLayout                = mHeaderView.findViewById(R.id.no_shops);
		mNoShopLayout.setVisibility(View.GONE);

		mTabone.setOnClickListener(this);
		mTabtwo.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mListView.setPullRefreshEnable(true);
		// The header is added before any adapter is set, which older ListView versions require.
		mListView.addHeaderView(mHeaderView);
		// Registered with id 0; the callbacks ignore the id.
		mListView.setXListViewListener(this, 0);
		mListView.setAdapter(null);

		mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
		// Both underlines get the primary colour; the tab clicks switch between them by
		// visibility.
		mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		int primaryColor=ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gradientDrawable=new GradientDrawable();
		gradientDrawable.setColor(primaryColor);
		// Corner radius is in pixels, so the rounded corners do not scale with screen density.
		gradientDrawable.setCornerRadius(8);
		mReload.setBackground(gradientDrawable);

	}

	public void addHeaderView(View view) {
		mListView.addHeaderView(view);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Only responses whose exact class is EcShopListApi are handled, so a subclass would be
		// ignored.
		if (api.getClass() == EcShopListApi.class) {
			// Both indicators are stopped because the same callback ends either a refresh or a
			// load-more.
			mListView.stopRefresh();
			mListView.stopLoadMore();

			EcShopListApi shopListApi = (EcShopListApi) api;
			if (mShopsAdapter == null) {
				mShopsAdapter = new ShopsAdapter(mContext, mShopSearchListModel.shops);
				mListView.setAdapter(mShopsAdapter);
			} else {
				mShopsAdapter.list = mShopSearchListModel.shops;
				mShopsAdapter.notifyDataSetChanged();
			}

			// An empty result shows the no-shop header and hides the load-more footer; otherwise
			// paged.more == 1 enables pull-to-load-more, and any other value disables it.
			if (mShopSearchListModel.shops.size() == 0) {
				mNoShopLayout.setVisibility(View.VISIBLE);
				mListView.loadMoreHide();
			} else {
				mNoShopLayout.setVisibility(View.GONE);
				if (shopListApi.response.paged.more == 1) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		}

	}

	@Override
	public void onRefresh(int id) {
		// The two nulls are passed unchanged to the model for both a first page and the next page.
		mShopSearchListModel.getSearchShops(this, mSortKey, mSortValue, null, null, mKeyword);
	}

	@Override
	public void onLoadMore(int id) {
		mShopSearchListModel.getSearchShopsMore(this, mSortKey, mSortValue, null, null, mKeyword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.oneTab:{ //默认排序
				Message msg = new Message();
				// Both tabs post what 20004, with obj naming the chosen sort path, so other
				// subscribers can follow the sort change.
				msg.what    = 20004;
				msg.obj     = "sort/popular/desc";
				EventBus.getDefault().post(msg);
				// After updating the key, colours and underline, it starts a header refresh, as
				// bindData does, so the list reloads under the new key.
				mSortKey = ENUM_SORT_KEY.POPULAR.value();
				mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
				mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
				mOneline.setVisibility(View.VISIBLE);
				mTwoline.setVisibility(View.INVISIBLE);
				mListView.startHeaderRefresh();
			}break;

			case R.id.twoTab:{ //信用排序
				Message msg = new Message();
				msg.what    = 20004;
				msg.obj     = "sort/credit/desc";
				EventBus.getDefault().post(msg);
				mSortKey = ENUM_SORT_KEY.CREDIT.value();
				mTabone.setTextColor(ThemeCenter.getInstance().getTextColor());
				mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
				mOneline.setVisibility(View.INVISIBLE);
				mTwoline.setVisibility(View.VISIBLE);
				mListView.startHeaderRefresh();
			}break;

			case R.id.not_network_reload:{ //刷新
				// Repeats bindData's connectivity check, but also shows a toast when the
				// connection is still missing.
				if(NetUtil.checkNet(mContext)){
					mWorkShopLayout.setVisibility(View.VISIBLE);
					mNonetLayout.setVisibility(View.GONE);
					mListView.startHeaderRefresh();
				} else {
					ToastUtil.toastShow(mContext, R.string.netword_error);
					mWorkShopLayout.setVisibility(View.GONE);
					mNonetLayout.setVisibility(View.VISIBLE);
				}
			}break;

		}
	}
}
