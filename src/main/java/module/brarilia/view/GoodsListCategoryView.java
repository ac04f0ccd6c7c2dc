/*
 * Shows a product list that can be sorted, filtered and paged, with separate views for no network
 * and no products. After inflation, onFinishInflate registers on EventBus and init finds the child
 * views, styles them and attaches an empty-state header to the XListView. A caller then passes the
 * query to bindData, and every reload goes through the list's header refresh. onRefresh and
 * onLoadMore ask ProductListModel or ProductRecommendModel for data with this view as the
 * callback, and OnHttpResponse passes the model's products to showData, which fills a list or grid
 * adapter. sortKey, sortValue, isList and the query fields are shared state: clicks and bus events
 * change them, and the fetch methods read them.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.AnimationUtil;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.view.BackgroundLinearLayout;
import module.brarilia.adapter.GoodsGridAdapter;
import module.brarilia.adapter.GoodsListAdapter;

import brarilia.model.ProductListModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcProductListApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcSearchProductListApi;
import brarilia.protocol.PRODUCT;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * One object is the list's refresh and load-more listener, the callback for the HTTP requests and
 * the click handler for the tabs and popup rows, so these callbacks all read and write the same
 * fields.
 */
public class GoodsListCategoryView extends BackgroundLinearLayout implements IXListViewListener, HttpApiResponse,
																			View.OnClickListener {
	/**
	 * Set by every constructor and used for adapters, models, resource strings and network checks.
	 */
	private Context mContext = null;	// 上下文参数
	private String keyword = null;	// 搜索关键词
	/**
	 * Sent only when no keyword is set; a keyword search passes null as the category.
	 */
	private String category;
	/**
	 * Starts at 0 and is replaced by bindData or a sort click with values from ENUM_SORT_KEY;
	 * while it is 0 at bind time the sort tabs stay visible.
	 */
	private int sortKey = 0;	// 排序字段
	/**
	 * Sent with sortKey on every product request, and only the sort clicks change it, always to an
	 * ENUM_SORT_VALUE value.
	 */
	private int sortValue = 2;	// 排序方式
	/**
	 * While null, showData builds a new list adapter; bindData clears it so that a new query does
	 * not reuse the old adapter.
	 */
	private GoodsListAdapter mGoodsAdapter = null;	// 列表适配器
	private GoodsGridAdapter mGoodsGridAdapter = null;
	private String shopId = null;	// 店铺ID
	private String brandId = null;	// 品牌ID

	private XListView mListView = null;
	private TextView mTabone;
	public TextView mTabtwo, mTabthree;
	private View mOneline, mTwoline, mThreeline;
	private View mBgPopup, taboneLayout;
	private ImageView mPointOne, mPointTwo;
	private LinearLayout mPopLayout;
	private RelativeLayout mDefault, mDownup, mUpdown, mCredit;
	private ImageView mSelectWayOne, mSelectWayTwo;
	private ImageView mSelectWayThree, mSelectWayFour;
	private TextView mSelectDefault, mSelectDownup;
	private TextView mSelectUpdown, mSelectCredit;
	private TextView mReload;
	private View mHeaderView;
	private TextView mEmptyTips;
	private ImageView mEmptyImg;
	private TextView shaixuan;
	public LinearLayout shaixuan_layout;

	private View noNetLayout;
	private View workLayout;
	private View noGoodsLayout;
	private View tabWaysLayout;
	/**
	 * Picks the adapter type in showData. It starts true and only onEvent changes it.
	 */
	private Boolean isList = true;
	/**
	 * The request calls fill products in these models, and OnHttpResponse, onEvent and showData
	 * read those lists.
	 */
	private ProductListModel productsModel;
	private ProductRecommendModel productRecommendModel = null;
	/**
	 * When true and no keyword is set, both fetch methods go to the recommendation model instead
	 * of the product listing.
	 */
	private boolean isRecommend = false;
	private boolean isFold;
	public  boolean isshaixuan=false;
	int shaixuan_headview_hight = 0;
	int shaixuan_headview_width = 0;
	/**
	 * All three constructors only store the context, because child views can only be found after
	 * inflation, in onFinishInflate.
	 */
	public GoodsListCategoryView(Context context) {
		super(context);
		mContext = context;
	}
	public GoodsListCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GoodsListCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 注册EventBus总线
		EventBus.getDefault().register(this);
		// 初始化
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onFinishInflate has already registered the view once; the check stops a second
		// registration when the view is first attached and registers it again after a detach.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering on detach stops bus events from reaching this view while it is off screen,
		// and onAttachedToWindow registers it again.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDetachedFromWindow();
	}
	/**
	 * Every event is read as a Message. 10060 switches to the list adapter and 10059 to the grid
	 * adapter. Both are rebuilt over the recommendation list in recommendation mode, otherwise over productsModel.products.
	 * isList also decides which adapter showData fills next.
	 */
	public void onEvent(Object object){
		// Any other what value leaves the adapters and isList as they are.
		Message msg = (Message) object;
	    if (msg.what == 10060) {
			isList = true;
			// Only the adapter of the chosen type is replaced, and the other field keeps its old
			// adapter, so showData may later refill an adapter that is no longer on the list.
			mGoodsAdapter = new GoodsListAdapter(mContext, isRecommend ? productRecommendModel.products : productsModel.products);
			mListView.setAdapter(mGoodsAdapter);
		}
		if (msg.what == 10059) {
			isList = false;
			mGoodsGridAdapter = new GoodsGridAdapter(mContext, isRecommend ? productRecommendModel.products : productsModel.products);
			mListView.setAdapter(mGoodsGridAdapter);
		}
	}

	/**
	 * 数据绑定方法
	 */
	public void bindData(String keyword, String shopId, String brandId, int sortKey, boolean isRecommend, String category) {
		// 置空列表适配器
		mGoodsAdapter = null;
		// 赋值
		if (keyword == null) {
			this.category = category;
		} else {
			this.keyword = keyword;
		}
		// category is stored in both cases. A null keyword does not clear an earlier keyword, so
		// once a search keyword is bound, later binds still take the search path in onRefresh and
		// onLoadMore.
		this.category = category;
		this.sortKey = sortKey;
		this.shopId = shopId;
		this.isRecommend = isRecommend;
		this.brandId = brandId;
		// 判断有无网络
		if (NetUtil.checkNet(mContext)) {
			// No request is sent here: with a network the reload is left to the header refresh,
			// and without one only the no-network layout is shown.
			workLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
		} else {
			workLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
		// 条件判断
		if (sortKey != 0) {
			// The later checks override earlier ones. For example, sortKey 0, isRecommend true, a
			// keyword and a shopId give VISIBLE here, then GONE for recommendation, then VISIBLE
			// again for keyword plus shop.
			tabWaysLayout.setVisibility(View.GONE);
		} else {
			tabWaysLayout.setVisibility(View.VISIBLE);
		}
		if (isRecommend) {
			tabWaysLayout.setVisibility(View.GONE);
		}
		if (keyword != null && shopId != null) {
			tabWaysLayout.setVisibility(View.VISIBLE);
		}
		// Each new binding starts with the filter layout hidden.
		shaixuan_layout.setVisibility(GONE);
	}

	/**
	 *  添加HeadView
	 */
	public void addHeaderView(View headerView) {
		// init has already added the empty-state header, so headers added here come below it.
		mListView.addHeaderView(headerView);
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		// The models are created first because onEvent and OnHttpResponse read their lists without
		// a null check.
		productsModel = new ProductListModel(mContext);
		productRecommendModel = new ProductRecommendModel(mContext);
		// 排序TAB标签
		mTabone = (TextView) findViewById(R.id.tabone_context);
		mTabtwo = (TextView) findViewById(R.id.tabtwo_content);
		mTabthree = (TextView) findViewById(R.id.tabthree_content);
		mOneline = findViewById(R.id.tabone_sep);
		mTwoline = findViewById(R.id.tabtwo_sep);
		mThreeline = findViewById(R.id.tabthree_sep);
		// 排序方式选择部分
		mBgPopup = findViewById(R.id.bg_popup_layout);
		taboneLayout = findViewById(R.id.tabone_layout);
		mPointOne = (ImageView) findViewById(R.id.sortways_point1);
		mPointTwo = (ImageView) findViewById(R.id.sortways_point2);
		mPopLayout = (LinearLayout) findViewById(R.id.popup_ways_layout);
		mDefault = (RelativeLayout) findViewById(R.id.default_sort_layout);
		mDownup = (RelativeLayout) findViewById(R.id.downup_sort_layout);
		mUpdown = (RelativeLayout) findViewById(R.id.updown_sort_layout);
		mCredit = (RelativeLayout) findViewById(R.id.create_sort_layout);
		mSelectWayOne = (ImageView) findViewById(R.id.way_select1);
		mSelectWayTwo = (ImageView) findViewById(R.id.way_select2);
		mSelectWayThree = (ImageView) findViewById(R.id.way_select3);
		mSelectWayFour = (ImageView) findViewById(R.id.way_select4);
		mSelectDefault = (TextView) findViewById(R.id.default_sort_way);
		mSelectDownup = (TextView) findViewById(R.id.downup_sort_way);
		mSelectUpdown = (TextView) findViewById(R.id.updown_sort_way);
		mSelectCredit = (TextView) findViewById(R.id.credit_sort_way);
		// 商品列表部分
		mListView = (XListView) findViewById(R.id.listView_products);
		// 网络状态部分
		noNetLayout = findViewById(R.id.no_network);
		workLayout = findViewById(R.id.work_layout);
		tabWaysLayout = findViewById(R.id.tab_ways);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		// 没有商品布局
		mHeaderView = View.inflate(mContext, R.layout.no_goods_layout, null);
		// The empty-state layout is inflated on its own and added to the list as a header at the
		// end of init, so it scrolls with the list and stays hidden until showData gets an empty
		// result.
		noGoodsLayout = mHeaderView.findViewById(R.id.no_goods);
		mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_goods_tips);
		mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_goods_img);
		// 筛选部分
		shaixuan = (TextView) findViewById(R.id.shaixuan);
		shaixuan_layout = (LinearLayout) findViewById(R.id.shaixuan_layout);
		// 隐藏弹出窗口
		mPopLayout.setVisibility(View.GONE);
		// The tab-one click tells opening, closing and reloading apart by whether mPopLayout is
		// GONE or VISIBLE, so it must start GONE.
		noGoodsLayout.setVisibility(View.GONE);
		// 注册点击事件
		mTabtwo.setOnClickListener(this);
		// mTabone has no listener of its own; clicks on the first tab reach onClick through
		// taboneLayout, and mPointTwo takes no clicks.
		mTabthree.setOnClickListener(this);
		mDefault.setOnClickListener(this);
		mDownup.setOnClickListener(this);
		mUpdown.setOnClickListener(this);
		mCredit.setOnClickListener(this);
		mPointOne.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mBgPopup.setOnClickListener(this);
		taboneLayout.setOnClickListener(this);
		shaixuan_layout.setOnClickListener(this);
		// 设置主色调
		int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
		// The reload button gets a rounded background in the theme's primary color, with a corner
		// radius of 8 pixels.
		GradientDrawable reloadIconBtn = new GradientDrawable();
		reloadIconBtn.setColor(primaryColor);
		reloadIconBtn.setCornerRadius(8);
		mReload.setBackground(reloadIconBtn);
		// 排序TAB文字大小
		mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabone.setTextColor(Color.parseColor("#FA5753"));
		mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mTabthree.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		// 排序TAB分隔线
		mOneline.setBackgroundColor(Color.parseColor("#FA5753"));
		mTwoline.setBackgroundColor(Color.parseColor("#FA5753"));
		mThreeline.setBackgroundColor(Color.parseColor("#FA5753"));
		// 倒三角图标
		mPointOne.setImageBitmap(ThemeCenter.getInstance().getTriangleClickIcon());
		mPointTwo.setImageBitmap(ThemeCenter.getInstance().getTriangleIcon());
		// setImageTintList exists only from API 21, so older devices keep the untinted triangle
		// icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mPointOne.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FA5753")));
			mPointTwo.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FA5753")));
		}
		// 打勾图标
		mSelectWayOne.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
		mSelectWayTwo.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
		mSelectWayThree.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
		mSelectWayFour.setImageBitmap(ThemeCenter.getInstance().getCheckIcon());
		// 排序方法选择文字大小
		mSelectDefault.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSelectDefault.setTextColor(Color.parseColor("#FA5753"));
		mSelectDownup.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSelectDownup.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSelectUpdown.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSelectUpdown.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSelectCredit.setTextSize(ThemeCenter.getInstance().getH3Size());
		mSelectCredit.setTextColor(ThemeCenter.getInstance().getTextColor());
		// 没有商品提示文字
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getGoodsEmptyIcon());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		// 判断排序方式来显示或者隐藏TAB
		if (sortKey != 0) {
			// At inflation the fields still hold their defaults (keyword and shopId null,
			// isRecommend false, sortKey 0), so this sets VISIBLE and the last check below hides
			// the tabs again; bindData applies the real rules later.
			tabWaysLayout.setVisibility(View.GONE);
		} else {
			tabWaysLayout.setVisibility(View.VISIBLE);
		}
		if (isRecommend) {
			tabWaysLayout.setVisibility(View.GONE);
		}
		if (keyword != null && shopId != null) {
			tabWaysLayout.setVisibility(View.GONE);
		}
		// 无关键词、店铺、推荐和排序字段时隐藏TAB
		if (keyword == null && shopId == null && isRecommend == false && sortKey == 0) {
			tabWaysLayout.setVisibility(View.GONE);
		}
		// 设置XListView
		mListView.setPullRefreshEnable(true);
		// Added before any caller header, so the empty-state view is always the first header row.
		mListView.addHeaderView(mHeaderView);
		mListView.setXListViewListener(this, 0);
		// 设置列表适配器
		mListView.setAdapter(null);
	}

	/**
	 * 方法：网络请求响应回调方法
	 * @param httpApi
	 */
	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		// Classes are compared exactly, so a request of any other class, subclasses included,
		// leaves the refresh animations running and shows nothing. Both product-list requests show
		// productsModel.products, and the recommendation request shows
		// productRecommendModel.products.
		if (httpApi.getClass() == EcSearchProductListApi.class) {
			// 停止刷新动画
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcSearchProductListApi api = (EcSearchProductListApi) httpApi;
			showData(productsModel.products, api.response.paged.more);
		} else if (httpApi.getClass() == EcProductListApi.class) {
			// 停止刷新动画
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcProductListApi api = (EcProductListApi) httpApi;
			showData(productsModel.products, api.response.paged.more);
		} else if (httpApi.getClass() == EcRecommendProductListApi.class) {
			// 停止刷新动画
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcRecommendProductListApi api = (EcRecommendProductListApi) httpApi;
			showData(productRecommendModel.products, api.response.paged.more);
		}
	}

	/**
	 * 方法：下拉刷新商品列表
	 * @param page
	 */
	@Override
	public void onRefresh(int page) {
		// A non-null keyword always means a keyword search with category null. Without a keyword,
		// recommendation mode asks the recommendation model, and otherwise the category, shop and
		// brand listing is sorted by the current sortKey and sortValue.
		String searchType = keyword;
		if (searchType == null) {
			if (isRecommend) {
				productRecommendModel.recommend(this, null, shopId, false);
			} else {
				productsModel.getSortProducts(this, sortKey, sortValue, category, shopId, brandId, null);
			}
		} else {
			productsModel.getSortProducts(this, sortKey, sortValue, null, shopId, brandId, searchType);
		}
	}

	/**
	 * 方法：加载更多商品列表
	 * @param page
	 */
	@Override
	public void onLoadMore(int page) {
		// Follows the same three-way choice as onRefresh but calls the next-page methods, so a
		// load-more keeps the query of the last refresh; a change to one method needs the same
		// change in the other.
		String searchType = keyword;
		if (searchType == null) {
			if (isRecommend) {
				productRecommendModel.recommendMore(this, null, shopId);
			} else {
				productsModel.getSortProductsNext(this, sortKey, sortValue, category, shopId, brandId, null);
			}
		} else {
			productsModel.getSortProductsNext(this, sortKey, sortValue, null, shopId, brandId, searchType);
		}
	}

	/**
	 * 方法：显示数据
	 * @param list
	 * @param isMore
	 */
	private void showData(ArrayList<PRODUCT> list, int isMore) {
		// An empty result shows the empty view, hides the load-more footer and drops both
		// adapters, so the next non-empty result builds a new adapter of the current type.
		if (list.size() == 0) {
			noGoodsLayout.setVisibility(View.VISIBLE);
			mListView.loadMoreHide();
			mListView.setAdapter(null);
			mGoodsAdapter = null;
			mGoodsGridAdapter = null;
		} else {
			noGoodsLayout.setVisibility(View.GONE);
			// An existing adapter of the right type gets the new list and a notifyDataSetChanged
			// instead of being rebuilt; only a missing adapter is created and set on the list.
			if (isList) {
				if (mGoodsAdapter == null) {
					mGoodsAdapter = new GoodsListAdapter(mContext, sortList(list));
					mListView.setAdapter(mGoodsAdapter);
				} else {
					mGoodsAdapter.list = sortList(list);
					mGoodsAdapter.notifyDataSetChanged();
				}
			} else {
				if (mGoodsGridAdapter == null) {
					mGoodsGridAdapter = new GoodsGridAdapter(mContext, sortList(list));
					mListView.setAdapter(mGoodsGridAdapter);
				} else {
					mGoodsGridAdapter.list = sortList(list);
					mGoodsGridAdapter.notifyDataSetChanged();
				}
			}
			// Only a value of exactly 1 turns load-more on; 0 or any other value turns it off.
			if (isMore == 1){
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * 方法：点击事件
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Every sort action ends with startHeaderRefresh, so the new sortKey and sortValue reach
		// the server through onRefresh and not through a direct request.
		switch(view.getId()) {
		case R.id.tabone_layout:	// Tab One
			// Tab one has three outcomes. If it is already active (pointer and underline visible)
			// and the popup is closed, the popup opens. If the popup is open, it closes. If
			// neither holds, the tab was inactive, so the sort is read back from its label and the
			// list reloads.
			Message msgthree = new Message();
			msgthree.what = 20003;
			msgthree.obj = "sort/default";
			EventBus.getDefault().post(msgthree);
			mDefault.setClickable(true);
			mDownup.setClickable(true);
			mUpdown.setClickable(true);
			mCredit.setClickable(true);
			if (mPointOne.getVisibility() == View.VISIBLE && mPopLayout.getVisibility() == View.GONE
					&& mOneline.getVisibility() == View.VISIBLE) {
				AnimationUtil.showAnimationFromTop(mPopLayout);
				mPopLayout.setVisibility(View.VISIBLE);
				mBgPopup.setVisibility(View.VISIBLE);
				mPointOne.setVisibility(View.GONE);
				mPointTwo.setVisibility(View.VISIBLE);
			} else if (mPopLayout.getVisibility() == View.VISIBLE) {
				AnimationUtil.backAnimationFromBottom(mPopLayout);
				mPopLayout.setVisibility(View.GONE);
				mBgPopup.setVisibility(View.GONE);
				mPointOne.setVisibility(View.VISIBLE);
				mPointTwo.setVisibility(View.GONE);
			} else if (mPopLayout.getVisibility() == View.GONE) {
				// A label that matches none of the four strings keeps the default key and leaves
				// sortValue as it was. Example: choose price low to high, switch to tab two, then
				// click tab one. Its underline is INVISIBLE and the popup is GONE, so this branch
				// sets PRICE and ASC from the label.
				sortKey = ENUM_SORT_KEY.DEFAULT.value();
				if (mTabone.getText().toString().equals(mContext.getResources().getString(R.string.comprehensive_sort))) {
					sortKey = ENUM_SORT_KEY.DEFAULT.value();
					sortValue = ENUM_SORT_VALUE.DESC.value();
				}
				if (mTabone.getText().toString().equals(mContext.getResources().getString(R.string.price_low_to_high_sort))) {
					sortKey = ENUM_SORT_KEY.PRICE.value();
					sortValue = ENUM_SORT_VALUE.ASC.value();
				}
				if (mTabone.getText().toString().equals(mContext.getResources().getString(R.string.price_high_to_low_sort))) {
					sortKey = ENUM_SORT_KEY.PRICE.value();
					sortValue = ENUM_SORT_VALUE.DESC.value();
				}
				if (mTabone.getText().toString().equals(mContext.getResources().getString(R.string.credit_sort))) {
					sortKey = ENUM_SORT_KEY.CREDIT.value();
					sortValue = ENUM_SORT_VALUE.DESC.value();
				}
				mPointOne.setVisibility(View.VISIBLE);
				mPointTwo.setVisibility(View.GONE);
				mListView.startHeaderRefresh();
			}
			// Whatever branch ran, tab one ends highlighted and only its underline shows, so the
			// next click on it opens the popup instead of reloading.
			mTabone.setTextColor(Color.parseColor("#FA5753"));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mPointOne.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FA5753")));
			}
			mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mOneline.setVisibility(View.VISIBLE);
			mTwoline.setVisibility(View.INVISIBLE);
			mThreeline.setVisibility(View.INVISIBLE);
			break;
		case R.id.default_sort_layout:	// 综合排序
			// Each popup row follows the same steps. It sets the tab-one label, which later
			// tab-one clicks read back, and disables all four rows until tab one is clicked again.
			// It also sets the sort, marks only its own row, closes the popup and reloads.
			Message msg = new Message();
			msg.what = 20003;
			msg.obj = "sort/sale/desc";
			EventBus.getDefault().post(msg);
			mTabone.setText(R.string.comprehensive_sort);
			mDefault.setClickable(false);
			mDownup.setClickable(false);
			mUpdown.setClickable(false);
			mCredit.setClickable(false);
			sortKey = ENUM_SORT_KEY.DEFAULT.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mSelectDefault.setTextColor(Color.parseColor("#FA5753"));
			mSelectDownup.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectUpdown.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectCredit.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectWayOne.setVisibility(View.VISIBLE);
			mSelectWayTwo.setVisibility(View.GONE);
			mSelectWayThree.setVisibility(View.GONE);
			mSelectWayFour.setVisibility(View.GONE);
			AnimationUtil.backAnimationFromBottom(mPopLayout);
			mPopLayout.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			mPointOne.setVisibility(View.VISIBLE);
			mPointTwo.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
			break;
		case R.id.downup_sort_layout:	// 价格由低到高
			Message messagetwo = new Message();
			messagetwo.what = 20003;
			messagetwo.obj = "sort/price/asc";
			EventBus.getDefault().post(messagetwo);
			mTabone.setText(R.string.price_low_to_high_sort);
			mDefault.setClickable(false);
			mDownup.setClickable(false);
			mUpdown.setClickable(false);
			mCredit.setClickable(false);
			sortKey = ENUM_SORT_KEY.PRICE.value();
			sortValue = ENUM_SORT_VALUE.ASC.value();
			mSelectDefault.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectDownup.setTextColor(Color.parseColor("#FA5753"));
			mSelectUpdown.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectCredit.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectWayOne.setVisibility(View.GONE);
			mSelectWayTwo.setVisibility(View.VISIBLE);
			mSelectWayThree.setVisibility(View.GONE);
			mSelectWayFour.setVisibility(View.GONE);
			AnimationUtil.backAnimationFromBottom(mPopLayout);
			mPopLayout.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			mPointOne.setVisibility(View.VISIBLE);
			mPointTwo.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
			break;
		case R.id.updown_sort_layout:	// 价格由高到低
			Message messagethree = new Message();
			messagethree.what = 20003;
			messagethree.obj = "sort/price/desc";
			EventBus.getDefault().post(messagethree);
			mTabone.setText(R.string.price_high_to_low_sort);
			mDefault.setClickable(false);
			mDownup.setClickable(false);
			mUpdown.setClickable(false);
			mCredit.setClickable(false);
			sortKey = ENUM_SORT_KEY.PRICE.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mSelectDefault.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectDownup.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectUpdown.setTextColor(Color.parseColor("#FA5753"));
			mSelectCredit.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectWayOne.setVisibility(View.GONE);
			mSelectWayTwo.setVisibility(View.GONE);
			mSelectWayThree.setVisibility(View.VISIBLE);
			mSelectWayFour.setVisibility(View.GONE);
			AnimationUtil.backAnimationFromBottom(mPopLayout);
			mPopLayout.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			mPointOne.setVisibility(View.VISIBLE);
			mPointTwo.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
			break;
		case R.id.create_sort_layout:	// 信用排序
			Message messagefour = new Message();
			messagefour.what = 20003;
			messagefour.obj = "sort/credit/desc";
			EventBus.getDefault().post(messagefour);
			mTabone.setText(R.string.credit_sort);
			mDefault.setClickable(false);
			mDownup.setClickable(false);
			mUpdown.setClickable(false);
			mCredit.setClickable(false);
			sortKey = ENUM_SORT_KEY.CREDIT.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mSelectDefault.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectDownup.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectUpdown.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mSelectCredit.setTextColor(Color.parseColor("#FA5753"));
			mSelectWayOne.setVisibility(View.GONE);
			mSelectWayTwo.setVisibility(View.GONE);
			mSelectWayThree.setVisibility(View.GONE);
			mSelectWayFour.setVisibility(View.VISIBLE);
			AnimationUtil.backAnimationFromBottom(mPopLayout);
			mPopLayout.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			mPointOne.setVisibility(View.VISIBLE);
			mPointTwo.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
			break;
		case R.id.tabtwo_content:	// 销量由高到低
			// Unlike the other sort actions, the sales tab posts no bus event. It dims the tab-one
			// pointer and closes the popup if it is open before reloading.
			sortKey = ENUM_SORT_KEY.SALE.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabtwo.setTextColor(Color.parseColor("#FA5753"));
			mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mPointOne.setImageTintList(ColorStateList.valueOf(ThemeCenter.getInstance().getTextLightColor()));
			}
			mOneline.setVisibility(View.INVISIBLE);
			mTwoline.setVisibility(View.VISIBLE);
			mThreeline.setVisibility(View.INVISIBLE);
			mPointOne.setVisibility(View.VISIBLE);
			mPointTwo.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			if (mPopLayout.getVisibility() == View.VISIBLE) {
				AnimationUtil.backAnimationFromBottom(mPopLayout);
				mPopLayout.setVisibility(View.GONE);
			}
			mListView.startHeaderRefresh();
			break;
		case R.id.tabthree_content:	// 时间由高到低
			// Two messages go out before the sort changes: 20003 with the date sort path, then
			// 20002 with no payload.
			Message msgfour = new Message();
			msgfour.what = 20003;
			msgfour.obj = "sort/date/desc";
			EventBus.getDefault().post(msgfour);
			Message messagetship = new Message();
			messagetship.what = 20002;
			EventBus.getDefault().post(messagetship);
			sortKey = ENUM_SORT_KEY.DATE.value();
			sortValue = ENUM_SORT_VALUE.DESC.value();
			mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mTabthree.setTextColor(Color.parseColor("#FA5753"));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mPointOne.setImageTintList(ColorStateList.valueOf(ThemeCenter.getInstance().getTextLightColor()));
			}
			mOneline.setVisibility(View.INVISIBLE);
			mTwoline.setVisibility(View.INVISIBLE);
			mThreeline.setVisibility(View.VISIBLE);
			mPointOne.setVisibility(View.VISIBLE);
			mPointTwo.setVisibility(View.GONE);
			mBgPopup.setVisibility(View.GONE);
			if (mPopLayout.getVisibility() == View.VISIBLE) {
				AnimationUtil.backAnimationFromBottom(mPopLayout);
				mPopLayout.setVisibility(View.GONE);
			}
			mListView.startHeaderRefresh();
			break;
		case R.id.bg_popup_layout:	// 背景点击
			// A tap on the dimmed background only closes the popup and resets the pointer icons;
			// the sort and the list data stay as they were.
			if (mPopLayout.getVisibility() == View.VISIBLE) {
				AnimationUtil.backAnimationFromBottom(mPopLayout);
				mPopLayout.setVisibility(View.GONE);
			}
			mBgPopup.setVisibility(View.GONE);
			mPointOne.setVisibility(View.VISIBLE);
			mPointTwo.setVisibility(View.GONE);
			break;
		case R.id.not_network_reload:	// 网络设置重新加载
			// The network is checked again on each tap: on success the work layout returns and the
			// list reloads, and on failure a toast appears and the no-network layout stays.
			if(NetUtil.checkNet(mContext)) {
				workLayout.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
				mListView.startHeaderRefresh();
			} else {
				ToastUtil.toastShow(mContext, R.string.netword_error);
				workLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 方法：对List集合的处理
	 * @param list
	 * @return
	 */
	private ArrayList<PRODUCT> sortList(ArrayList<PRODUCT> list) {
		// Entries with a null id are removed from the passed list itself, which here is the
		// model's own list. i steps back after each removal so that the element moved into that
		// slot is also checked: [a, null, null, b] becomes [a, b].
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == null) {
				list.remove(i);
				i--;
			}
		}
		PRODUCT baseObject = new PRODUCT();
		// 数量为奇数时补一个空商品
		if (list.size() % 2 == 1) {
			// An odd count gets one new empty PRODUCT: three valid products become four rows and
			// two stay two.
			list.add(baseObject);
		}
		return list;
	}

	/**
	 * When false, setLayoupra returns at once, so drag gestures no longer show or hide the filter
	 * header.
	 */
	public void setCanVesblity(boolean canVesblity) {
		this.iscanVesbelity = canVesblity;
	}
	boolean iscanVesbelity=true;

	/**
	 * Set only by setShaixuanView; setLayoupra, srollHide and scrollShow all use it, so that call
	 * must come before any of them.
	 */
	public LinearLayout shaixuan_headview;

	public void setShaixuanView(View shaixuan_headview){

		this.shaixuan_headview= (LinearLayout) shaixuan_headview;
		// Reads the header's layout height, so the header must already have layout params when it
		// is passed in.
		initDistance(this.shaixuan_headview);
		// The listener always returns false, so the list still gets every event and scrolls as
		// usual. It only watches the drag to show or hide the filter header.
		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						biankai = false;
						Log.e("---ACTION_DOWN---", "---("  + kaishi);
						break;
					case MotionEvent.ACTION_MOVE:
						// The first move of a gesture (jiguan false) stores its y as kaishi, and
						// later moves measure gaibian from that point in pixels.
						if (jiguan == false) {
							kaishi = (int) motionEvent.getY();
						}
						int fuhao = (int) motionEvent.getY();
						Log.e("---ACTION_MOVE---", "---(" + fuhao);
						gaibian = fuhao - kaishi;
						// Each gesture acts at most once: biankai blocks further calls after the
						// first. Example: down at y 400, move to 600, gaibian 200 is above 150 and
						// the header shows, and moving on to 700 changes nothing. Moving up by 100
						// does nothing, because hiding needs less than -250.
						if (gaibian > 150 && biankai == false) {
							setLayoupra(gaibian);
							biankai = true;
						}
						if (gaibian < -250 && biankai == false) {
							setLayoupra(gaibian);
							biankai = true;
						}
						Log.e("---gaibian---", "---(" + gaibian);
						jiguan = true;
						break;
					case MotionEvent.ACTION_UP:
						// Clearing both flags on lift makes the next gesture record a new starting
						// y and allows one more show or hide.
						jiguan = false;
						biankai = false;
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * These four fields carry the gesture state between touch events and live on the view so the
	 * anonymous listener can update them.
	 */
	int kaishi = 0;
	boolean jiguan=false;
	boolean biankai = false;
	int gaibian = 0;
	public void setLayoupra(int distance) {
		// The thresholds match those in the touch listener; a distance between -250 and 150 leaves
		// the header unchanged.
		if(!iscanVesbelity){
			return;
		}
		if (distance > 150) {
			shaixuan_headview.setVisibility(View.VISIBLE);
		}
		if (distance < -250) {
			shaixuan_headview.setVisibility(View.GONE);
		}
	}

	//滚动隐藏
		public void srollHide() {
			// Slides the header up by its own full height over 300 ms and sets it GONE only when
			// the animation ends, because the animation moves only the drawing and not the layout.
			TranslateAnimation mHiddenAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					shaixuan_headview.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mHiddenAction.setDuration(300);
			shaixuan_headview.startAnimation(mHiddenAction);
		}

		//滚动显示
		public void scrollShow() {
			// The reverse motion: it starts one full header height above and slides down into
			// place, and the header becomes VISIBLE when the animation ends.
			TranslateAnimation mHiddenAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, 	Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					shaixuan_headview.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			mHiddenAction.setDuration(300);
			shaixuan_headview.startAnimation(mHiddenAction);
		}

	/**
	 * 折叠高度相关变量
	 */
	int OrignHight;//原本的高度
	/**
	 * Set by initDistance from the same layout height as OrignHight.
	 */
	int finnlhight;//当前的高度
	int minHight;//折叠后的最小高度
	int Distance;//原本高度与折叠高度的差值


	/**
	 * 给上面设置属性
	 */
	private void initDistance(LinearLayout mComment) {
		//最大设置为现在的数据
		OrignHight=mComment.getLayoutParams().height;
		// minHight is fixed at 0, so Distance equals the original layout height; a header sized by
		// WRAP_CONTENT or MATCH_PARENT gives their negative constant, not a pixel value.
		finnlhight=mComment.getLayoutParams().height;
		minHight =0;
		Distance=OrignHight-minHight;
	}

	/**
	 * 判断ListView是否拉动到最顶端
	 *
	 * @param listView
	 * @return
	 */
	public boolean isListViewReachTopEdge(ListView listView) {
		// True only when position 0 is the first visible row and that row's top is exactly at the
		// list's top edge. Header views count as positions, so a first row scrolled up by even 1
		// pixel gives false.
		boolean result = false;
		if (listView.getFirstVisiblePosition() == 0) {
			View topChildView = listView.getChildAt(0);
			result = topChildView.getTop() == 0;
		}

		return result;
	}
}
