/*
 * A header panel for a product detail screen that fills itself from one PRODUCT and then from
 * several network replies. After inflation, init finds the child views, routes their clicks to
 * onClick, applies theme colours and sizes, and creates the five data models. bindData stores the
 * product, starts the comment, recommendation, accessory and (in B2B2C mode) shop requests with
 * this view as the callback, and fills photos, prices, promotions and the attribute line right
 * away. OnHttpResponse then updates the favourite icon, review preview, both carousels and shop
 * block as each reply arrives. Most click actions read mProduct, so they do nothing until bindData
 * has received a non-null product.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import module.preferential.activity.PreferentialListActivity;
import module.brarilia.activity.ProductPropertiesActivity;
import module.brarilia.activity.RecommendGoodsActivity;
import module.brarilia.adapter.CommentAdapter;
import module.brarilia.adapter.GoodsImageAdapter;
import module.brarilia.adapter.GuessloveAdapter;
import module.brarilia.adapter.ProductPromosAdapter;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CommentModel;
import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductFavModel;
import brarilia.model.ProductRecommendModel;
import brarilia.model.ShopInfoModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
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

//Product detail header view
public class ProductDetailHeaderView extends LinearLayout implements View.OnClickListener, HttpApiResponse{
    
    /**
     * Favourite state that drives the tap on the collect icon: onClick sends unfav when true and
     * fav when false. It is set from product.is_liked in bindData and then from
     * mProductFavModel.isFavorited after each like/unlike reply. It is not flipped at tap time.
     */
    private boolean          mIsFavorited;
    
    private Context          mContext;
    private PRODUCT          mProduct            = null;
    /**
     * Purchase quantity shown in the attribute line and sent to the properties screen. It starts
     * at 1 and is replaced only through setProperties.
     */
    private int              mProductCount       = 1;
    
    /**
     * Points at product.photos after bindData, so GoodsImageAdapter works on the product's own
     * list rather than a copy made here.
     */
    private ArrayList<PHOTO> mPhoto              = new ArrayList<PHOTO>();
    /**
     * At most the first two reviews from mCommentModel. The list is cleared and refilled on each
     * review reply, and it is the list the comment adapter displays.
     */
    private ArrayList<REVIEW> mReviewList        = new ArrayList<REVIEW>();
    /**
     * Attributes the user has selected. It stays empty until setProperties supplies a list, and
     * bindData checks its size to choose between a selection summary and the "please select"
     * prompt.
     */
    private List<PRODUCT_SELECT_ATTACHMENT>   mAttachmentList     = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();
    
    /**
     * Each model is created in init and reports back through OnHttpResponse, because every request
     * is issued with this view as the callback.
     */
    private ProductFavModel mProductFavModel;
    private CommentModel    mCommentModel;
    private ProductRecommendModel mRecommendModel;
    private ProductAccessoryModel mAccessoryModel;
    private ShopInfoModel       mShopInfoModel;
    
    /**
     * Both carousel adapters are created on the first non-empty reply; later replies swap their
     * list and call notifyDataSetChanged instead of setting a new adapter.
     */
    private GuessloveAdapter mRelatedProductsAdapter;
    private GuessloveAdapter mRelatedCollocationAdapter;
    /**
     * Created on the first review reply and reused afterwards in the same way as the carousel
     * adapters.
     */
    private CommentAdapter   mCommentAdapter;
    
    /** 产品收藏按钮  **/
    private ImageView        mHeaderCollectImg;
    /** 产品浏览大图  **/
    private ElephantViewPager    mHeaderViewPager;
    /** 产品浏览小圆点导航  **/
    private ElephantCirclePageIndicator  mHeaderIndicator;
    /** 产品名称  **/
    private TextView         mHeaderGoodsName;
    /** 产品现价标识  **/
    private TextView         mHeadGoodsSpPriseSign;
    /** 产品现价  **/
    private TextView         mHeaderGoodsSpPrise;
    /** 产品原价  **/
    private TextView         mHeaderGoodsPrice;
    /** 产品促销  **/
    private TextView         mHeaderGoodsPromos;
    /** 产品促销分隔符  **/
    private View             mSelectGoodsLine;
    /** 产品促销布局  **/
    private LinearLayout     mPromosLayout;
    /** 产品促销标题布局  **/
    private RelativeLayout   mPromosTitleLayout;
    /** 产品促销标题  **/
    private TextView         mPromosTitle;
    /** 产品促销标题图片  **/
    private ImageView        mPromosImage;
    /** 产品促销信息列表  **/
    private NoScrollListView    mPromosListView;
    /** 产品选择规格  **/
    private RelativeLayout   mHeaderSelectAttrLayout;
    /**
     * Holds either the summary built by setProperties or the prompt from getPropertiesName. It
     * turns grey when the attribute row is disabled.
     */
    private TextView         mHeaderSelectAttrText;
    private ImageView        mHeaderSelectAttrMore;
    /** 产品评论  **/
    private RelativeLayout   mHeaderCommentLayout;
    /**
     * Shows the review title followed by the total review count in brackets once the comment reply
     * arrives.
     */
    private TextView         mHeaderCommentTitle;
    private ImageView        mHeaderCommentMore;
    private NoScrollListView    mHeaderCommentListView;
    /** 猜你喜欢  **/
    private LinearLayout     mHeaderRelatedProductsView;
    private RelativeLayout   mHeaderRelatedProductsLayout;
    private TextView         mHeaderRelatedProductsText;
    private ImageView        mHeaderRelatedProductsMore;
    private ElephantViewPager     mHeaderRelatedProductsViewPager;
    private ElephantCirclePageIndicator   mHeaderRelatedProductsIndicator;
    /** 相关搭配  **/
    private LinearLayout     mHeaderRelatedCollocationView;
    private RelativeLayout   mHeaderRelatedCollocationLayout;
    private TextView         mHeaderRelatedCollocationText;
    private ImageView        mHeaderRelatedCollocationMore;
    private ElephantViewPager     mHeaderRelatedCollocationViewPager;
    private ElephantCirclePageIndicator   mHeaderRelatedCollocationIndicator;
    
    /**
     * Hidden in init. It is filled only through the B2B2C shop request or bound with null when
     * that mode is off.
     */
    private ProductShopInfoView mHeaderShopInfo;

	YsnowScrollViewPageOne mPagerOne;

	/**
	 * All constructors end here, so mContext is always set. The three-argument LinearLayout
	 * constructor needs API 11, which is what the TargetApi annotation marks.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ProductDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
    }
    
    /**
     * Delegates with null attributes, then with defStyle 0, through the constructor below.
     */
    public ProductDetailHeaderView(Context context) {
        this(context, null);
    }
    
    public ProductDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Child views exist only after inflation finishes, which is why the lookups run here and not
     * in a constructor. In the layout editor preview, init is skipped so that ThemeCenter and the
     * models are not touched.
     */
    protected void onFinishInflate () {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        } else {
        	init();
        }
    }
    
    /**
     * Every field used by bindData, setProperties, onClick and OnHttpResponse is assigned here, so
     * init must run before any of them. Each cast assumes the layout id refers to a view of that
     * type; otherwise it throws ClassCastException.
     */
    private void init() {
    	mPagerOne=(YsnowScrollViewPageOne) findViewById(R.id.product_detail_header_scroll_viewpager);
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
		mHeaderShopInfo = (ProductShopInfoView) findViewById(R.id.product_detail_shop_info);
		mSelectGoodsLine = findViewById(R.id.product_detail_header_select_goods_line);
		mPromosLayout = (LinearLayout) findViewById(R.id.product_detail_header_promos_layout);
		mPromosTitleLayout = (RelativeLayout) findViewById(R.id.product_detail_header_promos_title_layout);
		mPromosTitle = (TextView) findViewById(R.id.product_detail_header_promos_title);
		mPromosImage = (ImageView) findViewById(R.id.product_detail_header_promos_title_more);
		mPromosListView = (NoScrollListView) findViewById(R.id.product_detail_header_promos_listview);
		
		//设置监听器
		mHeaderCollectImg.setOnClickListener(this);
		mHeaderSelectAttrLayout.setOnClickListener(this);
		mHeaderCommentLayout.setOnClickListener(this);
		mHeaderRelatedProductsLayout.setOnClickListener(this);
		mHeaderRelatedCollocationLayout.setOnClickListener(this);
		
		// The promotion block opens the promotion list even before a product is bound.
		mPromosLayout.setOnClickListener(this);
		
		// The shop block and promotion text stay hidden until bindData decides whether they apply.
		mHeaderShopInfo.setVisibility(View.GONE);
		mHeaderGoodsPromos.setVisibility(View.GONE);
		// Keeps the nested review list from taking focus away from the rest of the header. Its
		// adapter is attached only when the first review reply arrives.
		mHeaderCommentListView.setAdapter(null);
		mHeaderCommentListView.setFocusable(false);
		
		// Keeps the related-products dot indicator on the page the user swiped to. Only
		// onPageSelected does any work.
		mHeaderRelatedProductsViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				mHeaderRelatedProductsIndicator.setCurrentItem(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Same page-to-indicator sync for the collocation carousel.
		mHeaderRelatedCollocationViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				mHeaderRelatedCollocationIndicator.setCurrentItem(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
    	// Runs after the lookups because it calls setters on the views found above.
    	initTheme();

        // Models are created last. bindData calls them directly, so calling bindData before
        // inflation ends would hit null models.
        mProductFavModel = new ProductFavModel(mContext);
        mCommentModel = new CommentModel(mContext);
        mRecommendModel = new ProductRecommendModel(mContext);
        mAccessoryModel = new ProductAccessoryModel(mContext);
        mShopInfoModel = new ShopInfoModel(mContext);
    }

	@Override
	public void onClick(View v) {
		// Branches on the id of the tapped view. The ids are the same ones registered in init.
		switch ( v.getId() ) {
			case R.id.product_detail_header_collect_img:
			{
		        // The product id is needed for the request, so a tap before bindData is ignored.
		        if (mProduct != null) {
		            // A guest is sent to the login screen and nothing is favourited. The
		            // transition call casts mContext to Activity, so the view must be hosted
		            // directly in an Activity.
		            if (!SESSION.getInstance().getIsLogin()) {
		                Intent user_login = new Intent(mContext, UserLoginActivity.class);
		                mContext.startActivity(user_login);
		                ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
		            } else {
		                if (mIsFavorited) {
		                	{
		                		// Posts a Message with what 20007 and an action label on the
		                		// default EventBus, ahead of the request. Subscribers decide what
		                		// to do with it.
		                		Message message = new Message();
		                		message.what = 20007;
		                		message.obj = "click/unlike";
		    	                EventBus.getDefault().post(message);
		    	            }
		                    
		                    // Starts the unlike request with a progress dialog. The icon and
		                    // mIsFavorited change only when OnHttpResponse receives
		                    // EcProductUnlikeApi.
		                    mProductFavModel.unfav(this, mProduct.id,
		                            MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.cancel_collect)));
		                } else {
		                	{
		                		Message message = new Message();
		                		message.what = 20007;
		                		message.obj = "click/like";
		    	                EventBus.getDefault().post(message);
		    	            }
		                    
		                    // Starts the like request. Its reply comes back as EcProductLikeApi
		                    // and sets the state from the model.
		                    mProductFavModel.fav(this, mProduct.id, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.collecting)));
		                }
		            }
		        }
		        
				break;
			}
			case R.id.product_detail_header_comment_layout:
			{
		        if (mProduct != null) {
		        	{
		        		// Two messages are posted in order: a 20007 label message, then a 10054
		        		// message carrying the product id as its obj.
		        		Message message = new Message();
		        		message.what = 20007;
		        		message.obj = "click/review/all";
		                EventBus.getDefault().post(message);
		            }

		        	{
		        		Message message = new Message();
		        		message.obj = mProduct.id;
		        		message.what = 10054;
		                EventBus.getDefault().post(message);
		            }
		        }
		        
				break;
			}
			case R.id.product_detail_header_promos_layout:
			{

                // Opens the promotion list with no extras, so it does not depend on mProduct.
                Intent intent = new Intent(mContext, PreferentialListActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                
				break;
			}
			case R.id.product_detail_header_related_collocation_layout:
			{
                if (mProduct != null) {
                    // The collocation list is opened with only the product id and the collocation
                    // type.
                    Intent intent = new Intent(mContext, RecommendGoodsActivity.class);
                    intent.putExtra("type", RecommendGoodsActivity.TYPE_COLLOCATION);
                    intent.putExtra("product_id", mProduct.id);
                    mContext.startActivity(intent);
                }
                
				break;
			}
			case R.id.product_detail_header_related_products_layout:
			{
                if (mProduct != null) {
                    // The related list also passes the product's shop id along with the product
                    // id.
                    Intent intent = new Intent(mContext, RecommendGoodsActivity.class);
                    intent.putExtra("type", RecommendGoodsActivity.TYPE_RELATED);
                    intent.putExtra("product_id", mProduct.id);
                    intent.putExtra("shop_id", mProduct.shop);
                    mContext.startActivity(intent);
                }
                
				break;
			}
			case R.id.product_detail_header_select_goods_attr:
			{
                if (mProduct != null) {
                	{
                		Message message = new Message();
                		message.what = 20007;
                		message.obj = "click/attr";
                        EventBus.getDefault().post(message);
                    }

                    // Opens the properties screen in select mode with the product, the current
                    // selection and the count. The list is cast to Serializable, so the
                    // implementation passed to setProperties must be serializable (ArrayList is).
                    Intent intent = new Intent(mContext, ProductPropertiesActivity.class);
                    intent.putExtra("product", mProduct);
                    intent.putExtra("button_type", ProductPropertiesActivity.TYPE_SELECT);
                    intent.putExtra("product_property", (Serializable)mAttachmentList);
                    intent.putExtra("product_count", mProductCount);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
		        
		        break;
			}
			default:break;
		}
		
	}
	
	/**
	 * Fills the header from product. With isComplete true, the attribute row is greyed out and
	 * made unclickable. A null product only disables that row. Each call with a product fires the
	 * three model requests again, and their replies may arrive in any order.
	 */
	public void bindData(PRODUCT product, boolean isComplete) {
        if (product != null) {
            mProduct = product;
            mPhoto = product.photos;
            // Requests all review grades for this product. Only the first two reviews and the
            // total are shown later.
            mCommentModel.commentList(this, mProduct.id, ENUM_REVIEW_GRADE.ALL.value());
            mRecommendModel.recommend(this, mProduct.id, product.shop, false);
            mAccessoryModel.accessoryList(this, mProduct.id);
            
            // The shop request is made only in B2B2C mode with a non-empty shop id. With B2B2C on
            // and no shop, the block stays hidden; with it off, bindData(null) is passed to the
            // shop view.
            if (AppDataCenter.getInstance().isB2B2CEnable()) {
                if (mProduct.shop != null && mProduct.shop.length() > 0) {
                    mShopInfoModel.getShopInfo(this,mProduct.shop);
                } else {
                    mHeaderShopInfo.setVisibility(View.GONE);
                }
            } else {
                mHeaderShopInfo.bindData(null);
            }
            
            // The image pager is hidden when the product has no photos. An adapter is still set,
            // even for an empty list.
            if (mPhoto.size() > 0) {
                mHeaderViewPager.setVisibility(View.VISIBLE);
            } else {
                mHeaderViewPager.setVisibility(View.GONE);
            }
            
            mHeaderViewPager.setAdapter(new GoodsImageAdapter(mContext, mPhoto));
            // Dots appear only for two or more photos. With a single photo there is nothing to
            // page through, so the indicator is hidden.
            if (mPhoto.size() > 1) {
                mHeaderIndicator.setVisibility(View.VISIBLE);
                mHeaderIndicator.setViewPager(mHeaderViewPager, 0);
                mHeaderIndicator.setFillColor(ThemeCenter.getInstance().getPrimaryColor());
                mHeaderIndicator.requestLayout();
            } else {
                mHeaderIndicator.setVisibility(View.GONE);
            }
            
            if (mProduct!= null) {
            	//(收藏标志)显示是否已收藏
            	if (mProduct.is_liked == 1) {
            		mIsFavorited = true;
            		mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteIcon());
            	} else {
            		mIsFavorited = false;
            		mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
            	}
            }
            
            mHeaderGoodsName.setText(product.name);
            // When current_price is non-empty, it is the main price and price goes into the
            // struck-through field with the RMB sign. For example, current_price "88" and price
            // "100" show 88 prominently and the RMB sign plus 100 crossed out. When only price is
            // present, it becomes the main price and the struck field is not written.
            if (product.current_price != null && product.current_price.length() > 0) {
                mHeaderGoodsSpPrise.setText(Utils.formatBalance(product.current_price));
                if (product.price != null && product.price.length() > 0) {
                	mHeaderGoodsPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(product.price));
                }
            } else if (product.price != null && product.price.length() > 0) {
                mHeaderGoodsSpPrise.setText(Utils.formatBalance(product.price));
            }
            // ORs in the strike-through flag, so repeated bindData calls leave it set just once.
            mHeaderGoodsPrice.getPaint().setFlags(mHeaderGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线
            
            // Promotion labels are joined with a trailing space each. For example, promos "A" and
            // "B" give "A B ". The divider and list block are shown together with the text.
            if(product.promos != null && product.promos.size() > 0) {
            	mHeaderGoodsPromos.setVisibility(View.VISIBLE);
            	mSelectGoodsLine.setVisibility(View.VISIBLE);
            	mPromosLayout.setVisibility(View.VISIBLE);
            	String promos_ext = "";
            	for (int i = 0; i < product.promos.size(); i++) {
            		promos_ext = promos_ext + product.promos.get(i).promo + " ";
            	}
            	mHeaderGoodsPromos.setText(promos_ext);
            	mPromosListView.setAdapter(new ProductPromosAdapter(mContext, product.promos));
            	// Every promotion row opens the same promotion list, whichever position was
            	// tapped.
            	mPromosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, PreferentialListActivity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });
            } else {
            	mHeaderGoodsPromos.setVisibility(View.GONE);
            	mPromosLayout.setVisibility(View.GONE);
            	mSelectGoodsLine.setVisibility(View.GONE);
            }
            
            // An earlier selection from setProperties wins. Otherwise the row shows the prompt
            // built from the product's property names.
            if (mAttachmentList.size() > 0) {
                setProperties(mAttachmentList, mProductCount);
            } else {
            	mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
            }
            
            // The non-complete branch only resets the colour. Nothing here makes the row clickable
            // again once it has been disabled.
            if (isComplete) {
            	mHeaderSelectAttrLayout.setClickable(false);
            	mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            } else {
            	mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextColor());
            }
        } else {
        	mHeaderSelectAttrLayout.setClickable(false);
        	mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        }
    }
	
    /**
     * Stores the selection and count, then rebuilds the attribute line. For example, attr_names
     * "Red" and "XL" with count 2 give selected + "Red" + comma + "XL" + comma + count + "2",
     * using the R.string texts. Because it reads R.string values and updates the text view, it may
     * be called before or after bindData, but only after inflation.
     */
    public void setProperties(List<PRODUCT_SELECT_ATTACHMENT> attachList, int productCount) {
        mProductCount = productCount;
        mAttachmentList = attachList;
        String mProperties_ext = "";
        for (int i = 0; i < mAttachmentList.size(); i++) {
        	mProperties_ext = mProperties_ext + mAttachmentList.get(i).attribute.attr_name + getResources().getString(R.string.comma);
        }
        if (mAttachmentList.size() > 0) {
        	mHeaderSelectAttrText.setText(getResources().getString(R.string.selected) + mProperties_ext + getResources().getString(R.string.count) + mProductCount);
        } else {
        	// With no attributes, a positive count still shows the "selected" text with the count.
        	// A count of 0 or less falls back to the prompt, which needs mProduct and its
        	// properties to be set.
        	if (mProductCount > 0) {
        		mHeaderSelectAttrText.setText(getResources().getString(R.string.selected) + getResources().getString(R.string.count) + mProductCount);
        	} else {
        		mHeaderSelectAttrText.setText(getPropertiesName(mProduct));
        	}
        }
    }
    
    /**
     * Builds the prompt please_select + each distinct, non-empty property name followed by a
     * full-width comma + count_category. For example, names "Color", "Size", "Color", "" give
     * please_select + "Color，Size，" + count_category. The first occurrence keeps its order, and
     * product.properties must not be null.
     */
    private String getPropertiesName(PRODUCT mProduct) {
    	String empty_name = getResources().getString(R.string.please_select);
    	List<String> mListProperties = new ArrayList<String>();
    	List<String> mListProductCount = new ArrayList<String>();
    	for(int i = 0; i < mProduct.properties.size(); i ++) {
    		mListProperties.add(mProduct.properties.get(i).name);
    	}
    	
    	for (Iterator<String> it = mListProperties.iterator(); it.hasNext();) {
    		String s = it.next();
    		// Duplicates are dropped by checking the names already accepted, and empty names are
    		// never accepted, so each name is added once.
    		if(mListProductCount.contains(s)) {
    			it.remove();
    		} else {
    			if (s.length() > 0) {
    				mListProductCount.add(s);
    			}
    		}
    	}
    	
    	for (int i = 0; i < mListProductCount.size(); i++) {
    		empty_name = empty_name + mListProductCount.get(i).toString() + "，";
    	}
    	
    	empty_name = empty_name + getResources().getString(R.string.count_category);
    	return empty_name;
    }

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcProductLikeApi.class) {//收藏
    		// Takes the state from the model instead of assuming success, plays the scale
    		// animation, and shows the icon that matches the result. The unlike branch below does
    		// the same.
    		mIsFavorited = mProductFavModel.isFavorited;
    		final Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
    		mHeaderCollectImg.startAnimation(shake);
    		if (mIsFavorited) {
    			mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteIcon());
    		} else {
    			mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
    		}
    	} else if (api.getClass() == EcProductUnlikeApi.class) {//取消收藏
    		mIsFavorited = mProductFavModel.isFavorited;
    		final Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
    		mHeaderCollectImg.startAnimation(shake);
    		if (mIsFavorited) {
    			mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getFavoriteIcon());
    		} else {
    			mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
    		}
    	} else if (api.getClass() == EcReviewProductListApi.class) {//评论列表
			// Title text is product_Review + bracket_start + total + bracket_end. For example, a
			// total of 15 shows the review title followed by 15 in brackets.
			mHeaderCommentTitle.setText(getResources().getString(R.string.product_Review)+ getResources().getString(R.string.bracket_start) +
					mCommentModel.total + getResources().getString(R.string.bracket_end));
			mReviewList.clear();
			// Only a two-review preview is kept. For example, 5 reviews add indexes 0 and 1, while
			// 0–2 reviews are copied whole.
			if (mCommentModel.reviews.size() > 2) {
				for (int i = 0; i < 2; i++) {
            		mReviewList.add(mCommentModel.reviews.get(i));
            	}
			} else {
        		mReviewList.addAll(mCommentModel.reviews);
			}
			
			// The first reply attaches the adapter. Later replies hand it the same cleared and
			// refilled list and refresh it.
			if (mCommentAdapter == null) {
				mCommentAdapter = new CommentAdapter(mContext,mReviewList, true);
				mHeaderCommentListView.setAdapter(mCommentAdapter);
			} else {
				mCommentAdapter.list = mReviewList;
				mCommentAdapter.notifyDataSetChanged();
			}
		} else if (api.getClass() == EcRecommendProductListApi.class) {//推荐列表
			// An empty reply hides the whole related block. products is the model's own list, so
			// trimming it also changes mRecommendModel.products.
			if (mRecommendModel.products.size() > 0) {
				ArrayList<PRODUCT> products = mRecommendModel.products;
            	// At most one item is removed per reply. For example, 10 products become 9, but 12
            	// become 11.
            	if (mRecommendModel.products.size() > 9) {
            		products.remove(mRecommendModel.products.size() - 1);
            	}
                
                if (mRelatedProductsAdapter == null) {
                	mRelatedProductsAdapter = new GuessloveAdapter(mContext, products);
                	mHeaderRelatedProductsViewPager.setAdapter(mRelatedProductsAdapter);
                } else {
                	mRelatedProductsAdapter.list = products;
                	mRelatedProductsAdapter.notifyDataSetChanged();
                }
                // The indicator is rebound to the pager each time so its dot count follows the
                // current adapter.
                mHeaderRelatedProductsIndicator.setViewPager(mHeaderRelatedProductsViewPager,0);
                mHeaderRelatedProductsIndicator.setVisibility(View.VISIBLE);
                mHeaderRelatedProductsView.setVisibility(View.VISIBLE);
                
                // This check overrides the VISIBLE set just above: with 3 or fewer products the
                // dots are hidden, and with 4 or more they stay.
                if (products.size() > 3) {
                	mHeaderRelatedProductsIndicator.setVisibility(View.VISIBLE);
				} else {
					mHeaderRelatedProductsIndicator.setVisibility(View.GONE);
				}
            } else {
            	mHeaderRelatedProductsView.setVisibility(View.GONE);
            }
		} else if (api.getClass() == EcProductAccessoryListApi.class) {//搭配列表
			// Mirrors the recommendation branch for accessories: it hides the block when the list
			// is empty, trims one item when there are more than 9, and reuses the adapter.
			if (mAccessoryModel.products.size() > 0) {
				ArrayList<PRODUCT> products = mAccessoryModel.products;
            	if (mAccessoryModel.products.size() > 9) {
            		products.remove(mAccessoryModel.products.size() - 1);
            	}
                
                if (mRelatedCollocationAdapter == null) {
                	mRelatedCollocationAdapter = new GuessloveAdapter(mContext, products);
                	mHeaderRelatedCollocationViewPager.setAdapter(mRelatedCollocationAdapter);
                } else {
                	mRelatedCollocationAdapter.list = products;
                	mRelatedCollocationAdapter.notifyDataSetChanged();
                }
                mHeaderRelatedCollocationIndicator.setViewPager(mHeaderRelatedCollocationViewPager, 0);
                mHeaderRelatedCollocationIndicator.setVisibility(View.VISIBLE);
                mHeaderRelatedCollocationView.setVisibility(View.VISIBLE);
                
                // The same threshold as above: the indicator shows only for 4 or more collocation
                // products.
                if (products.size() > 3) {
                	mHeaderRelatedCollocationIndicator.setVisibility(View.VISIBLE);
				} else {
					mHeaderRelatedCollocationIndicator.setVisibility(View.GONE);
				}
            } else {
            	mHeaderRelatedCollocationView.setVisibility(View.GONE);
            }
		} else if (api.getClass() == EcShopGetApi.class) {
			// A reply with no shop still reaches the shop view as bindData(null). This path runs
			// only when bindData requested shop info.
			if (mShopInfoModel.shop != null) {
				mHeaderShopInfo.bindData(mShopInfoModel.shop);
			} else {
				mHeaderShopInfo.bindData(null);
			}
		}
	}
	
    /**
     * Applies ThemeCenter sizes, colours and icons to the header texts and arrows. The collect
     * icon starts as not-favourite, and bindData then switches it according to product.is_liked.
     */
    private void initTheme() {
    	mHeaderGoodsName.setTextSize(ThemeCenter.getInstance().getH3Size());
    	mHeaderGoodsPromos.setTextSize(ThemeCenter.getInstance().getH6Size());
    	mHeaderGoodsName.setTextColor(ThemeCenter.getInstance().getTextColor());
    	mHeadGoodsSpPriseSign.setTextColor(ThemeCenter.getInstance().getProminentColor());
    	mHeaderGoodsSpPrise.setTextColor(ThemeCenter.getInstance().getProminentColor());
    	mHeaderGoodsPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
    	mHeaderGoodsPrice.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
    	mHeaderSelectAttrText.setTextSize(ThemeCenter.getInstance().getH4Size());
    	mHeaderSelectAttrText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
    	mHeaderCommentTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
    	mHeaderCommentTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
    	mHeaderRelatedProductsText.setTextSize(ThemeCenter.getInstance().getH4Size());
    	mHeaderRelatedProductsText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
    	mHeaderRelatedCollocationText.setTextSize(ThemeCenter.getInstance().getH4Size());
    	mHeaderRelatedCollocationText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
    	mHeaderCollectImg.setImageBitmap(ThemeCenter.getInstance().getUnFavoriteIcon());
    	mHeaderSelectAttrMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    	mHeaderCommentMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    	mHeaderRelatedProductsMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    	mHeaderRelatedCollocationMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    	mHeaderCollectImg.setBackground(new BitmapDrawable(ThemeCenter.getInstance().getFavoriteBgIcon()));
    	mPromosTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
    	mPromosTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
    	mPromosImage.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    }
}
