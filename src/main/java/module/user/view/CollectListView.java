/*
 * Shows the user's favorited products and favorited shops in two pull-to-refresh lists, switched
 * by a tab strip, with a shared empty-state header and a no-network panel. Refresh and load-more
 * callbacks from either list land in onRefresh and onLoadMore. These pick the product or shop
 * model by the mIsGoods flag and ask it to fetch, with this view as the callback. OnHttpResponse
 * then binds the model's list to the matching adapter. setTab, bindData, the reload button and
 * EventBus messages change the flag or start refreshes, and all of them need init to have run from
 * onFinishInflate first.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity.MainActivity;
import module.brarilia.adapter.CollectGoodsAdapter;
import module.brarilia.adapter.CollectShopsAdapter;
import module.user.activity.CollectedActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductFavoritedModel;
import brarilia.model.ShopFavoritedModel;
import brarilia.protocol.EcProductLikedListApi;
import brarilia.protocol.EcShopWatchingListApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class CollectListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {
	private CollectShopsAdapter mShopsAdapter = null;
	private CollectGoodsAdapter mGoodsAdapter = null;
	private Context mContext;
	private ShopFavoritedModel mShopFavoritedModel;
	private ProductFavoritedModel mProductFavoritedModel;
    private LinearLayout mType_tab;

	private View mCollectLayout;
	private XListView mListViewGoods;
	private XListView mListViewShops;
	private TextView mTabone;
	private TextView mTabtwo;
	private View mOneline;
	private View mTwoline;
	private View mNonetLayout; // 无网络界面布局
	private TextView mReload; // 重新加载

	/**
	 * Decides which model onRefresh, onLoadMore and the reload button use, with true meaning
	 * products; it starts true to match the initial tab colors set in init.
	 */
	private boolean mIsGoods = true; // 当前是否为商品标签

	private int favorite_type;

	/** 没有内容时要显示的头部布局 **/
	private View mHeaderView;
	/**
	 * Empty-state block inside mHeaderView; since that one header is added to both lists, a single
	 * visibility switch serves products and shops.
	 */
	private View mNoLayout;
	private ImageView mEmptyImg;
	private TextView mEmptyTips;
	private TextView mGoshopping;

	public CollectListView(Context context) {
		super(context);
		mContext = context;
	}

	public CollectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CollectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Layout-editor previews skip init, which depends on theme and app-data singletons.
		if (isInEditMode())
			return;
		init();
	}

	/**
	 * With a network, this starts a refresh on the goods list, then either hides the shops list
	 * for PRODUCT_TYPE or refreshes it too; without a network it only shows the no-network panel.
	 * Either way, setTab then starts one more refresh on the chosen tab's list. Because onRefresh
	 * reads mIsGoods rather than the list that refreshed, what gets fetched depends on the flag
	 * when each callback runs; an unknown favorite_type leaves the flag unchanged.
	 */
	public void bindData(int favorite_type){

		this.favorite_type = favorite_type;

		if (NetUtil.checkNet(mContext)) { // 网络状况良好
			mCollectLayout.setVisibility(View.VISIBLE);
			mNonetLayout.setVisibility(View.GONE);
			mListViewGoods.startHeaderRefresh(); // 触发刷新网络请求
			if (favorite_type == CollectedActivity.PRODUCT_TYPE) {
				mListViewShops.setVisibility(View.GONE);
			} else {
				mListViewShops.startHeaderRefresh(); // 触发刷新网络请求
			}
		} else { // 网络状况不好
			mCollectLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
		if (favorite_type == CollectedActivity.PRODUCT_TYPE) {
			setTab(TAB_GOOD);
		} else if (favorite_type == CollectedActivity.SHOP_TYPE) {
			setTab(TAB_SHOP);
		}

	}

	/**
	 * Targets API 16 because View.setBackground needs it. Finds the children, inflates the
	 * empty-state header, applies theme colors and sizes, and wires listeners.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init() {

		mShopFavoritedModel = new ShopFavoritedModel(mContext);
		mProductFavoritedModel = new ProductFavoritedModel(mContext);

		mType_tab = (LinearLayout) findViewById(R.id.collectlist_view_tab);
		mTabone = (TextView) findViewById(R.id.oneTab);
		mTabtwo = (TextView) findViewById(R.id.twoTab);
		mOneline = findViewById(R.id.oneLine);
		mTwoline = findViewById(R.id.twoLine);
		mCollectLayout = findViewById(R.id.workcollect_layout);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		mListViewGoods = (XListView) findViewById(R.id.listView_collects_goods);
		mListViewShops = (XListView) findViewById(R.id.listView_collects_shops);

		mHeaderView = View.inflate(mContext, R.layout.no_collects_layout, null);
		mNoLayout = mHeaderView.findViewById(R.id.no_collects);
		mGoshopping = (TextView) mHeaderView.findViewById(R.id.go_shopping);
		mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_collects_tips);
		mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_collects_img);

		int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(primaryColor);
		gradientDrawable.setCornerRadius(8);
		mReload.setBackground(gradientDrawable);

		// Tab one starts highlighted and tab two plain, matching mIsGoods of true; setTab swaps
		// these colors later.
		mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
		mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mGoshopping.setBackground(gradientDrawable);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteEmptyIcon());
		mGoshopping.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

		// The tab strip only appears when B2B2C is enabled; otherwise taps cannot switch tabs, and
		// the shop view is reached only through bindData or events.
		if(AppDataCenter.getInstance().isB2B2CEnable()){
			mType_tab.setVisibility(View.VISIBLE);
		} else {
			mType_tab.setVisibility(View.GONE);
		}
		mNoLayout.setVisibility(View.GONE);

		// 设置监听器
		mTabone.setOnClickListener(this);
		mTabtwo.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mGoshopping.setOnClickListener(this);

		// 初始化“收藏的商品”列表
		mListViewGoods.setPullRefreshEnable(true);
		mListViewGoods.addHeaderView(mHeaderView);
		mListViewGoods.setXListViewListener(CollectListView.this, 0);
		// With no adapter yet, the lists show only the header until the first response in
		// OnHttpResponse creates one.
		mListViewGoods.setAdapter(null);

		// 初始化“收藏的店铺”列表
		mListViewShops.setPullRefreshEnable(true);
		mListViewShops.addHeaderView(mHeaderView);
		mListViewShops.setXListViewListener(CollectListView.this, 0);
		mListViewShops.setAdapter(null);
	}

	/**
	 * Dispatches on the exact runtime class of the finished request, so a subclass of either API
	 * matches neither branch. The first response builds the adapter; later ones give it the
	 * model's current list reference and notify it.
	 */
	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcShopWatchingListApi.class) {
			mListViewShops.stopRefresh();
			mListViewShops.stopLoadMore();
			EcShopWatchingListApi shopApi = (EcShopWatchingListApi) api;
			if (mShopsAdapter == null) {
				mShopsAdapter = new CollectShopsAdapter(mContext, mShopFavoritedModel.shops);
				mListViewShops.setAdapter(mShopsAdapter);
			} else {
				mShopsAdapter.list = mShopFavoritedModel.shops;
				mShopsAdapter.notifyDataSetChanged();
			}
			// An empty result shows the empty-state header and hides load-more. Otherwise
			// pull-to-load stays on only while the model's more equals 1, so a page with more 0
			// ends paging.
			if (mShopFavoritedModel.shops.size() == 0) {
				mListViewShops.loadMoreHide();
				mNoLayout.setVisibility(View.VISIBLE);
			} else {
				mNoLayout.setVisibility(View.GONE);
				if (mShopFavoritedModel.more == 1) {
					mListViewShops.setPullLoadEnable(true);
				} else {
					mListViewShops.setPullLoadEnable(false);
				}
			}
		} else if (api.getClass() == EcProductLikedListApi.class) {
			mListViewGoods.stopRefresh();
			mListViewGoods.stopLoadMore();
			if (mGoodsAdapter == null) {
				mGoodsAdapter = new CollectGoodsAdapter(mContext, mProductFavoritedModel.products);
				mListViewGoods.setAdapter(mGoodsAdapter);
			} else {
				mGoodsAdapter.list = mProductFavoritedModel.products;
				mGoodsAdapter.notifyDataSetChanged();
			}
			// Same empty and paging rules as the shop branch.
			if (mProductFavoritedModel.products.size() == 0) {
				mNoLayout.setVisibility(View.VISIBLE);
				mListViewGoods.loadMoreHide();
			} else {
				mNoLayout.setVisibility(View.GONE);
				if (mProductFavoritedModel.more == 1) {
					mListViewGoods.setPullLoadEnable(true);
				} else {
					mListViewGoods.setPullLoadEnable(false);
				}
			}
		}
	}

	/**
	 * The id is ignored, since both lists register with 0. mIsGoods chooses the empty-state text
	 * and icon, the visible list and the model that fetches the first page.
	 */
	@Override
	public void onRefresh(int id) {
		// 请求网络，并更新ui
		if (mIsGoods) {
			mEmptyTips.setText(mContext.getResources().getString(R.string.no_product_collection));
			mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteEmptyIcon());
			mNoLayout.setVisibility(View.GONE);
			mListViewGoods.setVisibility(View.VISIBLE);
			mListViewShops.setVisibility(View.GONE);
			mProductFavoritedModel.getGoodsFav(this);
		} else {
			mEmptyTips.setText(mContext.getResources().getString(R.string.no_shop_collection));
			mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getShopEmptyIcon());
			mNoLayout.setVisibility(View.GONE);
			mListViewGoods.setVisibility(View.GONE);
			mListViewShops.setVisibility(View.VISIBLE);
			mShopFavoritedModel.getShopFav(this);
		}
	}

	/**
	 * Fetches the next page for the current tab; OnHttpResponse then hands the adapter the model's
	 * updated list.
	 */
	@Override
	public void onLoadMore(int id) {
		if (mIsGoods) {
			mProductFavoritedModel.getGoodsFavMore(this);
		} else {
			mShopFavoritedModel.getShopFavMore(this);
		}
	}

	private static final int TAB_GOOD = 1;
	private static final int TAB_SHOP = 2;

	/**
	 * Sets mIsGoods before starting the header refresh, so a refresh callback reads the new tab;
	 * values other than TAB_GOOD and TAB_SHOP do nothing.
	 */
	public void setTab(int index) {
		if (index == TAB_GOOD) {
			mIsGoods = true;
			mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
			mOneline.setVisibility(View.VISIBLE);
			mTwoline.setVisibility(View.INVISIBLE);
			mListViewGoods.startHeaderRefresh();
		} else if (index == TAB_SHOP) {
			mIsGoods = false;
			mTabone.setTextColor(ThemeCenter.getInstance().getTextColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mOneline.setVisibility(View.INVISIBLE);
			mTwoline.setVisibility(View.VISIBLE);
			mListViewShops.startHeaderRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oneTab:
			// Logs an analytics event through LeancloudUtil before switching tabs.
			LeancloudUtil.onEvent(mContext, "/favorite/list", "click/product");
			setTab(TAB_GOOD);
			break;
		case R.id.twoTab:
			LeancloudUtil.onEvent(mContext, "/favorite/list", "click/shop");
			setTab(TAB_SHOP);
			break;
		case R.id.go_shopping: {
			// Posts message code 10032 on the EventBus, then opens MainActivity with
			// FLAG_ACTIVITY_CLEAR_TOP; mContext must be an Activity for the transition cast below.
			Message msg = new Message();
			msg.what = 10032; // 去逛逛
			EventBus.getDefault().post(msg);
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
		case R.id.not_network_reload: {
			// Rechecks the network. On success it restores the list area and refreshes the current
			// tab's list; otherwise it shows a toast and keeps the no-network panel.
			if (NetUtil.checkNet(mContext)) { // 网络状况良好
				mCollectLayout.setVisibility(View.VISIBLE);
				mNonetLayout.setVisibility(View.GONE);
				if (mIsGoods) {
					mListViewGoods.startHeaderRefresh();
				} else {
					mListViewShops.startHeaderRefresh();
				}
			} else {
				ToastUtil.toastShow(mContext, R.string.netword_error);
				mCollectLayout.setVisibility(View.GONE);
				mNonetLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
		}
	}

	/**
	 * Receives objects posted on the EventBus while registered; each must be a Message or the cast
	 * throws. Codes 10023 and 10024 refresh only when goods or shops, respectively, is the current
	 * tab. Code 10050 reloads the current tab straight through its model, like onRefresh but
	 * without starting a header refresh.
	 */
	public void onEvent(Object object) {
		Message message = (Message) object;
		if (message.what == 10023) {
			if (mIsGoods) {
				mListViewGoods.startHeaderRefresh();
			}
		} else if (message.what == 10024) {
			if (!mIsGoods) {
				mListViewShops.startHeaderRefresh();
			}
		}else if (message.what == 10050) {
			if (mIsGoods) {
				mEmptyTips.setText(mContext.getResources().getString(R.string.no_product_collection));
				mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteEmptyIcon());
				mNoLayout.setVisibility(View.GONE);
				mListViewGoods.setVisibility(View.VISIBLE);
				mListViewShops.setVisibility(View.GONE);
				mProductFavoritedModel.getGoodsFav(this);
			} else {
				mEmptyTips.setText(mContext.getResources().getString(R.string.no_shop_collection));
				mEmptyImg.setImageResource(R.drawable.shops_empty);
				mNoLayout.setVisibility(View.GONE);
				mListViewGoods.setVisibility(View.GONE);
				mListViewShops.setVisibility(View.VISIBLE);
				mShopFavoritedModel.getShopFav(this);
			}
		}
	}

	/**
	 * The isregister check means repeated calls do not register this view twice;
	 * unregisterEventBus mirrors it.
	 */
	public void registerEventBus(){
		if(!EventBus.getDefault().isregister(this)){
			EventBus.getDefault().register(this);
		}
	}

	public void unregisterEventBus(){
		if(EventBus.getDefault().isregister(this)){
			EventBus.getDefault().unregister(this);
		}
	}
}
