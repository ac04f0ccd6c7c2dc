/*
 * A shopping-cart screen built as a LinearLayout, usable as its own activity's content or embedded
 * in another screen. After inflation, init() finds and themes the views, and then bindData() sets
 * the back-button mode and either shows the offline panel or calls onRefresh(). A refresh asks
 * CartInfoModel for the cart (only when logged in) and ProductRecommendModel for recommendations.
 * Both answer through OnHttpResponse, which picks the branch by API class, switches between the
 * empty, login-prompt and goods states, and feeds ShopCartAdapter and CartDataCenter. The balance
 * bar totals come from CartDataCenter's selected goods through setCartGoodsInfo, and are also
 * recomputed on EventBus messages while the view is attached to a window.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.math.BigDecimal;

import module.home.activity.MainActivity;
import module.brarilia.activity.OrderConfirmActivty;
import module.brarilia.adapter.ShopCartAdapter;
import module.brarilia.model.CartDataCenter;
import module.user.activity.UserLoginActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.CartClearModel;
import brarilia.model.CartInfoModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcCartClearApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcRecommendProductListApi;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class ShopCartView extends LinearLayout implements
		IXListViewListener, HttpApiResponse,
		View.OnClickListener {

	private ImageView mBack;
	private TextView mTitle;
	private TextView mRight;

	private TextView mTextRmb;
	private TextView mTotalPrice;
	private TextView mBalance;

	private XListView mXlistView;
	private NoScrollListView mGoodsListView;
	/**
	 * Inflated wrapper around mGoodsListView; it is added to the list as a header rather than used
	 * as an adapter.
	 */
	private View mGoodsListView_layout;
	private LinearLayout mEmptyView;
	private LinearLayout mNoGoodsView;
	private LinearLayout mLoginView;
	private LinearLayout mBalanceView;
	private TextView mStroll; 
	private TextView mLogin; 
	private TextView mTipsLogin; 
	private TextView mTipsLoginNo; 
	private ImageView mEmptyImg;

	private ShopCartAdapter mShopCartAdapter;
	private RecommendProductView mRecommendProductView;
	/**
	 * Inner view of mRecommendProductView whose visibility tracks whether the last recommendation
	 * response had products.
	 */
	private View mRecommendProductChildView; // 最下方推荐商品

	private CartClearModel mCartClearModel;
	private CartInfoModel mCartInfoModel;
	private ProductRecommendModel mProductRecommendModel;

	private MyProgressDialog mProDialog;

	private Context mContext;
	private View mHeaderView;
	private View noNetLayout;
	private View workLayout;
	private TextView mReload;

	/**
	 * Set by onRefresh or by the first VISIBLE callback. Until then, onVisibilityChanged skips the
	 * cart-state update and only requests recommendations.
	 */
	private boolean mIsInit = false;

	/**
	 * True when hosted in its own activity: the back arrow shows, stroll opens MainActivity, and
	 * cart-clear and 10044 handling do not rerun bindData(false).
	 */
	private boolean mIsActivity;

	public ShopCartView(Context context) {
		super(context);
		mContext = context;
	}

	public ShopCartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShopCartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skips init in the layout editor preview, because init needs the ThemeCenter singleton,
		// models and resources.
		if (isInEditMode())
			return;
		init();
	}

	/**
	 * Must run after onFinishInflate, since it uses views that init assigns. When offline no
	 * request is made, and the reload button retries later.
	 */
	public void bindData(boolean isActivity) {
		mIsActivity = isActivity;
		if (isActivity) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.GONE);
		}
		if (NetUtil.checkNet(mContext)) {
			workLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			onRefresh(0);
		} else {
			workLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init() {
		mCartInfoModel = new CartInfoModel(mContext);
		mCartClearModel = new CartClearModel(mContext);
		mProductRecommendModel = new ProductRecommendModel(mContext);

		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRight = (TextView) findViewById(R.id.user_top_view_right);

		mXlistView = (XListView) findViewById(R.id.shop_cart_list);

		mBalanceView = (LinearLayout) findViewById(R.id.shop_cart_view_balance_view);
		mTextRmb = (TextView) findViewById(R.id.shop_cart_view_rmb);
		mTotalPrice = (TextView) findViewById(R.id.shop_cart_view_price);
		mBalance = (TextView) findViewById(R.id.shop_cart_view_balance);

		noNetLayout = findViewById(R.id.no_network);
		workLayout = findViewById(R.id.cart_work_layout);
		mReload = (TextView) findViewById(R.id.not_network_reload);

		// Inflated with no parent, so its children are looked up through mHeaderView, not through
		// this view.
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.shop_cart_empty_layout, null);
		mEmptyView = (LinearLayout) mHeaderView.findViewById(R.id.shop_cart_empty);
		mNoGoodsView = (LinearLayout) mHeaderView.findViewById(R.id.shop_cart_no_goods_view);
		mStroll = (TextView) mHeaderView.findViewById(R.id.shop_cart_stroll);

		mLoginView = (LinearLayout) mHeaderView.findViewById(R.id.shop_cart_login_view);
		mLogin = (TextView) mHeaderView.findViewById(R.id.shop_cart_login);
		mTipsLogin = (TextView) mHeaderView.findViewById(R.id.shop_cart_no_goods_login);
		mTipsLoginNo = (TextView) mHeaderView.findViewById(R.id.shop_cart_no_goods_login_no);

		mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.shop_cart_empty_img);

		mGoodsListView_layout = LayoutInflater.from(mContext).inflate(
				R.layout.shop_cart_goods_listview, null);
		mGoodsListView = (NoScrollListView) mGoodsListView_layout
				.findViewById(R.id.shop_cart_goods_listview);

		mRecommendProductView = (RecommendProductView) LayoutInflater.from(
				mContext).inflate(R.layout.recommend_product_view, null);
		mRecommendProductChildView = mRecommendProductView
				.findViewById(R.id.recommend_product_view);

		mProDialog = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.pending_deletion));

		mTitle.setText(R.string.shoping_Cart);
		mRight.setText(mContext.getResources().getString(R.string.delete_all));
		mRight.setTextColor(ThemeCenter.getInstance().getTextColor());
		mXlistView.setPullRefreshEnable(true);
		mXlistView.setPullLoadEnable(false);
		mXlistView.setXListViewListener(this, 0);
		// The list has no adapter of its own. Its content is the three header views below, in
		// order: empty/login prompt, goods list, then recommendations.
		mXlistView.setAdapter(null);
		mXlistView.addHeaderView(mHeaderView);
		mXlistView.addHeaderView(mGoodsListView_layout);
		mXlistView.addHeaderView(mRecommendProductView);
		mXlistView.loadMoreHide();
		mXlistView.startHeaderRefresh();
		// Hidden until a recommendation response returns at least one product.
		mRecommendProductChildView.setVisibility(View.GONE);
		mBack.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mStroll.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mBalance.setOnClickListener(this);
		mReload.setOnClickListener(this);

		int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
		// One drawable with a corner radius of 8 px is shared as the background of the reload,
		// stroll and login buttons.
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setColor(primaryColor);
		myGrad.setCornerRadius(8);
		mReload.setBackground(myGrad);

		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mRight.setTextColor(ThemeCenter.getInstance().getTextColor());
		mTextRmb.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mTotalPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mBalance.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mTextRmb.setTextSize(ThemeCenter.getInstance().getH4Size());
		mTotalPrice.setTextSize(ThemeCenter.getInstance().getH1Size());
		mBalance.setTextSize(ThemeCenter.getInstance().getH2Size());

		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getCartEmptyIcon());
		mStroll.setBackground(myGrad);
		mStroll.setTextSize(ThemeCenter.getInstance().getH2Size());
		mLogin.setBackground(myGrad);
		mLogin.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTipsLoginNo.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTipsLoginNo.setTextColor(ThemeCenter.getInstance().getTextColor());
		mTipsLogin.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTipsLogin.setTextColor(ThemeCenter.getInstance().getTextColor());
		// Shows initial totals from whatever CartDataCenter already holds, before any cart
		// response arrives.
		setCartGoodsInfo();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.user_top_view_back:
			((Activity) mContext).finish();
			break;
		case R.id.user_top_view_right:
			LeancloudUtil.onEvent(mContext, "/cart",
					"click/clear");
			// Clearing needs confirmation. The positive button starts mCartClearModel.clear, whose
			// result comes back through OnHttpResponse as EcCartClearApi.
			if (mContext != null) {
				final MyDialog mDialog = new MyDialog(mContext, getResources()
						.getString(R.string.confirm_delete), getResources()
						.getString(R.string.is_delete_all_product));
				mDialog.positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						mCartClearModel.clear(ShopCartView.this,
								MyProgressDialog.getProgressDialog(mContext,
										mContext.getResources().getString(
												R.string.pending_clear)));
					}
				});
				mDialog.negative.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				mDialog.show();
			}
			break;
		case R.id.shop_cart_stroll:
			// Standalone: returns to MainActivity, and CLEAR_TOP removes the activities above it.
			// Embedded: the host screen is told through the event bus.
			if (mIsActivity) {
				intent = new Intent(mContext, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				// ask the main screen to switch away from the cart
				Message message = new Message();
				message.what = 10032;
				EventBus.getDefault().post(message);
			}
			break;
		case R.id.shop_cart_login:
			intent = new Intent(mContext, UserLoginActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in,
					R.anim.push_buttom_out);
			break;
		case R.id.shop_cart_view_balance:
			// Checkout starts only when some goods are selected. The lists go in as Serializable
			// extras, which the casts require the list objects to be.
			if (CartDataCenter.getInstance().getSelectGoodsList().size() > 0) {
				intent = new Intent(mContext, OrderConfirmActivty.class);
				intent.putExtra("type", OrderConfirmActivty.TYPE_FROM_CART);
				intent.putExtra("shop_id", CartDataCenter.getInstance()
						.getShopId());
				intent.putExtra("cart", (Serializable) CartDataCenter
						.getInstance().getSelectGoodsList());
				intent.putExtra("attachment", (Serializable) CartDataCenter
						.getInstance().getGoodsAttrsList());
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
			break;
		case R.id.not_network_reload:
			// Rechecks the network and, if it is back, swaps in the working layout and restarts
			// the list's header refresh.
			if (NetUtil.checkNet(mContext)) {
				workLayout.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
				mXlistView.startHeaderRefresh();
			} else {
				workLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		// Logged in: the refresh indicator stops when the EcCartGetApi response arrives. Logged
		// out: it stops here, and the login prompt replaces the goods area.
		if (SESSION.getInstance().getIsLogin()) {
			mCartInfoModel.info(this);
		} else {
			mNoGoodsView.setVisibility(View.GONE);
			mLoginView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
			mRight.setVisibility(View.GONE);
			mXlistView.stopRefresh();
			mXlistView.stopLoadMore();
		}

		mIsInit = true;
		// Recommendations are requested on every refresh, logged in or not. The id argument is not
		// used.
		mProductRecommendModel.recommend(this, null, null, true);
	}

	@Override
	public void onLoadMore(int id) {
		// Fetches the next page of recommendations. Pull-load is only enabled after a response
		// with more == 1.
		mProductRecommendModel.recommendMore(this, null, null);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (visibility == View.VISIBLE) {
			// On each return to visible after the first init, the cart is requested again and the
			// totals are recomputed. The empty/non-empty toggle here uses the cart the model holds
			// from its previous response.
			if (mIsInit) {
				if (SESSION.getInstance().getIsLogin()) {
					mCartInfoModel.info(this);
					setCartGoodsInfo();
					if (mCartInfoModel.cart.size() > 0) {
						mEmptyView.setVisibility(View.GONE);
						mRight.setVisibility(View.VISIBLE);
					} else {
						mNoGoodsView.setVisibility(View.VISIBLE);
						mLoginView.setVisibility(View.GONE);
						mEmptyView.setVisibility(View.VISIBLE);
						mRight.setVisibility(View.GONE);
					}
				} else {
					// Drops the adapter so that the next cart response after login builds a fresh
					// ShopCartAdapter.
					mShopCartAdapter = null;
					mGoodsListView.setAdapter(null);
					mBalanceView.setVisibility(View.GONE);
					mNoGoodsView.setVisibility(View.GONE);
					mLoginView.setVisibility(View.VISIBLE);
					mEmptyView.setVisibility(View.VISIBLE);
					mRight.setVisibility(View.GONE);
				}
			}
			// Runs on every VISIBLE change, whether or not mIsInit was set.
			mProductRecommendModel.recommend(this, null, null, true);
			mIsInit = true;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Branches on exact class equality, so only these three API classes are handled and any
		// other response is ignored.
		if (api.getClass() == EcCartGetApi.class) {
			mXlistView.stopRefresh();
			mXlistView.stopLoadMore();
			// A non-empty cart is pushed into CartDataCenter. An empty one clears the selection
			// there, so the totals drop to zero on the next recompute.
			if (mCartInfoModel.cart.size() > 0) {
				mEmptyView.setVisibility(View.GONE);
				mRight.setVisibility(View.VISIBLE);
				mBalanceView.setVisibility(View.VISIBLE);
				CartDataCenter.getInstance().refreshCart(mCartInfoModel.cart);// 新购物车数据
			} else {
				mNoGoodsView.setVisibility(View.VISIBLE);
				mLoginView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				mRight.setVisibility(View.GONE);
				mBalanceView.setVisibility(View.GONE);
				CartDataCenter.getInstance().clearSelect();
			}
			// The adapter is created once and later reused by swapping its dataList reference for
			// the model's current list.
			if (mShopCartAdapter == null) {
				mShopCartAdapter = new ShopCartAdapter(mContext,
						mCartInfoModel.cart);
				mGoodsListView.setAdapter(mShopCartAdapter);
			} else {
				mShopCartAdapter.dataList = mCartInfoModel.cart;// 新购物车数据
				mShopCartAdapter.notifyDataSetChanged();
			}
		} else if (api.getClass() == EcCartClearApi.class) {
			// notify that the cart goods count changed
			Message message = new Message();
			message.what = 10014;

			EventBus.getDefault().post(message);
			// An embedded view reruns bindData, which checks the network and refreshes. The cart
			// is then requested again when logged in.
			if (!mIsActivity) {
				bindData(false);
			}
			if (SESSION.getInstance().getIsLogin()) {
				mCartInfoModel.info(this);
			}
		} else if (api.getClass() == EcRecommendProductListApi.class) {
			mXlistView.stopRefresh();
			mXlistView.stopLoadMore();
			// With products, the footer is shown, and pull-load stays enabled only if more == 1.
			// For example, more = 0 leaves the footer visible but pull-load off.
			if (mProductRecommendModel.products.size() > 0) {
				mRecommendProductChildView.setVisibility(View.VISIBLE);
				mRecommendProductView.bindData(mProductRecommendModel.products);
				mXlistView.setPullLoadEnable(true);
				mXlistView.loadMoreShow();
				if (mProductRecommendModel.more == 1) {
					mXlistView.setPullLoadEnable(true);
				} else {
					mXlistView.setPullLoadEnable(false);
				}
			} else {
				mRecommendProductChildView.setVisibility(View.GONE);
				mXlistView.setPullLoadEnable(false);
				mXlistView.loadMoreHide();
			}
		}
	}

	public void onEvent(Object event) {
		// Treats every posted event as a Message, which the cast requires.
		Message message = (Message) event;
		if (message.what == 10044) {
			// Message 10044 reposts 10014 and refreshes the view the same way a completed cart
			// clear does.
			Message m = new Message();
			m.what = 10014;
			EventBus.getDefault().post(m);
			if (!mIsActivity) {
				bindData(false);
			}
			if (SESSION.getInstance().getIsLogin()) {
				mCartInfoModel.info(this);
				if (mCartInfoModel.cart.size() > 0) {
					mEmptyView.setVisibility(View.GONE);
					mRight.setVisibility(View.VISIBLE);
				} else {
					mNoGoodsView.setVisibility(View.VISIBLE);
					mLoginView.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
					mRight.setVisibility(View.GONE);
				}
			} else {
				mNoGoodsView.setVisibility(View.GONE);
				mLoginView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.VISIBLE);
				mRight.setVisibility(View.GONE);
			}
		} else if (message.what == 10067) {// 修改商品数量重新计算购物车中商品金额和个数
			if (mShopCartAdapter != null) {
				// Redraws the rows with the changed quantities before the totals are recomputed
				// from CartDataCenter.
				mShopCartAdapter.notifyDataSetChanged();
			}
			setCartGoodsInfo();
		}
	}

	/**
	 * Sums amount over CartDataCenter's selected goods, and price times amount into the total. The
	 * running total is rounded to 2 decimals (half up) after each item. Example: "12.5" × 2 gives
	 * 25.00, then adding "3.333" × 1 gives 28.333, which rounds to 28.33. Goods with an empty
	 * price count toward the quantity but not the price. A non-numeric price makes Double.valueOf
	 * throw.
	 */
	private void setCartGoodsInfo() {
		int totalGoods = 0;
		double totalPrice = 0;
		for (int i = 0; i < CartDataCenter.getInstance().getSelectGoodsList()
				.size(); i++) {
			int amount = CartDataCenter.getInstance().getSelectGoodsList()
					.get(i).amount;
			totalGoods = totalGoods + amount;

			if (!TextUtils.isEmpty(CartDataCenter.getInstance()
					.getSelectGoodsList().get(i).price)) {
				totalPrice += Double.valueOf(CartDataCenter.getInstance()
						.getSelectGoodsList().get(i).price) * amount;
				totalPrice = new BigDecimal(totalPrice).setScale(2,
						BigDecimal.ROUND_HALF_UP).doubleValue();
			}
		}
		// Both branches build the settlement label with the count in brackets. With no goods it
		// reads 0.
		if (totalGoods > 0) {
			mBalance.setText(getResources().getString(R.string.settlement)
					+ getResources().getString(R.string.bracket_start)
							+ totalGoods
							+ getResources().getString(R.string.bracket_end));
		} else {
			mBalance.setText(getResources().getString(R.string.settlement)
					+ getResources().getString(R.string.bracket_start)
							+ "0"
							+ getResources().getString(R.string.bracket_end));
		}
		mTotalPrice.setText(Utils.formatBalance(String.valueOf(totalPrice)));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers only if not already registered, so a repeated attach does not subscribe twice.
		// Detaching unregisters, so onEvent only runs while the view is attached.
		if (EventBus.getDefault().isregister(this)) {
			;
		} else {
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (EventBus.getDefault().isregister(this))
			EventBus.getDefault().unregister(this);
	}
}
