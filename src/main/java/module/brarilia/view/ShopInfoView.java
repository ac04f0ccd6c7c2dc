/*
 * Shows a shop's header (logo, banner, name, follower count) and lets the user follow or unfollow
 * the shop, call it, or open product lists; it also fills two product grids of up to four items
 * each. The host calls bindData after inflation. bindData stores the parent list and the shop,
 * then init finds the child views and applies theme sizes, colors and icons. Init then either
 * requests recommended and date-sorted products or, when offline, redraws the header from the shop
 * object. Responses arrive in OnHttpResponse, which picks a branch by the exact API class;
 * is_favorited is shared between onClick and those responses.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;
import module.tradecore.activity.GoodsListActivity;
import module.brarilia.activity.ShopInfoActivity;
import module.brarilia.adapter.RecommendAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.ProductListModel;
import brarilia.model.ProductRecommendModel;
import brarilia.model.ShopFavModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.EcProductListApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcShopUnwatchApi;
import brarilia.protocol.EcShopWatchApi;
import brarilia.protocol.SHOP;

import uikit.component.MyProgressDialog;
import uikit.component.NoScrollLineGridView;
import uikit.component.ToastUtil;
import uikit.component.view.XListView;

/**
 * The view is its own click listener for every tappable child and the HttpApiResponse callback
 * handed to all three models, so every request result comes back through OnHttpResponse.
 */
public class ShopInfoView extends LinearLayout implements View.OnClickListener, HttpApiResponse  {
	private Context mContext;
	private SimpleDraweeView mShopLogo;
	private SimpleDraweeView mShopImg;
	private View mShopInfo;
	private TextView mShopName;
	private TextView mShopFavorCount;
	private View mShopFavorite;
	private ImageView mShopFavorite_image;
	private TextView mShopFavorite_text;
	private View mShopService;
	private ImageView mShopService_image;
	private TextView mShopService_text;
	
	private View mNewProducts;
	private ImageView mNewProduct_icon;
	private TextView mNewProducts_title;
	
	private View mAllProducts;
	private ImageView mAllProduct_icon;
	private TextView mAllProducts_title;

	private View mHotProducts;
	private ImageView mHotProduct_icon;
	private TextView mHotProducts_title;
	
	private View mRecommendProductgLayout;
	private View mRecommendProductLayoutTop;
	private TextView mRecommendProductLayoutTop_title;
	private ImageView mRecommendProductLayoutTop_next;
	private TextView mRecommendProductLayoutTop_more;
	private NoScrollLineGridView mRecommendProductGridView;
	private RecommendAdapter mAdapter_recommend;
	
	
	private View mNewLayout;
	private View mNewLayoutTop;
	private TextView mNewLayoutTop_title;
	private ImageView mNewLayoutTop_next;
	private TextView mNewLayoutTop_more;
	private NoScrollLineGridView mNewGridView;
	private RecommendAdapter mAdapter_new;
	
	private SHOP shop;//店铺信息model 
	/**
	 * Passed unchanged as the sort argument of the product request in init; no shown code changes
	 * it.
	 */
	private int sortValue = 2;//商品列表的排序参数
	/**
	 * Holds 50 until bindData copies shop.is_watching into it. onClick flips it as soon as a
	 * request is sent, and OnHttpResponse sets it again when a watch or unwatch succeeds.
	 */
	private int is_favorited = 50;//店铺是否被收藏的标识 0：否，1：是
	private ProductListModel mProductListModel;//商品列表信息model
	private ProductRecommendModel mProductRecommendModel;//推荐商品列表信息model
	private ShopFavModel mShopFavModel;//店铺收藏model
	/**
	 * Assigned in bindData before any request goes out, so the recommend response can end the
	 * list's refresh and load-more states.
	 */
	private XListView mListView;//父列表
	private SharedPreferences mShared;
	/**
	 * Analytics path built in bindData and used for the follow, unfollow and service click events.
	 */
	private String eventName;

	/**
	 * Chains to the two-argument constructor, which chains to the three-argument one with style 0.
	 */
	public ShopInfoView(Context context) {
		this(context, null);
	}

	public ShopInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShopInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only the context is kept here; child views are looked up later by init, once bindData is
		// called on the inflated layout.
		mContext = context;
	}
	/**
	 * xml文件中的控件全部加载完成之后调用
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * 绑定View到View树上面，即加载到界面上
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The isregister check keeps a view that is attached again from registering twice.
		if(!EventBus.getDefault().isregister(this)){
			EventBus.getDefault().register(this);
		}
	}
	/**
	 * 释放View
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering on detach drops the bus's reference to this view, so no events reach it
		// while it is off screen.
		if(EventBus.getDefault().isregister(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	
	/**
	 * Subscriber method for the default bus this view registers with; the body ignores every
	 * event.
	 */
	public void onEvent(Object o){
	}
	
	/**
	 * 组件创建后使用下面函数绑定数据和ListView
	 * @param listView
	 * @param shop
	 */
	public void bindData(XListView listView,SHOP shop) {
	
		// listView and shop must be set before init runs, because init reads shop to fill the
		// header and sends the requests whose recommend response calls mListView.
		this.mListView = listView;
		this.shop = shop;
		this.init();
		// shop must be non-null here. This runs after init, so a value of 1 replaces the normal
		// icon that init set with the selected one; any other value keeps the normal icon.
		is_favorited = shop.is_watching;
		if(shop.is_watching == 1){
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteSelIcon());
		}else{
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteNorIcon());
		}
		// Example: shop id 12 gives "/shop/12".
		eventName = "/shop/"+shop.id;

	}
	/**
	 * Each call builds new models, finds child views, hooks clicks, styles the views from
	 * ThemeCenter and loads the shop's data; the layout's children must already be inflated.
	 */
	private void init() {
		mProductListModel = new ProductListModel(mContext);
		mProductRecommendModel = new ProductRecommendModel(mContext);
		mShopFavModel = new ShopFavModel(mContext);
		mShared =  mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		mShopLogo =(SimpleDraweeView)findViewById(R.id.shop_logo);
		mShopImg = (SimpleDraweeView) findViewById(R.id.shop_img);
		mShopInfo =  findViewById(R.id.shop_info);
		mShopName =(TextView)findViewById(R.id.shop_name);
		mShopFavorCount = (TextView)findViewById(R.id.shop_favorited_count);
		mShopFavorite = findViewById(R.id.shop_favorite);
		mShopFavorite_image = (ImageView)findViewById(R.id.shop_favorite_image);
		mShopFavorite_text = (TextView)findViewById(R.id.shop_favorite_text);
		mShopService =  findViewById(R.id.shop_customer_service);
		mShopService_image = (ImageView)findViewById(R.id.shop_customer_service_image);
		mShopService_text = (TextView)findViewById(R.id.shop_customer_service_text);
		
		mNewProducts = findViewById(R.id.shop_new_product);
		mNewProduct_icon = (ImageView)findViewById(R.id.shop_new_product_icon);
		mNewProducts_title = (TextView) findViewById(R.id.shop_new_product_text);
		mAllProducts = findViewById(R.id.shop_all_product);
		mAllProduct_icon = (ImageView)findViewById(R.id.shop_all_product_icon);
		mAllProducts_title = (TextView) findViewById(R.id.shop_all_product_text);
		mHotProducts = findViewById(R.id.shop_hot_product);
		mHotProduct_icon = (ImageView)findViewById(R.id.shop_hot_product_icon);
		mHotProducts_title = (TextView) findViewById(R.id.shop_hot_product_text);
		mRecommendProductgLayout = findViewById(R.id.shop_best_selling_layout);
		mRecommendProductLayoutTop = findViewById(R.id.shop_best_selling_layout_top);
		mRecommendProductLayoutTop_title  = (TextView)findViewById(R.id.shop_best_selling_layout_top_title);
		mRecommendProductLayoutTop_next = (ImageView)findViewById(R.id.shop_info_view_next_1);
		mRecommendProductLayoutTop_more = (TextView) findViewById(R.id.shop_best_selling_layout_top_more);
		mRecommendProductGridView = (NoScrollLineGridView)findViewById(R.id.shop_best_selling_goods_gridview);
		
		mNewLayout =  findViewById(R.id.shop_single_layout);
		mNewLayoutTop =  findViewById(R.id.shop_single_layout_top);
		mNewLayoutTop_title  = (TextView)findViewById(R.id.shop_single_layout_top_title);
		mNewLayoutTop_next = (ImageView)findViewById(R.id.shop_info_view_next_2);
		mNewLayoutTop_more = (TextView) findViewById(R.id.shop_single_layout_top_more);
		mNewGridView = (NoScrollLineGridView)findViewById(R.id.shop_single_goods_gridview);
		
		// The header, the three product entries, both "more" bars and the follow and service
		// buttons all route to onClick; the grids get no listener here.
		mShopInfo.setOnClickListener(this);
		
		mAllProducts.setOnClickListener(this);
		mNewProducts.setOnClickListener(this);
		mHotProducts.setOnClickListener(this);
		mRecommendProductLayoutTop.setOnClickListener(this);
		mNewLayoutTop.setOnClickListener(this);
		
		mShopFavorite.setOnClickListener(this);
		mShopService.setOnClickListener(this);
		
		mShopName.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShopFavorCount.setTextSize(ThemeCenter.getInstance().getH5Size());
	
		mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteNorIcon());
		mShopFavorite_text.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mShopFavorite_text.setTextSize(ThemeCenter.getInstance().getH5Size());
		mShopService_image.setImageBitmap(ThemeCenter.getInstance().getStoreCallIcon());
		mShopService_text.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mShopService_text.setTextSize(ThemeCenter.getInstance().getH5Size());

		mRecommendProductLayoutTop_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRecommendProductLayoutTop_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mRecommendProductLayoutTop_more.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRecommendProductLayoutTop_more.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mRecommendProductLayoutTop_next.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		
		mNewLayoutTop_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNewLayoutTop_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mNewLayoutTop_more.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNewLayoutTop_more.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mNewLayoutTop_next.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		
		mAllProducts_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mAllProducts_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mNewProducts_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNewProducts_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mHotProducts_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHotProducts_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mNewProduct_icon.setImageBitmap(ThemeCenter.getInstance().getStoreNewIcon());
		mAllProduct_icon.setImageBitmap(ThemeCenter.getInstance().getStoreAllIcon());
		mHotProduct_icon.setImageBitmap(ThemeCenter.getInstance().getStoreHotIcon());
		
		mRecommendProductGridView.setBackgroundColor(ThemeCenter.getInstance().getBackgroundColor());
		mNewGridView.setBackgroundColor(ThemeCenter.getInstance().getBackgroundColor());
		
		// When a logo or banner thumb is missing, a theme icon is shown with CENTER_INSIDE so it
		// fits inside the view without cropping.
		if(shop != null){
			if(shop.logo != null && shop.logo.thumb !=null){
				ImageLoaderUtils.getInstance().setImage(mShopLogo,shop.logo.thumb);
			}else{
				mShopLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
				mShopLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			if(shop.banner != null && shop.banner.thumb != null){
				ImageLoaderUtils.getInstance().setImage(mShopImg,shop.banner.thumb);
			}else{
				mShopImg.setImageBitmap(ThemeCenter.getInstance().getStoreBigIcon());
				mShopImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			mShopName.setText(shop.name);
			// watcher_count is concatenated with the localized suffix, e.g. 35 followed by the
			// people_focus_on string.
			mShopFavorCount.setText(shop.watcher_count+mContext.getResources().getString(R.string.people_focus_on));
			// Online, two requests go out: recommended products, and products sorted by the DATE
			// key with sortValue; both answer in OnHttpResponse. Offline, readCache redraws only
			// the header and neither grid is filled.
			if( NetUtil.checkNet(mContext) ){
				mProductRecommendModel.recommend(this, null, shop.id, false);
				mProductListModel.getSortProducts(this,ENUM_SORT_KEY.DATE.value(), sortValue, null, shop.id, null, null);
			}else{
				if(shop != null){
					readCache();
				}
			}
		}

	}
	
	@Override
	public void onClick(View view) {
		// One GoodsListActivity intent is built up front and filled per case; the header case
		// builds its own ShopInfoActivity intent instead.
		Intent intent_1 = new Intent(mContext, GoodsListActivity.class);

		switch (view.getId()) {
		// The "more" bar of the new-products grid sends the same extras as the new-products entry,
		// sorted by DATE.
		case R.id.shop_single_layout_top:
			if (shop != null) {
				intent_1.putExtra("shop_id", shop.id);
				intent_1.putExtra("shop_new", ENUM_SORT_KEY.DATE.value());
				intent_1.putExtra("title", getResources().getString(R.string.new_product));
				mContext.startActivity(intent_1);
			} else {
				ToastUtil.toastShow(mContext,getResources().getString(R.string.this_shop_information_is_null));
			}
			break;
		// The "more" bar of the recommended grid sends the is_recommend flag instead of a sort
		// key.
		case R.id.shop_best_selling_layout_top:
			if (shop != null) {
				intent_1.putExtra("shop_id", shop.id);
				intent_1.putExtra("is_recommend", true);
				intent_1.putExtra("title",  getResources().getString(R.string.recommend_product));
				mContext.startActivity(intent_1);
			} else {
				ToastUtil.toastShow(mContext,getResources().getString(R.string.this_shop_information_is_null));
			}
			break;
		case R.id.shop_customer_service:
			// The analytics event is sent before the null check, so it is recorded even when shop
			// is missing.
			LeancloudUtil.onEvent(mContext, eventName,"click/service");
			if(shop != null){
				showMyDialog();
			}else{
				ToastUtil.toastShow(mContext,getResources().getString(R.string.this_shop_information_is_null));
			}
			break;
		case R.id.shop_favorite:
			if(shop != null){
				// A logged-out user is sent to login and is_favorited stays as it was.
				if(SESSION.getInstance().getIsLogin()){
					// is_favorited flips right after the request is sent, so the next tap sends
					// the opposite request even before the response. The progress dialog is passed
					// along with the request.
					if(is_favorited == 1){
						MyProgressDialog   mMyDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.cancel_collect));
						LeancloudUtil.onEvent(mContext, eventName,"click/unfollow");
						mShopFavModel.unShopFav(this,shop.id,mMyDialog.mDialog);
						is_favorited = 0;
					}else{
						MyProgressDialog   mMyDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.collecting));
						LeancloudUtil.onEvent(mContext, eventName,"click/follow");
						mShopFavModel.addShopFav(this,shop.id,mMyDialog.mDialog);
						is_favorited = 1;
					}
				}else{
					//未登录时跳登录界面
					BrariLia.getInstance().userLogin();
				}
			}else{
				ToastUtil.toastShow(mContext,getResources().getString(R.string.this_shop_information_is_null));
			}
			break;
			
		case R.id.shop_hot_product:
		
			// The product entries and the header post a Message with what 20006 and an event path
			// as obj to the default bus before navigating, even when shop is null.
			Message message = new Message();
            message.what = 20006;
            message.obj = "click/product/hot";
            EventBus.getDefault().post(message);
			if (shop != null) {
				intent_1.putExtra("shop_id", shop.id);
				// Hot products use the SALE sort key; the all-products entry sends no sort key.
				intent_1.putExtra("shop_new", ENUM_SORT_KEY.SALE.value());
				intent_1.putExtra("title", mContext.getResources().getString(R.string.sales_promotion));
				mContext.startActivity(intent_1);
			} else {
				ToastUtil.toastShow(mContext,mContext.getResources().getString(R.string.this_shop_information_is_null));
			}
			break;
			
		case R.id.shop_all_product:
			Message message_1 = new Message();
            message_1.what = 20006;
            message_1.obj = "click/product/all";
            EventBus.getDefault().post(message_1);
			if (shop != null) {
				intent_1.putExtra("shop_id", shop.id);
				intent_1.putExtra("title", mContext.getResources().getString(R.string.all_goods));
				mContext.startActivity(intent_1);
			} else {
				ToastUtil.toastShow(mContext,mContext.getResources().getString(R.string.this_shop_information_is_null));
			}
			break;
			
		case R.id.shop_new_product:
			Message message_2 = new Message();
            message_2.what = 20006;
            message_2.obj = "click/product/new";
            EventBus.getDefault().post(message_2);
			if (shop != null) {
				intent_1.putExtra("shop_id", shop.id);
				intent_1.putExtra("shop_new", ENUM_SORT_KEY.DATE.value());
				intent_1.putExtra("title", mContext.getResources().getString(R.string.new_product));
				mContext.startActivity(intent_1);
			} else {
				ToastUtil.toastShow(mContext,mContext.getResources().getString(R.string.this_shop_information_is_null));
			}
		
			break;

		case R.id.shop_info:
			Message message_3 = new Message();
            message_3.what = 20006;
            message_3.obj = "click/header";
            EventBus.getDefault().post(message_3);
			if (shop != null) {
				Intent intent = new Intent(mContext, ShopInfoActivity.class);
				intent.putExtra("shop_id", shop.id);
				mContext.startActivity(intent);
			} else {
				ToastUtil.toastShow(mContext,mContext.getResources().getString(R.string.this_shop_information_is_null));
			}

			break;
		default:
			break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void OnHttpResponse(HttpApi api) {
		// The branch is chosen by exact class equality, so a subclass of these API types matches
		// no branch.
		if(api.getClass() == EcRecommendProductListApi.class){//推荐商品列表请求
			// Only the recommend response ends the parent list's refresh and load-more states.
			mListView.stopLoadMore();
			mListView.stopRefresh();
		
			if(mProductRecommendModel.products.size() == 0){
				mRecommendProductgLayout.setVisibility(View.GONE);
			}else{
				mRecommendProductgLayout.setVisibility(View.VISIBLE);
			}
			// At most the first four products are shown. For example, 7 products give items 0 to 3
			// and 3 products give all 3. With 0 the section is hidden, yet an empty list is still
			// passed to the adapter.
			ArrayList datas = new ArrayList();
			if(mProductRecommendModel.products.size() > 4){
				for(int i = 0; i < 4; i++ ){
					datas.add(mProductRecommendModel.products.get(i));
				}
			}else{
				datas.addAll(mProductRecommendModel.products);
			}
			
			// The adapter is created once; later responses swap its mDatas and call
			// notifyDataSetChanged, so the grid keeps the same adapter.
			if (mAdapter_recommend == null) {
				mAdapter_recommend = new RecommendAdapter(mContext,datas);
				mRecommendProductGridView.setAdapter(mAdapter_recommend);
			} else {
				mAdapter_recommend.mDatas = datas;
				mAdapter_recommend.notifyDataSetChanged();
			}
		}else if (api.getClass() == EcProductListApi.class) {
			// Same four-item cap for the date-sorted list behind the new-products grid; this
			// branch leaves the parent list's loading states alone.
			if(mProductListModel.products.size() == 0){
				mNewLayout.setVisibility(View.GONE);
			}else{
				mNewLayout.setVisibility(View.VISIBLE);
			}
			ArrayList datas = new ArrayList();
			if(mProductListModel.products.size() > 4){
				for(int i = 0; i < 4; i++ ){
					datas.add(mProductListModel.products.get(i));
				}
			}else{
				datas.addAll(mProductListModel.products);
			}
			if (mAdapter_new == null) {
				mAdapter_new = new RecommendAdapter(mContext,datas);
				mNewGridView.setAdapter(mAdapter_new);
			} else {
				mAdapter_new.mDatas = datas;
				mAdapter_new.notifyDataSetChanged();
			}
		}else if(api.getClass() == EcShopWatchApi.class){//收藏店铺
			// On success the selected icon is set and is_favorited becomes 1. Then a Message with
			// what 10080 and the shop id as obj is posted to the default bus.
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteSelIcon());
			is_favorited = 1;
			Message message = new Message();
			message.what = 10080;
			message.obj = shop.id;
			EventBus.getDefault().post(message);

		}else if(api.getClass() == EcShopUnwatchApi.class){//取消收藏店铺
			// Mirrors the watch branch with the normal icon and 0.
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteNorIcon());
			is_favorited = 0;
			Message message = new Message();
			message.what = 10080;
			message.obj = shop.id;
			EventBus.getDefault().post(message);
		}
	}
	/**
	 * Offline path from init: redraws the header fields from the shop object, and unlike init sets
	 * no fallback icon when a thumb is missing. The first time, it runs before bindData copies
	 * is_watching, so the icon it picks is then set again by bindData.
	 */
	private void readCache() {

		if(shop.logo != null && shop.logo.thumb !=null){
			ImageLoaderUtils.getInstance().setImage(mShopLogo,shop.logo.thumb);
		}
		if(shop.banner != null && shop.banner.thumb != null){
			ImageLoaderUtils.getInstance().setImage(mShopImg,shop.banner.thumb);
		}

		mShopName.setText(shop.name);
		mShopFavorCount.setText(shop.watcher_count+mContext.getResources().getString(R.string.people_focus_on));
		if(is_favorited == 1){
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteSelIcon());
		}else{
			mShopFavorite_image.setImageBitmap(ThemeCenter.getInstance().getStoreFavoriteNorIcon());
		}

	}


	/**
	 * Shows a confirm dialog with the shop's phone number. Cancel only dismisses it. Confirm
	 * dismisses it, then starts ACTION_CALL, which dials directly and needs the CALL_PHONE
	 * permission.
	 */
	private void showMyDialog() {
		String tel = shop.tel;
		final ShopDialog  mDialog = new ShopDialog(mContext,getResources().getString(R.string
				.make_a_phone_call), tel + "" ,getResources().getString(R.string.cancel), getResources()
                .getString(R.string.confirm));
		mDialog.dialog_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mDialog.dialog_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				mDialog.dismiss();
			}
		});
		mDialog.dialog_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				mDialog.dismiss();
				// shop.tel is read again when confirm is tapped, not taken from the local tel
				// above.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+shop.tel));
	            mContext.startActivity(intent);
			}
		});
		mDialog.show();
	 }
}
