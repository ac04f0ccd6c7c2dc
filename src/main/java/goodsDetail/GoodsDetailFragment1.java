/*
 * Shows one product in a three-page pager (main detail, web detail, reviews) under a tab header,
 * with cart, add-to-cart, buy, share and search actions around it. Creating the view starts a
 * product fetch, and the reply, handled in OnHttpResponse, fills mProduct; bindData then builds
 * the pages and enables or disables the buttons. Property choices come back as EventBus messages
 * handled in onEvent, which passes the selection to the detail view and may send an add-to-cart
 * request. A successful add triggers a cart fetch that updates the count badge. Lifecycle
 * callbacks install the login listener, refresh the badge and use isonStop to decide whether
 * property results are acted on.
 */
package goodsDetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;
import com.hnbyshop.and.wxapi.WXEntryActivity;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import goodsDetail.view.GoodsDetailNoScollerViewPager;
import goodsDetail.view.GoodsDetailView1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.BrariLia;
import module.brarilia.activity.ProductPropertiesActivity;
import module.brarilia.activity.SearchActivity;
import module.brarilia.adapter.GoodsViewPagerAdapter;
import module.brarilia.utils.ActivityUtil;
import module.brarilia.utils.ClickUtil;
import module.brarilia.view.GoodsCommentView;
import module.brarilia.view.GoodsDetailWebView;
import module.user.activity.UserLoginActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.CartAddModel;
import brarilia.model.CartInfoModel;
import brarilia.model.ProductInfoModel;
import brarilia.protocol.EcCartAddApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 商品详情
 */

public class GoodsDetailFragment1 extends Fragment implements View.OnClickListener, HttpApiResponse ,View.OnLayoutChangeListener{
    /** Held by BrariLia while this screen is resumed, so login opens from the screen on top. */
    private BrariLia.UserLoginListener mUserLoginListener;
    //顶部布局
    private LinearLayout mTabDetailView ;
    private TextView mWebTitle ;
    private ImageView mReturnImg;        //返回按钮
    private ImageView mShareImg;         //分享按钮
    private LinearLayout mHeadTab_goods_ll;//商品
    private TextView mHeadTab_goodstext;//商品
    private View mHeadTab_goodsindicator;
    private LinearLayout mHeadTab_detail_ll;//详情
    private TextView mHeadTab_detailtext;//详情
    private View mHeadTab_detailsindicator;
    private LinearLayout mHeadTab_evaluate_ll;//评价
    private TextView mHeadTab_evaluatetext;//评价
    private View mHeadTab_evaluaindicator;
    public GoodsDetailView1 mDetailView; // 商品详情主页
    private GoodsCommentView mCommentView;//商品评价
    private GoodsDetailWebView mWebView;//图文详情
    private GoodsDetailNoScollerViewPager mViewPager;
    private GoodsViewPagerAdapter mPagerAdapter;
    /**
     * Pages in adapter order: index 0 is the detail view, 1 the web view and 2 the comment view.
     * The tab positions used in onHeadTabSelected, onClick and onKeyDown rely on this order, and
     * bindData refills the list.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    private TextView mNoGoodsTip;        //该商品暂时无货
    private LinearLayout mCart_ll;       //购物车的布局
    private ImageView mCardImage;        //购物车图标
    private TextView mCartCount;         //购物车数量
    private TextView mAddCartText;       //添加到购物车
    private TextView mBuyText;           //立即购买
    private LinearLayout home_search_layout;

    // 其它变量
    private PRODUCT mProduct;
    private ProductInfoModel mProductInfoModel;
    private CartInfoModel mCartInfoModel;
    private CartAddModel mCartAddModel;
    private String mProduct_id ; //商品id
    /**
     * Copied from good_stock in bindData, and only an exact 0 marks the product as out of stock;
     * any other value, including a negative one, counts as in stock.
     */
    private int mProduct_count ; //商品库存
    /**
     * True when the loaded product's stock is 0. It stays at its previous value when the reply has
     * no product, and it is passed to the detail view in bindData.
     */
    private boolean isStort ;  //有无商品状态
    /**
     * Analytics page name, "/product/" followed by the id. By Java string concatenation a null id
     * gives "/product/null".
     */
    private String eventName;
    private MyProgressDialog mProDialog;

    /**
     * Quantity handed to the properties screen. It starts at 1 and is replaced by the "num" value
     * of property messages, which defaults to 0 when the key is missing.
     */
    private int mGoodsCount = 1 ;
    private View mView ;
    /**
     * Taken from the "add_cart" flag of a 10045 message; when true, that same message also sends
     * an add-to-cart request.
     */
    private boolean is_add_cart_from_pro = true ;
    /* 特性表选择 */
    private List<PRODUCT_SELECT_ATTACHMENT>mAttachmentList = new ArrayList<>();
    /**
     * Must be called before onCreateView, because init reads mHasBack once and hides the return
     * icon when it is false.
     */
    public void hasBack(boolean hasBack) {
        mHasBack = hasBack;
    }

    private boolean mHasBack = true;

    /**
     * Call before the view is created so that init uses this id. If the id stays null, init falls
     * back to the "product_id" extra of the host activity's intent. This method also rebuilds
     * eventName from the id.
     */
    public void setProductId(String productId) {
        this.mProduct_id = productId;
        eventName = "/product/"+mProduct_id;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container here.
        mView= inflater.inflate(R.layout.fragment_goods_detail,null);
        // Setting a click listener, even a null one, makes the root clickable. Touches on empty
        // areas are therefore consumed here and do not fall through to views behind the fragment.
        mView.setOnClickListener(null);

        // Guarded so that a second view creation for the same instance does not register it twice;
        // the matching unregister happens in onDestroy.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // onLayoutChange removes this listener on its first call, so the pager height is set only
        // once, from the first layout.
        mView.addOnLayoutChangeListener(this);
        return mView;
    }

    /**
     * The API 16 target covers the setBackground calls below.
     */
    @TargetApi(16)
    private void init () {
        // The dialog inside this object is passed to the add-to-cart request in onEvent. The
        // product fetch at the end of init uses a separate dialog from
        // MyProgressDialog.getProgressDialog.
        mProDialog = new MyProgressDialog(getActivity(), getActivity().getResources().getString(R.string.shoping_adding));
        mTabDetailView =(LinearLayout) mView.findViewById(R.id.goods_detail_head_tab_detail_view);
        mWebTitle =(TextView) mView.findViewById(R.id.goods_detail_head_tab_web_title);
        mReturnImg = (ImageView)mView.findViewById(R.id.goods_detail_head_tab_return_img);
        mShareImg = (ImageView)mView.findViewById(R.id.goods_detail_head_tab_share_img);
        mHeadTab_goodstext = (TextView)mView.findViewById(R.id.goods_detail_head_tab_goods_text);
        mHeadTab_goodsindicator = (View)mView.findViewById(R.id.goods_detail_head_tab_goods_indicator);
        mHeadTab_goods_ll = (LinearLayout)mView.findViewById(R.id.goods_detail_head_tab_goods_ll);
        mHeadTab_detailtext = (TextView)mView.findViewById(R.id.goods_detail_head_tab_detail_text);
        mHeadTab_detailsindicator = (View)mView.findViewById(R.id.goods_detail_head_tab_detail_indicator);
        mHeadTab_detail_ll = (LinearLayout)mView.findViewById(R.id.goods_detail_head_tab_detail_ll);
        mHeadTab_evaluatetext = (TextView)mView.findViewById(R.id.goods_detail_head_tab_evaluate_text);
        mHeadTab_evaluaindicator = (View)mView.findViewById(R.id.goods_detail_head_tab_evaluate_indicator);
        mHeadTab_evaluate_ll = (LinearLayout)mView.findViewById(R.id.goods_detail_head_tab_evaluate_ll);
        mCardImage = (ImageView)mView.findViewById(R.id.goods_detail_cart_image);
        mCartCount = (TextView)mView.findViewById(R.id.goods_detail_cart_count);
        mCart_ll = (LinearLayout)mView.findViewById(R.id.goods_detail_cart_ll);
        mAddCartText = (TextView)mView.findViewById(R.id.goods_detail_add_cart);
        mBuyText = (TextView)mView.findViewById(R.id.goods_detail_buy);
        mNoGoodsTip = (TextView)mView.findViewById(R.id.goods_no_tip);
        mViewPager = (GoodsDetailNoScollerViewPager)mView.findViewById(R.id.goods_detail_view_pager);
        home_search_layout=(LinearLayout) mView.findViewById(R.id.home_search_layout);

        mViewPager.setNoScroll(true);
        //初始化ViewPager
        mDetailView = (GoodsDetailView1)View.inflate(getActivity(), R.layout.goods_details_view, null);//详情
        mCommentView = (GoodsCommentView)View.inflate(getActivity(),R.layout.goods_comment_view,null);//商品评论
        mWebView = (GoodsDetailWebView)View.inflate(getActivity(),R.layout.goods_detail_webview,null);//图文webview

        if (!mHasBack) {
            mReturnImg.setVisibility(View.INVISIBLE);
        }

        // The share icon is shown if at least one of the three share channels is enabled in
        // AppDataCenter.
        if ( AppDataCenter.getInstance().isWeChatShareEnable() ||
             AppDataCenter.getInstance().isWeiboShareEnable() ||
             AppDataCenter.getInstance().isQQShareEnable()) {
            mShareImg.setVisibility(View.VISIBLE);
        } else {
            mShareImg.setVisibility(View.INVISIBLE);
        }

        /* 顶部菜单点击事件 */
        mHeadTab_goods_ll.setOnClickListener(this);
        mHeadTab_detail_ll.setOnClickListener(this);
        mHeadTab_evaluate_ll.setOnClickListener(this);
        mReturnImg.setOnClickListener(this);
        mCart_ll.setOnClickListener(this);
        mAddCartText.setOnClickListener(this);
        mBuyText.setOnClickListener(this);
        mShareImg.setOnClickListener(this);
        home_search_layout.setOnClickListener(this);

        /* 登录 */
        mUserLoginListener = new BrariLia.UserLoginListener() {
            @Override
            public void userLogin() {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
            }
        };

        mReturnImg.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mCardImage.setImageBitmap(ThemeCenter.getInstance().getCartIcon());

        mBuyText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mBuyText.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

        //圆角矩形
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);//为矩形
        myGrad.setGradientType(GradientDrawable.RECTANGLE);
        // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. {60,60,0,0,0,0,60,60} therefore rounds only the left corners, and
        // setCornerRadii overrides the single radius set on this line.
        myGrad.setCornerRadius(60);
        myGrad.setCornerRadii(new float[]{60,60,0,0,0,0,60,60});
        myGrad.setColor(Color.parseColor("#FFBD22"));
        mAddCartText.setBackground(myGrad);


        GradientDrawable myGrad1 = new GradientDrawable();
        myGrad1.setShape(GradientDrawable.RECTANGLE);//为矩形
        myGrad1.setGradientType(GradientDrawable.RECTANGLE);
        myGrad1.setCornerRadius(60);
        // A mirror of the add-to-cart shape: {0,0,60,60,60,60,0,0} rounds only the top-right and
        // bottom-right corners, so the two adjacent buttons together form one pill.
        myGrad1.setCornerRadii(new float[]{0,0,60,60,60,60,0,0});
        myGrad1.setColor(Color.parseColor("#E6120D"));
        mBuyText.setBackground(myGrad1);

        mAddCartText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mAddCartText.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());

        mHeadTab_detailsindicator.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mHeadTab_evaluaindicator.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mHeadTab_goodsindicator.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mWebTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mWebTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // An id set through setProductId takes priority over the intent extra.
        if(mProduct_id == null){
            mProduct_id = getActivity().getIntent().getStringExtra("product_id");
        }

        // Recomputed here because the id may have just been read from the intent.
        eventName = "/product/"+mProduct_id;

        mProductInfoModel = new ProductInfoModel(getActivity());
        mCartInfoModel = new CartInfoModel(getActivity());
        mCartAddModel = new CartAddModel(getActivity());
        // Starts the product fetch with this fragment as the response handler. The EcProductGetApi
        // branch of OnHttpResponse reads mProductInfoModel.product and calls bindData.
        mProductInfoModel.info(this, mProduct_id,MyProgressDialog.getProgressDialog(getActivity()));
    }

    /**
     * Only valid after onCreateView has created mDetailView. onLayoutChange calls it once with the
     * content height minus a fixed margin.
     */
    public void setPagerHeight(int height){
        mDetailView.setPagerHeight(height);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks style the header first and then move the pager. When the page actually
        // changes, the onPageSelected listener set in bindData styles the same tab a second time.
        switch (v.getId()) {
            case R.id.goods_detail_head_tab_return_img: {
                // Return works as back within the pager: from page 1 or 2 it goes to page 0, and
                // only on page 0 does it finish the host activity.
                if(mViewPager.getCurrentItem() != 0) {
                    onHeadTabSelected(0);
                    mViewPager.setCurrentItem(0);
                } else {
                    getActivity().finish();
                }
                break;
            }
            case R.id.goods_detail_head_tab_goods_ll: {
                onHeadTabSelected(0);
                mViewPager.setCurrentItem(0);
                break;
            }
            case R.id.goods_detail_head_tab_detail_ll: {
                onHeadTabSelected(1);
                mViewPager.setCurrentItem(1);
                break;
            }
            case R.id.goods_detail_head_tab_evaluate_ll: {
                LeancloudUtil.onEvent(getActivity(),eventName,"click/review/all");
                onHeadTabSelected(2);
                mViewPager.setCurrentItem(2);
                break;
            }
            case R.id.goods_detail_add_cart : {
                LeancloudUtil.onEvent(getActivity(),eventName,"click/cart");
                // Does nothing until the product reply has set mProduct, because the properties
                // screen is given the product.
                if(mProduct != null) {
                    // Login goes through the BrariLia listener set in onResume, while buy opens the
                    // login screen directly; both end on UserLoginActivity.
                    if (!SESSION.getInstance().getIsLogin()) { //未登陆
                        BrariLia.getInstance().userLogin();
                    } else {
                        // 选择属性
                        Intent intent = new Intent(getActivity(), ProductPropertiesActivity.class);
                        intent.putExtra("product",mProduct);
                        intent.putExtra("button_type",ProductPropertiesActivity.TYPE_ADD_CART);
                        intent.putExtra("product_property",(Serializable)mAttachmentList);
                        intent.putExtra("product_count",mGoodsCount);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                }
                break;
            }
            case R.id.goods_detail_buy: {
                LeancloudUtil.onEvent(getActivity(),eventName,"click/purchese");
                // Differs from add-to-cart only in two ways: it uses TYPE_BUY, and it opens the
                // login screen directly instead of going through BrariLia.
                if(mProduct != null){
                    if(SESSION.getInstance().getIsLogin()) {
                        Intent intent = new Intent(getActivity(), ProductPropertiesActivity.class);
                        intent.putExtra("product",mProduct);
                        intent.putExtra("button_type",ProductPropertiesActivity.TYPE_BUY);
                        intent.putExtra("product_property",(Serializable)mAttachmentList);
                        intent.putExtra("product_count",mGoodsCount);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    } else {
                        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                }
                break;
            }
            case R.id.home_search_layout:{
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }

            case R.id.goods_detail_cart_ll: { // 购物车
                if (!SESSION.getInstance().getIsLogin()) {
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    if(!ClickUtil.isFastClick()){  // 防止快速点击
                        BrariLia.getInstance().toShopCartActivity(getActivity());
                    }
                }
                break;
            }
            case R.id.goods_detail_head_tab_share_img: { //分享
                LeancloudUtil.onEvent(getActivity(),eventName,"click/share");
                Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                // With no product loaded, the share intent is built but never started.
                if (mProduct != null) {
                    if(mProduct.photos.size() > 0){
                        // 图片
                        intent.putExtra("SHARE_IMG", mProduct.photos.get(0).thumb);
                    }
                    // 标题
                    intent.putExtra("SHARE_TITLE", mProduct.name);
                    // 内容
                    intent.putExtra("SHARE_CONTENT", mProduct.name);
                    // 分享url
                    intent.putExtra("SHARE_IMG", mProduct.share_url);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
                break;
            }
            default : break;
        }
    }

    /**
     * Resets all three tabs through clearHeadTabAttr and then highlights one. Position 2 also
     * rebinds the comment view to mProduct each time it is chosen. Positions outside 0 to 2 leave
     * every tab unhighlighted.
     */
    private void onHeadTabSelected(int position) {
        clearHeadTabAttr();
        switch(position) {
            case 0:
                mHeadTab_goodstext.setTextSize(ThemeCenter.getInstance().getH2Size());
                mHeadTab_goodstext.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                mHeadTab_goodsindicator.setVisibility(View.VISIBLE);
                break;
            case 1:
                mHeadTab_detailtext.setTextSize(ThemeCenter.getInstance().getH2Size());
                mHeadTab_detailtext.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                mHeadTab_detailsindicator.setVisibility(View.VISIBLE);
                break;
            case 2:
                mHeadTab_evaluatetext.setTextSize(ThemeCenter.getInstance().getH2Size());
                mHeadTab_evaluatetext.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                mHeadTab_evaluaindicator.setVisibility(View.VISIBLE);
                mCommentView.bindData(mProduct);
                break;
        }
    }

    /**
     * The unselected style is H3 size, light text colour and indicators set to GONE.
     */
    private void clearHeadTabAttr() {
        mHeadTab_detailtext.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHeadTab_detailtext.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHeadTab_goodstext.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHeadTab_goodstext.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHeadTab_evaluatetext.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHeadTab_evaluatetext.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mHeadTab_goodsindicator.setVisibility(View.GONE);
        mHeadTab_detailsindicator.setVisibility(View.GONE);
        mHeadTab_evaluaindicator.setVisibility(View.GONE);
    }

    /**
     * Starts as true, so property results that arrive before the first onResume are dropped.
     * onResume clears it and onStop sets it again.
     */
    boolean isonStop = true;
    /**
     * Called for posted EventBus events. It casts every event to Message without checking, so each
     * event posted to this subscriber must be a Message.
     */
    public void onEvent(Object obj) {
        final Message msg = (Message) obj;
        if (msg.what == 10025) { // 关闭商品详情
            getActivity().finish();
        }else if(msg.what == 10054){ // 切换到评价
            onHeadTabSelected(2);
            mViewPager.setCurrentItem(2);
        }else if(msg.what == 10045){ // 属性选择回调
            // Dropped while the fragment is stopped or not yet resumed, so only a resumed screen
            // applies a selection or sends a cart request.
            if (isonStop){
                return;
            }
            Bundle bundle = msg.getData();
            mAttachmentList = (List<PRODUCT_SELECT_ATTACHMENT>)bundle.getSerializable("property");
            // A missing "num" gives 0, not the starting quantity of 1.
            mGoodsCount = bundle.getInt("num",0);
            is_add_cart_from_pro = bundle.getBoolean("add_cart",true);
            mDetailView.setProperties(mAttachmentList,mGoodsCount);
            // attr_ids follows the product's property order: for each property, every selected
            // attachment whose propertiesId matches adds its attribute id. For example, properties
            // [color, size] and selections [size=M, color=red] give [red id, M id]. This step
            // relies on mProduct having been loaded.
            if(is_add_cart_from_pro){
                ArrayList<String > attr_ids = new ArrayList<>();
                for (int i=0;i<mProduct.properties.size();i++){
                    PRODUCT_PROPERTY property = mProduct.properties.get(i);
                    for (int j=0;j<mAttachmentList.size();j++){
                        PRODUCT_SELECT_ATTACHMENT attach =mAttachmentList.get(j) ;
                        if(property.id.equals( attach.propertiesId )){
                            attr_ids.add(attach.attribute.id);
                        }
                    }
                }
                // The reply to this request is handled in the EcCartAddApi branch of
                // OnHttpResponse.
                mCartAddModel.add(this,mProduct.id,attr_ids,mGoodsCount,mProDialog.mDialog);
            }
        } else if (msg.what == 10077){ // 属性改变
            // Unlike 10045, this message is not gated by isonStop and never sends a cart request;
            // it only updates the selection shown in the detail view.
            Bundle bundle = msg.getData();
            mAttachmentList = (List<PRODUCT_SELECT_ATTACHMENT>)bundle.getSerializable("property");
            mGoodsCount = bundle.getInt("num",0);
            mDetailView.setProperties(mAttachmentList,mGoodsCount);
        }else if(msg.what== 20007){ // 统计事件
            LeancloudUtil.onEvent(getActivity(),eventName, (String) msg.obj);
        }else if(msg.what == 10061){ // 图文详情页面切换
            // An arg1 of 1 shows the tab header, and 2 shows the web title in its place; any other
            // value changes nothing.
            if (msg.arg1==1){
                mTabDetailView.setVisibility(View.VISIBLE);
                mWebTitle.setVisibility(View.GONE);
            }else if (msg.arg1==2){
                mTabDetailView.setVisibility(View.GONE);
                mWebTitle.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies are matched by exact class, so a subclass of these API types would match none of
        // the branches.
        if (api.getClass() == EcCartGetApi.class) { // 购物车
            // The badge total is the sum of total_amount over all cart entries. For example,
            // entries of 60 and 50 give 110, which is shown as "99+".
            int count = 0;
            for (int i = 0; i < mCartInfoModel.cart.size(); i++) {
                count += mCartInfoModel.cart.get(i).total_amount;
            }
            if (count > 0) {
                // The animation plays whenever the new number differs from the badge text. Above
                // 99 the text is "99+", which never equals the number string, so in that range the
                // animation plays on every refresh.
                if (!("" + count).equals(mCartCount.getText().toString())) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_anim);
                    mCartCount.startAnimation(animation);
                }
                if(count > 99){
                    mCartCount.setText("99+");
                } else {
                    mCartCount.setText("" + count);
                }
                mCartCount.setVisibility(View.VISIBLE);
            } else {
                mCartCount.setVisibility(View.GONE);
            }
        }else if (api.getClass() == EcCartAddApi.class) { // 加入购物车
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.shoping_has_been_added));

            // After a successful add, message 10014 is posted to other EventBus subscribers. The
            // cart is then fetched again with this fragment as the handler, so the badge updates.
            Message msg = new Message();
            msg.what = 10014;
            EventBus.getDefault().post(msg);
            mCartInfoModel.info(this);
        }else if(api.getClass() == EcProductGetApi.class) { // 获取商品详情
            // May be null; bindData handles a null product by disabling both buttons.
            mProduct = mProductInfoModel.product;
            bindData();
        }
    }


    /**
     * Runs once per product reply. Each run rebuilds the page list, creates a new adapter and
     * returns the header to the first tab.
     */
    private void bindData() {
        if (mProduct != null) {
            mProduct_count = mProduct.good_stock;
            if (mProduct_count == 0) {
                isStort = true;
            }else{
                isStort = false;
            }
            if (isStort) { // 没有商品
                // setBackgroundColor replaces the rounded GradientDrawable set in init with a flat
                // colour, so a disabled button loses its rounded corners.
                mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getDisabledLightColor());
                mAddCartText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
                mAddCartText.setClickable(false);
                mBuyText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
                mBuyText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
                mBuyText.setClickable(false);
                mNoGoodsTip.setVisibility(View.VISIBLE);
            } else {
                mNoGoodsTip.setVisibility(View.GONE);
            }
        } else {
            // A null product gets the same disabled buttons and the out-of-stock tip, while
            // isStort keeps its previous value.
            mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
            mAddCartText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
            mAddCartText.setClickable(false);
            mBuyText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
            mBuyText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
            mBuyText.setClickable(false);
            mNoGoodsTip.setVisibility(View.VISIBLE);
        }

        // Cleared first because bindData can run more than once; the list must end with exactly
        // three views in tab order.
        mViews.clear();

        //初始化View
        mDetailView.bindData(mProduct,isStort);
        mViews.add(mDetailView);

        //初始化View
        mWebView.bindData(mProduct);
        mViews.add(mWebView);

        //初始化View
        mCommentView.bindData(mProduct);
        mViews.add(mCommentView);

        onHeadTabSelected(0);
        mPagerAdapter = new GoodsViewPagerAdapter(getActivity(), mViews);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps the header highlight in step with the page shown, whether the page changed from a
        // tab click or from another source.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onHeadTabSelected(position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is installed only while the fragment is resumed and is cleared in onPause.
        // A logged-in user's cart is fetched on every resume, so the badge reflects changes made
        // on other screens.
        BrariLia.getInstance().setUserLoginListener(mUserLoginListener);
        if (SESSION.getInstance().getIsLogin()) {   // 登录过
            mCartInfoModel.info(this);
        } else {
            mCartCount.setVisibility(View.GONE);
        }
        LeancloudUtil.onFragmentStart(eventName);
        isonStop = false;
    }

    @Override
    public void onStop(){
        isonStop = true;
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        BrariLia.getInstance().setUserLoginListener(null);
        LeancloudUtil.onFragmentEnd(eventName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the web page view, which init created.
        mWebView.webViewDestory();
        ActivityUtil.removeAll(getActivity());
    }

    /**
     * Back key handling: with a product loaded, pages 1 and 2 return to page 0; on those pages
     * without a product nothing happens; on page 0 the host activity finishes. The method returns
     * true for every key code, not only back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(mViewPager.getCurrentItem() != 0) {
                if(mProduct != null){
                    onHeadTabSelected(0);
                    mViewPager.setCurrentItem(0);
                }
            } else {
                getActivity().finish();
            }
        }
        return true;
    }


    //判断是否安装QQ
    public static boolean isQQClientAvailable(Context context) {
        // Lists all installed packages and returns true as soon as one has exactly the given
        // package name. It returns false when the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener first makes this method run once per view creation.
        mView.removeOnLayoutChangeListener(this);
        Rect outRect = new Rect();
        getActivity().getWindow().findViewById(android.R.id.content).getDrawingRect(outRect);

        // The pager height is the content area height minus the result of Utils.dip2px for 85. For
        // example, a content rect 1920 px tall and a dip2px result of 255 give a height of 1665.
        setPagerHeight( outRect.height()-Utils.dip2px(getActivity(),85) );
    }

    public void setAddress(String userAddress) {
        // Passes the address to the detail view's header, so it needs the view to have been
        // created first.
        mDetailView.mHeaderView.setAddress(userAddress);
    }
}
