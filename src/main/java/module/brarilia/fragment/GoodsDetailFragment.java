/*
 * Shows one product's detail screen as three pages in a ViewPager (summary, web detail, reviews),
 * with header tabs kept in step with the page on screen. init starts a product request. Its
 * EcProductGetApi response fills mProduct and calls bindData, which builds the pages and enables
 * or greys the buy buttons from stock. The buy and add-cart buttons open
 * ProductPropertiesActivity. The chosen properties and quantity return as EventBus Message events
 * in onEvent, which may post a cart-add request. The cart badge is refreshed on resume and after
 * each add. setProductId and hasBack must be called before onCreateView, because init reads them
 * once.
 */
package module.brarilia.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;
import com.hnbyshop.and.wxapi.WXEntryActivity;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.BrariLia;
import module.brarilia.activity.ProductPropertiesActivity;
import module.brarilia.adapter.GoodsViewPagerAdapter;
import module.brarilia.utils.ActivityUtil;
import module.brarilia.utils.ClickUtil;
import module.brarilia.view.GoodsCommentView;
import module.brarilia.view.GoodsDetailView;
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
 * One object serves as click handler, as HTTP callback for three API classes and as a one-shot
 * layout listener; OnHttpResponse tells the requests apart by the exact class of the returned api.
 */
public class GoodsDetailFragment extends Fragment implements View.OnClickListener, HttpApiResponse,
        View.OnLayoutChangeListener {
    /** Held by BrariLia while this screen is resumed, so login opens from the screen on top. */
    private BrariLia.UserLoginListener mUserLoginListener;

    /**
     * The framework needs a public no-argument constructor to re-create a fragment, so the screen
     * is set up through setProductId and hasBack instead of constructor arguments.
     */
    public GoodsDetailFragment()
    {
    }


    // view
    private View mView;

    private GoodsDetailView mDetailView;
    private GoodsDetailWebView mWebView;
    private GoodsCommentView mCommentView;
    private GoodsViewPagerAdapter mPagerAdapter;
    private MyProgressDialog mProDialog;

    /**
     * Pages in pager order: index 0 summary, 1 web detail, 2 comments, which are the positions
     * onHeadTabSelected and the tab clicks use.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    /**
     * Set by setProductId, or, if still null when init runs, taken from the host activity's
     * "product_id" intent extra.
     */
    private String mProduct_id;
    private ProductInfoModel mProductInfoModel;
    /**
     * Null until the product response arrives; the cart, buy and share clicks check it, so taps
     * before loading do nothing.
     */
    private PRODUCT mProduct;
    /**
     * Starts at 1 and is replaced by the "num" value of each property event; a missing "num" gives
     * 0.
     */
    private int mGoodsCount=1;                       //商品数量
    /**
     * Taken from the "add_cart" flag of event 10045; when true, that event also posts a cart-add
     * request.
     */
    private boolean is_add_cart_from_pro = true;            //是否需要加入购物车

    /**
     * Only takes effect if called before onCreateView, since init reads mHasBack once; INVISIBLE
     * keeps the icon's space in the header.
     */
    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    // tab and title
    private ImageView mReturnImg;
    private ImageView mShareImg;
    private TextView mHeadTab_goodstext, mHeadTab_detailtext, mHeadTab_evaluatetext, mWebTitle;
    private View mHeadTab_goodsindicator, mHeadTab_detailsindicator, mHeadTab_evaluaindicator;
    private LinearLayout mHeadTab_goods_ll, mHeadTab_detail_ll, mHeadTab_evaluate_ll,mTabDetailView;

    // cart
    private CartInfoModel mCartInfoModel;
    private LinearLayout mCart_ll;
    private ImageView mCardImage;
    private TextView mCartCount;

    // buy and addCart
    private TextView mAddCartText;
    private TextView mBuyText;
    private TextView mNoGoodsTip;

    // bottom ViewPager
    private ViewPager mViewPager;

    private CartAddModel mCartAddModel;
    /**
     * The selected property values, sent to ProductPropertiesActivity and replaced whenever a
     * property event comes back.
     */
    private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();

    /**
     * Analytics key in the form "/product/<id>"; init rebuilds it, so it also covers an id read
     * from the intent.
     */
    private String eventName;

    private boolean mHasBack = true;

    private int mProduct_count;
    /**
     * True only when good_stock is exactly 0; passed on to the summary page with the product.
     */
    private boolean isStort;

    /**
     * Call before the view is created; the key built here is rebuilt in init from the same id.
     */
    public void setProductId(String productId){
        this.mProduct_id = productId;
        eventName = "/product/"+mProduct_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_goods_detail, null);
        // Setting a click listener, even a null one, makes the root view clickable, so touches on
        // empty areas stop here and do not reach views underneath.
        mView.setOnClickListener(null);
        // The guard avoids a second registration if the view is created again; onDestroy
        // unregisters. Bus posts are delivered to onEvent.
        if(!EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().register(this);
        }
        init();
        ActivityUtil.addActivity(getActivity());

        // One-shot: onLayoutChange removes this listener after the first layout, once the window
        // size is known.
        mView.addOnLayoutChangeListener(this);
        return mView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(){

        // This dialog is the one handed to the cart-add request in onEvent.
        mProDialog=new MyProgressDialog(getActivity(), getActivity().getResources().getString(R.string.shoping_adding));

        mTabDetailView =(LinearLayout)mView.findViewById(R.id.goods_detail_head_tab_detail_view);
        mWebTitle=(TextView)mView.findViewById(R.id.goods_detail_head_tab_web_title);

        mReturnImg = (ImageView)mView.findViewById(R.id.goods_detail_head_tab_return_img);
        mShareImg = (ImageView)mView.findViewById(R.id.goods_detail_head_tab_share_img);
        mHeadTab_goodstext = (TextView)mView.findViewById(R.id.goods_detail_head_tab_goods_text);
        mHeadTab_goodsindicator = mView.findViewById(R.id.goods_detail_head_tab_goods_indicator);
        mHeadTab_goods_ll = (LinearLayout)mView.findViewById(R.id.goods_detail_head_tab_goods_ll);
        mHeadTab_detailtext = (TextView)mView.findViewById(R.id.goods_detail_head_tab_detail_text);
        mHeadTab_detailsindicator = mView.findViewById(R.id.goods_detail_head_tab_detail_indicator);
        mHeadTab_detail_ll = (LinearLayout)mView.findViewById(R.id.goods_detail_head_tab_detail_ll);
        mHeadTab_evaluatetext = (TextView)mView.findViewById(R.id.goods_detail_head_tab_evaluate_text);
        mHeadTab_evaluaindicator = mView.findViewById(R.id.goods_detail_head_tab_evaluate_indicator);
        mHeadTab_evaluate_ll = (LinearLayout)mView.findViewById(R.id.goods_detail_head_tab_evaluate_ll);

        mCardImage = (ImageView)mView.findViewById(R.id.goods_detail_cart_image);
        mCartCount = (TextView)mView.findViewById(R.id.goods_detail_cart_count);
        mCart_ll = (LinearLayout)mView.findViewById(R.id.goods_detail_cart_ll);

        mAddCartText = (TextView)mView.findViewById(R.id.goods_detail_add_cart);
        mBuyText = (TextView)mView.findViewById(R.id.goods_detail_buy);
        mNoGoodsTip = (TextView)mView.findViewById(R.id.goods_no_tip);

        mViewPager = (ViewPager)mView.findViewById(R.id.goods_detail_view_pager);
        // The three pages are inflated without a parent and held until bindData adds them to the
        // pager; mDetailView must exist here because setPagerHeight may run after the first
        // layout, before the product loads.
        mDetailView = (GoodsDetailView)View.inflate(getActivity(), R.layout.goods_detail_view, null);
        mCommentView = (GoodsCommentView)View.inflate(getActivity(), R.layout.goods_comment_view, null);
        mWebView = (GoodsDetailWebView)View.inflate(getActivity(), R.layout.goods_detail_webview, null);
        if (!mHasBack) {
            mReturnImg.setVisibility(View.INVISIBLE);
        }

        // 如果关闭分享，则将分享按钮隐藏
        if (AppDataCenter.getInstance().isWeChatShareEnable() || AppDataCenter.getInstance().isWeiboShareEnable() || AppDataCenter.getInstance().isQQShareEnable()) {
            mShareImg.setVisibility(View.VISIBLE);
        } else {
            mShareImg.setVisibility(View.INVISIBLE);
        }

        mHeadTab_goods_ll.setOnClickListener(this);
        mHeadTab_detail_ll.setOnClickListener(this);
        mHeadTab_evaluate_ll.setOnClickListener(this);
        mReturnImg.setOnClickListener(this);
        mCart_ll.setOnClickListener(this);
        mAddCartText.setOnClickListener(this);
        mBuyText.setOnClickListener(this);
        mShareImg.setOnClickListener(this);

        // The add-to-cart path reaches this listener through BrariLia.userLogin, which holds it
        // while this screen is resumed.
        mUserLoginListener = new BrariLia.UserLoginListener() {
            @Override
            public void userLogin() {

                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
            }
        };  //加入购物车或购买时，用户未登录

        // Icons and colours come from ThemeCenter, and the same theme values are used again when
        // tabs are highlighted or buttons greyed.
        mReturnImg.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mShareImg.setImageBitmap(ThemeCenter.getInstance().getShareIcon());
        mCardImage.setImageBitmap(ThemeCenter.getInstance().getCartIcon());

        mBuyText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mBuyText.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mBuyText.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mAddCartText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mAddCartText.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
        mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getPrimaryLightColor());
        mHeadTab_detailsindicator.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mHeadTab_evaluaindicator.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mHeadTab_goodsindicator.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mWebTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mWebTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // An id given through setProductId takes priority over the intent extra.
        if (mProduct_id == null) {
            mProduct_id = getActivity().getIntent().getStringExtra("product_id");
        }
        eventName="/product/"+mProduct_id;
        mProductInfoModel = new ProductInfoModel(getActivity());
        mCartInfoModel = new CartInfoModel(getActivity());
        mCartAddModel = new CartAddModel(getActivity());

        // The reply arrives in OnHttpResponse as EcProductGetApi; until then the pager has no
        // adapter and mProduct is null.
        mProductInfoModel.info(this, mProduct_id,MyProgressDialog.getProgressDialog(getActivity()));

    }

    /**
     * Forwards to the summary page; onLayoutChange calls it with the measured content height.
     */
    public void setPagerHeight(int pagerHeight) {
        mDetailView.setPagerHeight(pagerHeight);
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;
        int id = v.getId();

        switch (id) {

            //加入购物车
            case R.id.goods_detail_add_cart:

                LeancloudUtil.onEvent(getActivity(), eventName, "click/cart");

                // Before the product loads, only the analytics event above fires.
                if(null!=mProduct){
                    if (!SESSION.getInstance().getIsLogin()) {
                        BrariLia.getInstance().userLogin();
                    } else {
                        intent = new Intent(getActivity(), ProductPropertiesActivity.class);
                        intent.putExtra("product", mProduct);
                        intent.putExtra("button_type", ProductPropertiesActivity.TYPE_ADD_CART);
                        // The list is cast to pick the Serializable overload of putExtra; this
                        // needs the runtime list to be serializable, as the default ArrayList is.
                        intent.putExtra("product_property", (Serializable)mAttachmentList);
                        // Passing the last count lets the properties screen open with the quantity
                        // chosen before.
                        intent.putExtra("product_count", mGoodsCount);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                }

                break;
            case R.id.goods_detail_buy:
                LeancloudUtil.onEvent(getActivity(), eventName, "click/purchese");
                // 立即购买

                if(null!=mProduct){
                    if (!SESSION.getInstance().getIsLogin()) {
                        startActivity(new Intent(getActivity(), UserLoginActivity.class));
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    } else {
                        intent = new Intent(getActivity(), ProductPropertiesActivity.class);
                        intent.putExtra("product", mProduct);
                        intent.putExtra("button_type", ProductPropertiesActivity.TYPE_BUY);
                        intent.putExtra("product_property", (Serializable)mAttachmentList);
                        intent.putExtra("product_count", mGoodsCount);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                }

                break;
            case R.id.goods_detail_cart_ll:

                if (!SESSION.getInstance().getIsLogin()) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    // Navigation is skipped whenever ClickUtil.isFastClick returns true.
                    if (!ClickUtil.isFastClick()) {
                        BrariLia.getInstance().toShopCartActivity(getActivity());
                    }
                }
                break;
            // The header is set first; setCurrentItem then fires onPageSelected, which applies the
            // same highlight again.
            case R.id.goods_detail_head_tab_detail_ll:
                onHeadTabSelected(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.goods_detail_head_tab_evaluate_ll:
                LeancloudUtil.onEvent(getActivity(), eventName, "click/review/all");
                onHeadTabSelected(2);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.goods_detail_head_tab_goods_ll:
                onHeadTabSelected(0);
                mViewPager.setCurrentItem(0);
                break;
            // From another page the return icon goes back to page 0; only on page 0 does it finish
            // the host activity.
            case R.id.goods_detail_head_tab_return_img:
                if (mViewPager.getCurrentItem() != 0) {
                    onHeadTabSelected(0);
                    mViewPager.setCurrentItem(0);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.goods_detail_head_tab_share_img:
                LeancloudUtil.onEvent(getActivity(), eventName, "click/share");
                Intent sharedIntent=new Intent(getActivity(),WXEntryActivity.class);//微信分享
                PRODUCT product=this.mProduct;
                // The first photo's thumbnail is read only when the photo list is non-empty, which
                // avoids an index error; title and content both carry the product name.
                if(null!=product){
                    if(product.photos.size()>0){
                        sharedIntent.putExtra("SHARE_IMG",product.photos.get(0).thumb);
                    }
                    sharedIntent.putExtra("SHARE_TITLE", product.name);
                    sharedIntent.putExtra("SHARE_CONTENT", product.name);
                    sharedIntent.putExtra("SHARE_IMG", product.share_url);

                    this.startActivity(sharedIntent);
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }

                break;
            default:
                break;

        }
    }

    /**
     * Resets all three tabs, then highlights one; any position outside 0 to 2 leaves every tab
     * cleared. Position 2 also rebinds the comment page with mProduct each time it is shown.
     */
    private void onHeadTabSelected(int position) {
        clearHeadTabAttr();
        switch (position) {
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
            default:
                break;
        }
    }




    /**
     * Sets each tab to the H3 size and light text colour and hides every indicator;
     * onHeadTabSelected then raises one of them.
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
     * Each object posted while registered must be a Message, because it is cast without a check.
     * Codes 10045 and 10077 both store the selection and count, and only 10045 may also add to the
     * cart.
     */
    public void onEvent(Object object) {
        Message msg = (Message) object;
        if(msg.what == 10025)
        {
            getActivity().finish();
        } else if (msg.what == 10054) {
            onHeadTabSelected(2);
            mViewPager.setCurrentItem(2);
        } else if (msg.what == 10045) {
            // "property" and "num" replace the stored selection and count, and the summary page
            // shows them at once.
            Bundle bundle = msg.getData();
            mAttachmentList = (List<PRODUCT_SELECT_ATTACHMENT>)bundle.getSerializable("property");
            mGoodsCount = bundle.getInt("num", 0);
            is_add_cart_from_pro = bundle.getBoolean("add_cart", true);
            mDetailView.setProperties(mAttachmentList, mGoodsCount);
            if (is_add_cart_from_pro) {
                ArrayList<String> propertyList = new ArrayList<String>();
                // Builds attribute ids in the order of the product's properties. For example, with
                // properties [color, size] and selections {size: 7, color: 3} the list is ["3",
                // "7"]. A property with no selection adds nothing. mProduct must be loaded here.
                for (int i = 0; i < mProduct.properties.size(); i ++) {
                    PRODUCT_PROPERTY product_property = mProduct.properties.get(i);
                    for (int j = 0; j < mAttachmentList.size(); j ++) {
                        PRODUCT_SELECT_ATTACHMENT product_select_attachment = mAttachmentList.get(j);
                        if (product_property.id.equals(product_select_attachment.propertiesId)) {
                            propertyList.add(product_select_attachment.attribute.id);
                        }
                    }

                }
                // The reply comes back as EcCartAddApi in OnHttpResponse.
                mCartAddModel.add(this, mProduct.id, propertyList, mGoodsCount, mProDialog.mDialog);
            }
        } else if (msg.what == 10077) {
            Bundle bundle = msg.getData();
            mAttachmentList = (List<PRODUCT_SELECT_ATTACHMENT>)bundle.getSerializable("property");
            mGoodsCount = bundle.getInt("num", 0);
            mDetailView.setProperties(mAttachmentList, mGoodsCount);
        } else if (msg.what == 20007) {
            // msg.obj must be a String; it is logged as the action under this product's key.
            LeancloudUtil.onEvent(getActivity(), eventName, (String) msg.obj);
        } else if (msg.what == 10061) {

            // arg1 1 shows the tab bar and hides the web title, 2 does the reverse, and any other
            // value changes nothing.
            int i = msg.arg1;
            if(i==1){
                mTabDetailView.setVisibility(View.VISIBLE);
                mWebTitle.setVisibility(View.GONE);
            }else if(i==2){
                mTabDetailView.setVisibility(View.GONE);
                mWebTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

        // Classes are compared exactly, so a subclass of these APIs matches no branch.
        if (api.getClass() == EcCartGetApi.class) {
            // The badge sums total_amount over all cart lines; for lines of 2 and 3 it shows 5.
            int cart_count = 0;
            for (int i = 0; i < mCartInfoModel.cart.size(); i++) {
                cart_count += mCartInfoModel.cart.get(i).total_amount;
            }
            if (cart_count > 0) {
                // 数量变化时播放缩放动画
                if(!(cart_count+"").equals(mCartCount.getText().toString())){
                    Animation scaleAnim= AnimationUtils.loadAnimation(getActivity(), R.anim.scale_anim);
                    mCartCount.startAnimation(scaleAnim);
                }
                // Totals above 99 show as "99+", so 100 and 250 look the same.
                if (cart_count > 99) {
                    mCartCount.setText("99+");
                } else {
                    mCartCount.setText(cart_count + "");
                }
                mCartCount.setVisibility(View.VISIBLE);
            } else {
                mCartCount.setVisibility(View.GONE);
            }
        } else if (api.getClass() == EcCartAddApi.class) {
            // After the toast, Message 10014 is posted on the bus, then the cart is re-read so the
            // badge updates through the EcCartGetApi branch.
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.shoping_has_been_added));
            Message msgTemp = new Message();
            msgTemp.what = 10014;
            EventBus.getDefault().post(msgTemp);
            mCartInfoModel.info(this);
        } else if (api.getClass() == EcProductGetApi.class) {
            // bindData also handles a null product, greying both buttons.
            mProduct = mProductInfoModel.product;
            bindData();
        }
    }

    /**
     * Stock of 0 or a missing product greys both buttons, makes them unclickable and shows the
     * no-stock tip. Then the pages are rebuilt, a new adapter is set and swipes are tied to the
     * header.
     */
    private void bindData() {

        if(null!=mProduct){

            mProduct_count = mProduct.good_stock;
            if (mProduct_count == 0) {
                isStort = true;
            } else {
                isStort = false;
            }
            if (isStort) {

                mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getDisabledLightColor());
                mAddCartText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
                mAddCartText.setClickable(false);
                mBuyText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
                mBuyText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
                mBuyText.setClickable(false);
                mNoGoodsTip.setVisibility(View.VISIBLE);
            }else{
                mNoGoodsTip.setVisibility(View.GONE);

            }

        }else{
            mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
            mAddCartText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
            mAddCartText.setClickable(false);
            mBuyText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
            mBuyText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
            mBuyText.setClickable(false);
            mNoGoodsTip.setVisibility(View.VISIBLE);
        }


        // Clearing first keeps exactly three pages even if the product loads again; the add order
        // must match the tab indexes 0 to 2.
        mViews.clear();
        mDetailView.bindData(this.mProduct, isStort);
        mViews.add(mDetailView);
        mWebView.bindData(this.mProduct);
        mViews.add(mWebView);
        mCommentView.bindData(this.mProduct);
        mViews.add(mCommentView);


        // Tab 0 is highlighted because a newly set adapter starts on page 0.
        onHeadTabSelected(0);
        mPagerAdapter = new GoodsViewPagerAdapter(getActivity(), mViews);
        mViewPager.setAdapter(mPagerAdapter);
        // Swipes reach the header only through this listener; tab clicks reach the pager through
        // setCurrentItem.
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

    /**
     * Refreshing here updates the badge after returning from login or the properties screen; when
     * logged out the badge is hidden without a request.
     */
    @Override
    public void onResume() {
        super.onResume();
        BrariLia.getInstance().setUserLoginListener(mUserLoginListener);
        if (SESSION.getInstance().getIsLogin()) {
            mCartInfoModel.info(this);
        } else {
            mCartCount.setVisibility(View.GONE);
        }
        LeancloudUtil.onFragmentStart(this.eventName);
    }


    /**
     * Mirrors onResume: the login listener is released and the analytics page for eventName is
     * closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        BrariLia.getInstance().setUserLoginListener(null);
        LeancloudUtil.onFragmentEnd(this.eventName);
    }

    /**
     * Pairs with the registration in onCreateView and with ActivityUtil.addActivity; the web page
     * is destroyed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().unregister(this);
        }

        mWebView.webViewDestory();
        ActivityUtil.removeAll(getActivity());
    }

    /**
     * Not a Fragment callback, so the host must forward key events. It returns true for every key
     * code, including non-back keys. Off page 0 it goes back to page 0 only once the product is
     * loaded.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewPager.getCurrentItem() != 0) {
                if(null!=mProduct){
                    onHeadTabSelected(0);
                    mViewPager.setCurrentItem(0);
                }
            } else {
                Toast.makeText(getContext(),"what",Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
        return true;
    }

    /**
     * Scans every installed package for an exact name match; a null package list gives false.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i=0;i<pinfo.size();i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes itself first, so the sizing runs once. The pager gets the window content height
     * minus 85dp; for example, 1920px content at density 3 gives about 1920 - 255 = 1665px.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mView.removeOnLayoutChangeListener(this);
        Rect rect = new Rect();
        getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        setPagerHeight(rect.height()- Utils.dip2px(getActivity(), 85));
    }

}
