/*
 * A product-detail header built from an inflated layout: it shows a product's photos, name,
 * prices, promotions, attribute selection, reviews, related and matching products, shop block,
 * description and a delivery address. After inflation, init() looks up the child views, wires
 * clicks and themes them, and creates the data models. It also requests the address list when the
 * session is logged in. bindData() fills the static parts from a PRODUCT and fires the review,
 * recommendation, accessory and optional shop requests. Each of those models reports back through
 * OnHttpResponse(), which fills the matching section, so bindData() must run only after
 * onFinishInflate() has created the models.
 */
package goodsDetail.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.hnbyshop.and.R;
import com.zly.widget.CollapsedTextView;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import goodsDetail.bean.propertieinfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import module.preferential.activity.PreferentialListActivity;
import module.brarilia.activity.AddressSelectActivity;
import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.ProductPropertiesActivity;
import module.brarilia.activity.RecommendGoodsActivity;
import module.brarilia.activity.SearchResultActivity;
import module.brarilia.adapter.CommentAdapter;
import module.brarilia.adapter.GoodsImageAdapter;
import module.brarilia.adapter.GuessloveAdapter;
import module.brarilia.adapter.ProductPromosAdapter;
import module.brarilia.view.ProductShopInfoView;
import module.user.activity.UserLoginActivity;

import org.jsoup.Jsoup;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.CommentModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductFavModel;
import brarilia.model.ProductRecommendModel;
import brarilia.model.ShopInfoModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcConsigneeListApi;
import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.EcProductLikeApi;
import brarilia.protocol.EcProductUnlikeApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.EcShopGetApi;
import brarilia.protocol.PHOTO;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.REVIEW;

import uikit.component.MyProgressDialog;
import uikit.component.YsnowScrollViewPageOne;
import uikit.component.viewPager.ElephantViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

/**
 * 商品详情 头部视图
 */
public class ProductDetailHeaderView1 extends LinearLayout implements  View.OnClickListener, HttpApiResponse{
	/**
	 * Set by every constructor through the three-argument chain. Clicks, animations and
	 * startActivityForResult cast it to Activity, so the view must be inflated with an Activity
	 * context.
	 */
	private Context mContext;
	YsnowScrollViewPageOne mPagerOne;
	//商品图片
	private ElephantViewPager mHeaderViewPager;
	//商品图片指示器
	private ElephantCirclePageIndicator mHeaderIndicator;
	//商品名
	private TextView mHeaderGoodsName;
	//商品收藏
	private ImageView mHeaderCollectImg;
	//促销额 标签
	private TextView mHeadGoodsSpPriseSign;
	//促销价格
	private TextView mHeaderGoodsSpPrise;
	//商品原价
	private TextView mHeaderGoodsPrice;
	//优惠信息
	private TextView mHeaderGoodsPromos;
	//产品选择区域
	private RelativeLayout mHeaderSelectAttrLayout;
	//产品选择文字
	private TextView mHeaderSelectAttrText;
	//产品选择更多
	private ImageView mHeaderSelectAttrMore;
	//产品评论区
	private RelativeLayout mHeaderCommentLayout;
	//产品评论标题
	private TextView mHeaderCommentTitle;
	//产品评论更多
	private ImageView mHeaderCommentMore;
	//商品评论列表
	private NoScrollListView mHeaderCommentListView;
	//相关商品
	private LinearLayout mHeaderRelatedProductsView;
	private RelativeLayout mHeaderRelatedProductsLayout;
 	//相关商品标题
	private TextView mHeaderRelatedProductsText;
	//相关商品更多
	private ImageView mHeaderRelatedProductsMore;
	//相关商品图片
	private ElephantViewPager mHeaderRelatedProductsViewPager;
	//相关商品指示器
	private ElephantCirclePageIndicator mHeaderRelatedProductsIndicator;
	//相关搭配
	private LinearLayout mHeaderRelatedCollocationView;
	private RelativeLayout mHeaderRelatedCollocationLayout;
	//相关搭配标题
	private TextView mHeaderRelatedCollocationText;
	//相关搭配更多
	private ImageView mHeaderRelatedCollocationMore;
	//相关搭配图片
	private ElephantViewPager mHeaderRelatedCollocationViewPager;
	//相关搭配指示器
	private ElephantCirclePageIndicator mHeaderRelatedCollocationIndicator;
	//商品详情
	private PRODUCT mProduct = null;
	/**
	 * Hidden in init(); later filled either with the shop returned by EcShopGetApi or with null
	 * for the generic layout.
	 */
	private ProductShopInfoView mHeaderShopInfo;

	
 
	
	//购买商品数量
	private int mProductCount = 1;
	//是否被收藏
	private boolean mIsFavorited;


	/**
	 * Starts empty and is replaced, not copied, by the bound product's photo list in bindData();
	 * its size decides whether the pager and the indicator show.
	 */
	private ArrayList<PHOTO> mPhoto = new ArrayList<PHOTO>();

	//收藏模型
	private ProductFavModel mProductFavModel;

	/**
	 * Holds at most two reviews. It is cleared and refilled on each review response, then handed
	 * to mCommentAdapter.
	 */
	private ArrayList<REVIEW> mReviewList = new ArrayList<REVIEW>();

	/**
	 * Created lazily on the first review response and reused afterwards, so the list view gets its
	 * adapter only once.
	 */
	private CommentAdapter mCommentAdapter;
	//评论模型
	private CommentModel mCommentModel;
	//相关商品模型
	private ProductRecommendModel mRecommendModel;
	//相关搭配
	private ProductAccessoryModel mAccessoryModel;
	//店铺列表模型
	private ShopInfoModel mShopInfoModel;
	//猜你喜欢适配器
	private GuessloveAdapter mRelatedProductsAdapter;
	/**
	 * Each of the two GuessloveAdapter fields serves one pager and is created on the first
	 * non-empty response for it; later responses swap its list and notify.
	 */
	private GuessloveAdapter mRelatedCollocationAdapter;
	//属性选择的model
	private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();
	//优惠信息
	private RelativeLayout mPromosTitleLayout;
	private TextView mPromosTitle;
	private ImageView mPromosImage;
	private NoScrollListView mPromosListView;
	private LinearLayout mPromosLayout;
	private View mSelectGoodsLine;

	private TextView goods_detail_name,goods_detail_chubanshe;
	private LinearLayout goods_detail_zuozhe_layout,goods_detail_chubanshe_layout;
	//收货地址模型
	private ConsigneeListModel mConsigneeListModel;
	/**
	 * The consignee shown in the address row: the first entry flagged default, otherwise the first
	 * entry. It is passed to the address picker so that the picker can preselect it.
	 */
	private CONSIGNEE mConsignee;
	private TextView goods_detail_shouhuodizhi;
	private LinearLayout goods_detail_dizhilinner;
	private CollapsedTextView collapsedTextView;

	/**
	 * The one- and two-argument constructors chain into this one, so mContext is set on every
	 * construction path; the annotation marks the three-argument super constructor as needing API
	 * 11.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductDetailHeaderView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public ProductDetailHeaderView1(Context context) {
        this(context, null);
    }

    public ProductDetailHeaderView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
	/**
	 * Child lookups need the inflated children, which is why wiring happens here rather than in a
	 * constructor.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// In the layout editor preview, return early so that no models are built and no session or
		// network calls run.
		if (isInEditMode()) {
			return;
		}
		
		init();
	}
	
	/**
	 * Order matters here: every findViewById must run before the listeners, initTheme() and the
	 * visibility calls, because they all dereference these fields. The models must exist before
	 * bindData() or any response arrives.
	 */
	private void init(){
		
		
		mPagerOne = (YsnowScrollViewPageOne) findViewById(R.id.product_detail_header_scroll_viewpager);
		mHeaderViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_viewpager);
		mHeaderIndicator = (ElephantCirclePageIndicator) findViewById(R.id.product_detail_header_viewpager_indicator);
		mHeaderGoodsName = (TextView) findViewById(R.id.product_detail_header_goods_name);
		mHeaderCollectImg = (ImageView) findViewById(R.id.product_detail_header_collect_img);
		mHeadGoodsSpPriseSign = (TextView) findViewById(R.id.product_detail_header_goods_sp_price_sign);
		mHeaderGoodsSpPrise = (TextView) findViewById(R.id.product_detail_header_goods_sp_price);
		mHeaderGoodsPrice = (TextView) findViewById(R.id.product_detail_header_goods_price);
		mHeaderGoodsPromos = (TextView) findViewById(R.id.product_detail_header_promos);
		mHeaderSelectAttrLayout = (RelativeLayout) findViewById(R.id.product_detail_header_select_goods_attr);
		mHeaderSelectAttrText = (TextView) findViewById(R.id.product_detail_header_select_goods_attr_text);
		mHeaderSelectAttrMore = (ImageView) findViewById(R.id.product_detail_header_select_goods_attr_more);
		mHeaderCommentLayout = (RelativeLayout) findViewById(R.id.product_detail_header_comment_layout);
		mHeaderCommentTitle = (TextView) findViewById(R.id.product_detail_header_comment_title);
		mHeaderCommentMore = (ImageView) findViewById(R.id.product_detail_header_comment_more);
		mHeaderCommentListView = (NoScrollListView) findViewById(R.id.product_detail_header_comment_listview);
		mHeaderRelatedProductsView = (LinearLayout) findViewById(R.id.product_detail_header_related_products_view);
		mHeaderRelatedProductsLayout = (RelativeLayout) findViewById(R.id.product_detail_header_related_products_layout);
		mHeaderRelatedProductsText = (TextView) findViewById(R.id.product_detail_header_related_products_title);
		mHeaderRelatedProductsMore = (ImageView) findViewById(R.id.product_detail_header_related_products_more);
		mHeaderRelatedProductsViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_related_products_viewpager);
		mHeaderRelatedProductsIndicator = (ElephantCirclePageIndicator) findViewById(R.id.product_detail_header_related_products_inndicator);
		mHeaderRelatedCollocationView = (LinearLayout) findViewById(R.id.product_detail_header_related_collocation_view);
		mHeaderRelatedCollocationLayout = (RelativeLayout) findViewById(R.id.product_detail_header_related_collocation_layout);
		mHeaderRelatedCollocationText = (TextView) findViewById(R.id.product_detail_header_related_collocations_title);
		mHeaderRelatedCollocationMore = (ImageView) findViewById(R.id.product_detail_header_related_collocation_more);
		mHeaderRelatedCollocationViewPager = (ElephantViewPager) findViewById(R.id.product_detail_header_related_collocation_viewpager);
		mHeaderRelatedCollocationIndicator = (ElephantCirclePageIndicator) findViewById(R.id.product_detail_header_related_collocation_inndicator);
		mHeaderShopInfo = (ProductShopInfoView)findViewById(R.id.product_detail_shop_info);
		collapsedTextView = (CollapsedTextView) findViewById(R.id.shangpinmiaoshu);
		goods_detail_zuozhe_layout = (LinearLayout) findViewById(R.id.goods_detail_zuozhe_layout);
		goods_detail_chubanshe_layout = (LinearLayout) findViewById(R.id.goods_detail_chubanshe_layout);
		goods_detail_name = (TextView) findViewById(R.id.goods_detail_name);
		goods_detail_chubanshe = (TextView) findViewById(R.id.goods_detail_chubanshe);
		goods_detail_dizhilinner = (LinearLayout) findViewById(R.id.goods_detail_dizhilinner);
		goods_detail_shouhuodizhi = (TextView) findViewById(R.id.goods_detail_shouhuodizhi);
		mSelectGoodsLine = (View) findViewById(R.id.product_detail_header_select_goods_line);
		mPromosLayout = (LinearLayout) findViewById(R.id.product_detail_header_promos_layout);
		mPromosTitleLayout = (RelativeLayout) findViewById(R.id.product_detail_header_promos_title_layout);
		mPromosTitle = (TextView) findViewById(R.id.product_detail_header_promos_title);
		mPromosImage = (ImageView) findViewById(R.id.product_detail_header_promos_title_more);
		mPromosListView = (NoScrollListView) findViewById(R.id.product_detail_header_promos_listview);
				
		// All these views share this one listener; onClick tells them apart by view id.
		mHeaderCollectImg.setOnClickListener(this);
		mHeaderSelectAttrLayout.setOnClickListener(this);
		mHeaderCommentLayout.setOnClickListener(this);
		mHeaderRelatedProductsLayout.setOnClickListener(this);
		mHeaderRelatedCollocationLayout.setOnClickListener(this);
		mPromosLayout.setOnClickListener(this);
		goods_detail_dizhilinner.setOnClickListener(this);
		goods_detail_chubanshe_layout.setOnClickListener(this);
		goods_detail_zuozhe_layout.setOnClickListener(this);

		//隐藏店铺信息
		mHeaderShopInfo.setVisibility(View.GONE);
		//隐藏优惠信息
		mHeaderGoodsPromos.setVisibility(View.GONE);
		//评论列表不能被点击，不需要焦点
		mHeaderCommentListView.setAdapter(null);
		// The adapter stays null until the first review response, when mCommentAdapter is
		// attached.
		mHeaderCommentListView.setFocusable(false);
	
		//相关商品翻页时同步指示器
		mHeaderRelatedProductsViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mHeaderRelatedProductsIndicator.setCurrentItem(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int status) {
			}
		});
		
		//相关搭配翻页时同步指示器
		mHeaderRelatedCollocationViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mHeaderRelatedCollocationIndicator.setCurrentItem(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int status) {
			}
		});
		
		// Themes are applied before any data arrives, so the initial collect icon is the
		// not-favorited one until bindData() or a like response changes it.
		initTheme();
		mProductFavModel = new ProductFavModel(mContext);
		mCommentModel = new CommentModel(mContext);
		mRecommendModel = new ProductRecommendModel(mContext);
		mAccessoryModel = new ProductAccessoryModel(mContext);
		mShopInfoModel = new ShopInfoModel(mContext);

		//已登录时请求收货地址（判断是否要显示地址栏）
		if (!SESSION.getInstance().getIsLogin()) {
			goods_detail_dizhilinner.setVisibility(GONE);//地址栏不显示
		} else {//已经登录
			// The request passes this as the callback; the answer lands in the EcConsigneeListApi
			// branch of OnHttpResponse, which shows or hides the address row. When logged out, no
			// request is made and the row stays hidden.
			mConsigneeListModel = new ConsigneeListModel(mContext);
			mConsigneeListModel.getConsigneeLists(this,null,false);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The product-dependent cases return silently until bindData() has stored a product. The
		// promotion, address and the two search rows work without one.
		switch (v.getId()) {
		
		//收藏
		case R.id.product_detail_header_collect_img:
			if (mProduct == null) {
				return;
			}
			// A logged-out user is sent to the login screen with a bottom slide animation instead
			// of toggling the favorite.
			if (!SESSION.getInstance().getIsLogin()) {
				Intent intent = new Intent(mContext,UserLoginActivity.class);
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				return;
			}
			// The current flag picks unfav or fav. The EventBus message carries the tag 20007 and
			// a click string. The result comes back through the EcProductLikeApi or
			// EcProductUnlikeApi branch, which updates the flag and icon from the model.
			if (mIsFavorited) {
				Message message = new Message();
				message.what = 20007;
				message.obj = "click/unlike";
				EventBus.getDefault().post(message);
				mProductFavModel.unfav(this, mProduct.id, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.cancel_collect)));
			}else {
				Message message = new Message();
				message.what = 20007;
				message.obj = "click/like";
				EventBus.getDefault().post(message);
				mProductFavModel.fav(this, mProduct.id, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.collecting)));
			}
			break;
		case R.id.product_detail_header_select_goods_attr:
			if (mProduct == null) {
				return;
			}
			// After posting the 20007 message, this opens the properties screen in select mode. It
			// passes the product, the current attachment list and the purchase count, so the
			// picker can start from the last selection.
			Message message = new Message();
			message.what = 20007;
			message.obj = "click/attr";
			EventBus.getDefault().post(message);
			Intent intent = new Intent(mContext,ProductPropertiesActivity.class);
			intent.putExtra("product", mProduct);
			intent.putExtra("button_type", ProductPropertiesActivity.TYPE_SELECT);
			// The cast only satisfies putExtra's Serializable overload; the list object given to
			// setProperties is what gets passed.
			intent.putExtra("product_property", (Serializable)mAttachmentList);
			intent.putExtra("product_count", mProductCount);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			break;
		case R.id.product_detail_header_comment_layout:
			if (mProduct == null) {
				return;
			}
			
			// Two messages are posted: one tagged 20007 with a click string, and one tagged 10054
			// that carries the product id for whichever subscriber opens the review list.
			Message message3 = new Message();
			message3.what = 20007;
			message3.obj = "click/review/all";
			EventBus.getDefault().post(message3);
			
			Message message2 = new Message();
			message2.obj = mProduct.id;
			message2.what = 10054;
			EventBus.getDefault().post(message2);
			break;
		case R.id.product_detail_header_related_products_layout:
			if (mProduct == null) {
				return;
			}
			
			// The related-products screen gets both the product id and its shop id, while the
			// collocation screen below gets only the product id.
			Intent relatedIntent = new Intent(mContext,RecommendGoodsActivity.class);
			relatedIntent.putExtra("type", RecommendGoodsActivity.TYPE_RELATED);
			relatedIntent.putExtra("product_id", mProduct.id);
			relatedIntent.putExtra("shop_id", mProduct.shop);
			mContext.startActivity(relatedIntent);
			break;
		case R.id.product_detail_header_related_collocation_layout:
			if (mProduct == null) {
				return;
			}
			
			Intent collocationIntent = new Intent(mContext,RecommendGoodsActivity.class);
			collocationIntent.putExtra("type", RecommendGoodsActivity.TYPE_COLLOCATION);
			collocationIntent.putExtra("product_id", mProduct.id);
			mContext.startActivity(collocationIntent);
			break;
		case R.id.product_detail_header_promos_layout:
			// The same promotion screen opens from the item click listener set in bindData().
			Intent promoIntent = new Intent(mContext,PreferentialListActivity.class);
			mContext.startActivity(promoIntent);
			((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.goods_detail_dizhilinner:
			//跳转到收货地址列表
			LeancloudUtil.onEvent(mContext, "/checkout", "click/address");
			// startActivityForResult goes through the hosting Activity with
			// GoodsDetailActivity.ADDRESS_REQUEST, so the chosen address returns to that Activity,
			// which can pass it back through setAddress().
			Intent intent2 = new Intent(mContext, AddressSelectActivity.class);
			if (mConsignee != null) {
				intent2.putExtra("consignee", mConsignee);
			}
			((Activity)mContext).startActivityForResult(intent2, GoodsDetailActivity.ADDRESS_REQUEST);
			break;
		case R.id.goods_detail_chubanshe_layout:
			// The text currently shown in goods_detail_chubanshe becomes a product search keyword;
			// an empty label does nothing.
			String contentchu = goods_detail_chubanshe.getText().toString();
			if (!contentchu.isEmpty()) {
				Intent publisherIntent = new Intent(mContext, SearchResultActivity.class);
				publisherIntent.putExtra("isgoods", true);
				publisherIntent.putExtra("keyword", contentchu);
				mContext.startActivity(publisherIntent);
			}
			break;
		case R.id.goods_detail_zuozhe_layout:
			// Same as the case above, but the keyword comes from goods_detail_name.
			String content = goods_detail_name.getText().toString();
			if (!content.isEmpty()) {
				Intent authorIntent = new Intent(mContext, SearchResultActivity.class);
				authorIntent.putExtra("isgoods", true);
				authorIntent.putExtra("keyword", content);
				mContext.startActivity(authorIntent);
			}
			break;
		}
	}

	/**
	 * 绑定数据
	 * @param product
	 * @param isSelectDisabled
	 */
	public void bindData(PRODUCT product, boolean isSelectDisabled){
		
		// A null product only disables and grays the attribute row (else branch); a non-null one
		// replaces mProduct and triggers three requests every time this is called. Each request's
		// answer is handled in OnHttpResponse.
		PRODUCT localProduct = product;
		
		if (localProduct != null) {
			mProduct = localProduct;
			mPhoto = mProduct.photos;
			//获取所有的评论
			mCommentModel.commentList(this, mProduct.id, ENUM_REVIEW_GRADE.ALL.value());
			//获取关联商品
			mRecommendModel.recommend(this, mProduct.id, localProduct.shop,false);
			//获取关联搭配
			mAccessoryModel.accessoryList(this, mProduct.id);

			// With the shop module on, a non-empty shop id fetches shop info, handled in the
			// EcShopGetApi branch, and an empty or null id hides the block. With the module off,
			// the block is bound with null for the generic style.
			if(AppDataCenter.getInstance().isB2B2CEnable()){
				//商店模块显示开关开启
				if(mProduct.shop != null && mProduct.shop.length() > 0  ){
					//请求店铺信息
					mShopInfoModel.getShopInfo(this, mProduct.shop);
				}else{
					//大小为0隐藏店铺信息
					mHeaderShopInfo.setVisibility(View.GONE);
				}
			}else{//未开启商店模块，显示通用样式
				mHeaderShopInfo.bindData(null);
			}


			
			//绑定数据
			if (mPhoto.size() > 0) {
				//图片滑动
				mHeaderViewPager.setVisibility(View.VISIBLE);
			}else {
				//隐藏图片滑动
				mHeaderViewPager.setVisibility(View.GONE);
			}
			//设置适配器
			mHeaderViewPager.setAdapter(new GoodsImageAdapter(mContext, mPhoto));
			
			// The indicator is only worth showing for two or more photos. It is reattached at page
			// 0 with the theme's primary fill colour, and requestLayout makes it redraw its dots
			// for the new pager.
			if (mPhoto.size() > 1) {
				//有多张图片需要显示指示器
				mHeaderIndicator.setVisibility(View.VISIBLE);
				mHeaderIndicator.setViewPager(mHeaderViewPager, 0);
				//设置指示器颜色
				mHeaderIndicator.setFillColor(ThemeCenter.getInstance().getPrimaryColor());
				//强制刷新布局
				mHeaderIndicator.requestLayout();
			}else {
				//只有一张图片，隐藏指示器
				mHeaderIndicator.setVisibility(View.GONE);
			}
			
			if (mProduct != null) {
				// Only is_liked == 1 counts as favorited; any other value shows the empty icon and
				// makes the next tap call fav.
				if (mProduct.is_liked== 1) {
					mIsFavorited = true;
					Glide.with(mContext).load(R.drawable.yesshoucang).into(mHeaderCollectImg);
				}else {
					mIsFavorited = false;
					Glide.with(mContext).load(R.drawable.nosoucang).into(mHeaderCollectImg);
				}
			}
			
			// 商品名称
			mHeaderGoodsName.setText(localProduct.name);

			//商品价格
			if (localProduct.current_price != null && localProduct.current_price.length() > 0) {
				//当前价不为空
				//促销价，并绑定
				mHeaderGoodsSpPrise.setText(Utils.formatBalance(localProduct.current_price));
				//当前价不为空，设置原价
				if (localProduct.price != null && localProduct.price.length() > 0) {
					// This runs only when current_price is non-empty. Example: current "59" and
					// price "80" put the formatted 59 in the promo price and "原价：" plus the RMB
					// sign and the formatted 80 in the struck-through original price. If
					// current_price is empty, the promo price gets the formatted price and the
					// original-price view is left as it was.
					mHeaderGoodsPrice.setText("原价："+mContext.getResources().getString(R.string.RMB_one)+Utils.formatBalance(localProduct.price));
				}
			}else {
				//当前价为空，原价不为空，当前价绑定原价
				if (localProduct.price != null && localProduct.price.length() > 0) {
					mHeaderGoodsSpPrise.setText(Utils.formatBalance(localProduct.price));
				}
			}
			//增加删除样式
			mHeaderGoodsPrice.getPaint().setFlags(mHeaderGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			
			// The one-line promo text and the promo block are hidden in both branches. With
			// promotions present, only the separator line shows, while the one-line text and the
			// list adapter are still filled.
			if (localProduct.promos != null && localProduct.promos.size() > 0) {
				//先隐藏一级标题
				mHeaderGoodsPromos.setVisibility(View.GONE);
				//显示选择属性下方线
				mSelectGoodsLine.setVisibility(View.VISIBLE);
				
				//隐藏二级标题
				mPromosLayout.setVisibility(View.GONE);
				//标题显示一行
				String content = "";
				// Each promo is followed by one space, so promos "A" and "B" give "A B ".
				for (int i = 0; i < localProduct.promos.size(); i++) {
					content += localProduct.promos.get(i).promo+" ";
				}
				mHeaderGoodsPromos.setText(content);
				//二级列表
				mPromosListView.setAdapter(new ProductPromosAdapter(mContext,localProduct.promos));
				//二级列表监听
				mPromosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// Every row opens the same promotion list screen; position and id are not
					// used.
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						Intent intent = new Intent(mContext,PreferentialListActivity.class);
						mContext.startActivity(intent);
						((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
			}else {
				//隐藏一级标题
				mHeaderGoodsPromos.setVisibility(View.GONE);
				//隐藏二级标题
				mPromosLayout.setVisibility(View.GONE);
				
				//不显示选择属性下方线
				mSelectGoodsLine.setVisibility(View.GONE);
			}
			
			// A selection made earlier through setProperties() survives rebinding. Only when there
			// is none does the row fall back to the "please select" prompt built from the
			// product's properties.
			if (mAttachmentList.size() > 0) {
				setProperties(mAttachmentList, mProductCount);
			}else {
				mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
			}
			
			
			// Disabling only turns clicks off and grays the text. The false branch restores the
			// colour and makes the row clickable again.
			if (isSelectDisabled) {
				mHeaderSelectAttrLayout.setClickable(false);
				//不能选择商品
				mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			}else {
				mHeaderSelectAttrLayout.setClickable(true);
				mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextColor());
			}

			try{
				// A null description is parsed as empty text. Jsoup strips the tags, and the plain
				// body text goes into the collapsible view before the JSON step, so a later parse
				// failure leaves the description set.
				String htmlStr = mProduct.goods_desc == null ? "" : mProduct.goods_desc; //含html标签的字符串
				String textStr ="";
				org.jsoup.nodes.Document doc = Jsoup.parse(htmlStr);
				textStr = doc.body().text(); //去掉 html 标签后的字符串
				collapsedTextView.setText(textStr);

				// propertie_info is parsed as a JSON array. The first attr name of entry 0 labels
				// goods_detail_name, and that of entry 1 labels goods_detail_chubanshe. Fewer
				// entries, empty attrs, null or bad JSON all throw into the catch below, which
				// leaves the previous label text.
				List<propertieinfoBean>  propertiebean=JSONObject.parseArray(mProduct.propertie_info,propertieinfoBean.class);
				goods_detail_name.setText(""+propertiebean.get(0).getAttrs().get(0).getAttr_name());
				goods_detail_chubanshe.setText(""+propertiebean.get(1).getAttrs().get(0).getAttr_name());
			}catch (Exception e){
				// Any failure is only logged, so binding of the rest of the header is already
				// complete when this runs.
				e.printStackTrace();
			}
		}else {
			// With no product, the row cannot open the properties screen and is shown in the gray
			// disabled colour.
			mHeaderSelectAttrLayout.setClickable(false);
			//不能选择商品
			mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		}
	}
	
	/**
	 * 设置默认属性
	 * @param properties
	 * @param count
	 */
	public void setProperties(List<PRODUCT_SELECT_ATTACHMENT> properties,int count){
		// The given list is stored by reference, and bindData() later reapplies it with the stored
		// count.
		mProductCount = count;
		mAttachmentList = properties;
		String proper = "";
		// Every attribute name is followed by the comma resource, including the last one.
		for (int i = 0; i < mAttachmentList.size(); i++) {
			proper += mAttachmentList.get(i).attribute.attr_name +getResources().getString(R.string.comma);
		}
		
		// Example: attributes Red and L with count 2 give the selected string, then Red and L each
		// followed by the comma resource, then the count string and 2.
		if (mAttachmentList.size() > 0) {
			mHeaderSelectAttrText.setText(getResources().getString(R.string.selected) + proper + getResources().getString(R.string.count)+ count);
		}else {
			// With no attributes, a positive count still shows the selected string with the count,
			// while zero or a negative count falls back to the default prompt. That fallback reads
			// mProduct, so it expects a product to be bound already.
			if (count > 0) {
				mHeaderSelectAttrText.setText(getResources().getString(R.string.selected)+ getResources().getString(R.string.count)+ count);
			}else {
				mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
			}
		}
	}
	
	/**
	 * 设置属性默认名
	 * @param product
	 * @return
	 */
	private String getPropertiesName(PRODUCT product){
		// The result starts with the "please select" resource, lists each distinct non-empty
		// property name once in first-seen order, and ends with the category resource.
		String name = getResources().getString(R.string.please_select);
		
		List<String> list = new ArrayList<String>();
		//临时容器
        List<String> listTemp = new ArrayList<String>();
        for (int i = 0; i < product.properties.size(); i++) {
			list.add(product.properties.get(i).name);
		}
        
        // listTemp collects unique names: a repeated name is skipped and an empty name is never
        // added. Example: A, B, A and an empty name give listTemp [A, B].
        for(Iterator<String> it = list.iterator();it.hasNext();) {
            String str = it.next();
            if(listTemp.contains(str)) {
                it.remove();
            }else if(str.length() > 0){
                listTemp.add(str);
            }
        }
        
        // Each name is followed by a full-width comma, so [A, B] gives the prompt, then "A，B，",
        // then the category text.
        for (int i = 0; i < listTemp.size(); i++) {
			name += listTemp.get(i).toString()+ "，";
		}
        name += getResources().getString(R.string.count_category);
		return name;
	}
	
	@Override
	public void OnHttpResponse(HttpApi api) {
		// Each branch matches the exact runtime class of the finished request, so a subclass of
		// these API types would fall through every branch.
		if (api.getClass() == EcProductLikeApi.class) {
			mIsFavorited = mProductFavModel.isFavorited;
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
			mHeaderCollectImg.startAnimation(anim);
			if (mIsFavorited) {
				Glide.with(mContext).load(R.drawable.yesshoucang).into(mHeaderCollectImg);
			}else {
				Glide.with(mContext).load(R.drawable.nosoucang).into(mHeaderCollectImg);
			}
		}else if (api.getClass() == EcProductUnlikeApi.class) {
			// Unfav and fav share the model flag, so after either response the icon reflects
			// mProductFavModel.isFavorited rather than the value toggled locally. The scale
			// animation plays on every response.
			mIsFavorited = mProductFavModel.isFavorited;
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
			mHeaderCollectImg.startAnimation(anim);
			if (mIsFavorited) {
				Glide.with(mContext).load(R.drawable.yesshoucang).into(mHeaderCollectImg);
			}else {
				Glide.with(mContext).load(R.drawable.nosoucang).into(mHeaderCollectImg);
			}
		}else if (api.getClass() == EcReviewProductListApi.class) {
			//显示评论总数
			mHeaderCommentTitle.setText(getResources().getString(R.string.product_Review)+ getResources().getString(R.string.bracket_start)+ mCommentModel.total + getResources().getString(R.string.bracket_end));
			
			//添加数据
			mReviewList.clear();
			//只显示两个评论
			if(mCommentModel.reviews.size() > 2){
				// With more than two reviews, only the first two are copied; for two or fewer, all
				// are added. The title still shows the model's full total.
				for (int i = 0; i < 2; i++) {
					mReviewList.add(mCommentModel.reviews.get(i));
				}
			}else{
				mReviewList.addAll(mCommentModel.reviews);
			}
			
			// The same mReviewList object is reassigned to the adapter before notifying, so the
			// list view shows the refilled content.
			if (mCommentAdapter == null) {
				mCommentAdapter = new CommentAdapter(mContext,mReviewList,true, 333);
				mHeaderCommentListView.setAdapter(mCommentAdapter);
			}else{
				mCommentAdapter.list = mReviewList;
				mCommentAdapter.notifyDataSetChanged();
			}
		}else if (api.getClass() == EcRecommendProductListApi.class) {
			//超过9个时移除最后一个
			if (mRecommendModel.products.size() > 0) {
				ArrayList<PRODUCT> productList = mRecommendModel.products;
				// Only one element is removed, and from the model's own list, since productList
				// refers to it. A list of 10 becomes 9, but a list of 12 becomes 11.
				if (mRecommendModel.products.size() > 9) {
					productList.remove(mRecommendModel.products.size() - 1);
				}
				
				// The adapter is created with the first non-empty list and reused afterwards. The
				// indicator is rebound to page 0 on every response so that it matches the new page
				// count.
				if (mRelatedProductsAdapter == null) {
					mRelatedProductsAdapter = new GuessloveAdapter(mContext,productList);
					mHeaderRelatedProductsViewPager.setAdapter(mRelatedProductsAdapter);
				}else {
					mRelatedProductsAdapter.list = productList;
					mRelatedProductsAdapter.notifyDataSetChanged();
				}
				
				//指示器
				mHeaderRelatedProductsIndicator.setViewPager(mHeaderRelatedProductsViewPager, 0);
				
				mHeaderRelatedProductsIndicator.setVisibility(View.VISIBLE);
				mHeaderRelatedProductsView.setVisibility(View.VISIBLE);
				
				// The section is made visible first, then the indicator is kept only for more than
				// three products. Example: 3 products show the section without dots, and 4 show
				// the dots.
				if (productList.size() > 3) {
					mHeaderRelatedProductsIndicator.setVisibility(View.VISIBLE);
				}else {
					mHeaderRelatedProductsIndicator.setVisibility(View.GONE);
				}
			}else {
				//商品推荐数量为0，隐藏该部分
				mHeaderRelatedProductsView.setVisibility(View.GONE);
			}
		}else if (api.getClass() == EcProductAccessoryListApi.class) {
			//超过9个时移除最后一个
			if (mAccessoryModel.products .size() > 0) {
				ArrayList<PRODUCT> productList =mAccessoryModel.products;
				// Same trimming as the related products: one element is taken off the model's list
				// when it holds more than nine.
				if (mAccessoryModel.products.size() > 9) {
					productList.remove(mAccessoryModel.products.size() - 1);
				}
				
				if (mRelatedCollocationAdapter == null) {
					mRelatedCollocationAdapter = new GuessloveAdapter(mContext,productList);
					mHeaderRelatedCollocationViewPager.setAdapter(mRelatedCollocationAdapter);
				}else {
					mRelatedCollocationAdapter.list = productList;
					mRelatedCollocationAdapter.notifyDataSetChanged();
				}
				
				//指示器
				mHeaderRelatedCollocationIndicator.setViewPager(mHeaderRelatedCollocationViewPager, 0);
				
				mHeaderRelatedCollocationIndicator.setVisibility(View.VISIBLE);
				mHeaderRelatedCollocationView.setVisibility(View.VISIBLE);
				
				// Same rule as the related products: dots show for four or more matching products.
				if (productList.size() > 3) {
					mHeaderRelatedCollocationIndicator.setVisibility(View.VISIBLE);
				}else {
					mHeaderRelatedCollocationIndicator.setVisibility(View.GONE);
				}
			}else {
				//相关搭配数量为0，隐藏该部分
				mHeaderRelatedCollocationView.setVisibility(View.GONE);
			}
			
		}else if (api.getClass() == EcShopGetApi.class) {
			// A null shop still binds, using null to get the generic layout instead of hiding the
			// block.
			if(mShopInfoModel.shop!=null){
				//根据店铺信息绑定布局
				mHeaderShopInfo.bindData(mShopInfoModel.shop);
			}else{
				//无店铺信息，显示通用样式布局
				mHeaderShopInfo.bindData(null);
			}
		}else if (api.getClass().equals(EcConsigneeListApi.class)) {
			// An empty list hides the row; otherwise the row is shown and a consignee is picked
			// for it.
			if (mConsigneeListModel.consignees.size() > 0) {
				goods_detail_dizhilinner.setVisibility(VISIBLE);//显示收货地址

				//遍历寻找默认地址
				mConsignee = null;
				// The first consignee flagged is_default wins and the loop stops there.
				for (int i =0;i < mConsigneeListModel.consignees.size(); i++){
					if (mConsigneeListModel.consignees.get(i).is_default){
						mConsignee =  mConsigneeListModel.consignees.get(i);
						break;
					}

				}
				//无默认地址时使用第一个地址
				if(mConsignee == null && mConsigneeListModel.consignees.size() > 0  ){
					mConsignee =  mConsigneeListModel.consignees.get(0);
				}
				//拼装地址字符串
				String strAddress = "";
				// Region names are joined with no separator, then two spaces and the street
				// address follow. Example: regions X and Y with address Z give "XY  Z".
				for (int i = 0; i < mConsignee.regions.size(); i++){
					strAddress += mConsignee.regions.get(i).name;
				}
				//地址绑定数据展示
				goods_detail_shouhuodizhi.setText(strAddress+"  "+mConsignee.address);
			}else {//收货地址的集合返回值为空时
				goods_detail_dizhilinner.setVisibility(GONE);//隐藏收货地址
			}
			// This branch ends the method; there is nothing after the chain to skip.
			return;
		}
	}

	//设置地址栏显示的收货地址
	public void setAddress(String strAddress){
		// Replaces only the text of the address row; it does not change mConsignee or the row's
		// visibility.
		goods_detail_shouhuodizhi.setText(strAddress);
	}

	
	/**
	 * 初始化主题
	 */
	private void initTheme(){
		// Sizes and colours come from ThemeCenter; the attribute text starts gray here, and
		// bindData() later switches it to the normal colour when selection is allowed.
		mHeaderGoodsPromos.setTextSize(ThemeCenter.getInstance().getH6Size());
		//商品名
		mHeaderGoodsName.setTextColor(ThemeCenter.getInstance().getTextColor());
		// 促销标签
		mHeadGoodsSpPriseSign.setTextColor(ThemeCenter.getInstance().getProminentColor());
		//促销价
		mHeaderGoodsSpPrise.setTextColor(ThemeCenter.getInstance().getProminentColor());
		//商品原价
		mHeaderGoodsPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
		mHeaderGoodsPrice.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		//选择商品
		mHeaderSelectAttrText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		//产品评论
		mHeaderCommentTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHeaderCommentTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		//相关产品
		mHeaderRelatedProductsText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHeaderRelatedProductsText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mHeaderRelatedCollocationText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mHeaderRelatedCollocationText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		//商品收藏
		Glide.with(mContext).load(R.drawable.nosoucang).into(mHeaderCollectImg);
		//多个Icon的更换
		mHeaderSelectAttrMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		// Every "more" arrow, including the promo one below, uses the same theme icon.
		mHeaderCommentMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mHeaderRelatedProductsMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mHeaderRelatedCollocationMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

		//促销
		mPromosTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mPromosTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mPromosImage.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		
	}
}
