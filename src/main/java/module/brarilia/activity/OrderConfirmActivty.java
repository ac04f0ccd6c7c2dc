/*
 * Drives the order-confirmation screen for a cart checkout or a single-product fast buy, as chosen
 * by the TYPE extra. onCreate binds the views, then asks for either the cart contents or the
 * product details, and separately for the consignee list. OnHttpResponse tells the replies apart
 * by their API class. The cart or product reply rebuilds mGoodsList and calls getInitData, which
 * derives the shipping and order product lists and the score and price totals, then requests the
 * order price, coupons, score, cash gifts and invoice data. Each later choice of shipping, cash
 * gift or coupon requests the price again, and submit sends either a checkout or a fast-buy
 * request.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.adapter.OrderConfirmGoodsAdapter;
import module.brarilia.adapter.PromosAdapter;
import module.brarilia.model.CartDataCenter;
import module.tradecore.activity.InvoiceActivity;
import module.tradecore.activity.OrderPaySuccessActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.CartInfoModel;
import brarilia.model.CashgiftAvailableListModel;
import brarilia.model.CheckoutCartModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.CouponAvailableListModel;
import brarilia.model.FastbuyProductPurchaseModel;
import brarilia.model.InvoiceContentListModel;
import brarilia.model.InvoiceStatusModel;
import brarilia.model.OrderPriceModel;
import brarilia.model.ProductInfoModel;
import brarilia.model.ScoreModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.COUPON;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcCartCheckoutApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcCashgiftAvailableApi;
import brarilia.protocol.EcConsigneeListApi;
import brarilia.protocol.EcCouponAvailableApi;
import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.EcInvoiceStatusGetApi;
import brarilia.protocol.EcOrderPriceApi;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.EcProductPurchaseApi;
import brarilia.protocol.EcScoreGetApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER_PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_STOCK;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

import util.ScreenUtil;

/**
 * Shared state flows one way: selections made in child activities (mConsignee, mShipping,
 * mCashgift, mCoupon, invoice fields) are stored in fields and passed to every order-price
 * request. Each price reply overwrites the totals on screen.
 */
public class OrderConfirmActivty extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private ConsigneeListModel mConsigneeListModel;
    private LinearLayout mShippingView;
    private TextView mShipping_title;
    private TextView mShippingType;
    private SHIPPING_VENDOR mShipping;
    private LinearLayout mInvoiceView;
    private TextView mInvoiceTitle;
    private TextView mInvoiceType;
    private ImageView mInvoiceReturnIcon;
    private LinearLayout mCashgiftView;
    private TextView mCashgiftTitle;
    private TextView mCashgiftType;
    private CASHGIFT mCashgift;
    private LinearLayout mCouponView;
    private LinearLayout order_confirm_message_view;
    private EditText mMessageContent;
    private TextView mCouponTitle;
    private TextView mCouponType;
    private COUPON mCoupon;
    /**
     * Starts true, so a submit made before the invoice screen returns sends the invoice type,
     * content and header fields, which are still null at that point.
     */
    private boolean mNeedInvoice = true;
    /**
     * Set only once a consignee is known. The shipping row checks it, together with mConsignee,
     * before opening the shipping picker.
     */
    private boolean mHasShipping = false;
    private LinearLayout mNoAddressView;
    private ImageView mNoAddress_image;
    private TextView mNoAddress_text;
    private ListView mListView;
    private OrderConfirmGoodsAdapter mGoodsAdapter;
    private CartInfoModel mCartInfoModel;
    private ProductInfoModel mProductInfoModel;
    private TextView mSubmit;
    private CheckoutCartModel mCheckModel;
    private FastbuyProductPurchaseModel mFastBuyModel;
    private INVOICE_CONTENT mInvoiceContent;
    private INVOICE_TYPE mInvoiceTypeS;
    private String mInvoiceHeader;
    private String mShopId;
    /**
     * TYPE_FROM_CART or TYPE_FROM_GOODS. It decides which info request runs in onCreate, how
     * properties are built in getInitData, and whether submit calls checkout or fastBuy.
     */
    private int mType;

    /**
     * Goods subtotal. It starts at 0, is summed from the goods in getInitData, and is then
     * replaced by the server's product_price on every order-price reply. It is sent as goods_total
     * to the cash gift and coupon pickers.
     */
    private double mProduct_Total_Price;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult. They
     * must stay distinct.
     */
    private static final int SHIPPING_REQUEST = 0;
    private static final int ADDRESS_REQUEST = 1;
    private static final int CASHGIFT_REQUEST = 2;
    private static final int INVOICE_REQUEST = 3;
    private static final int COUPON_REQUEST = 4;

    /**
     * Values of the TYPE extra. A missing TYPE defaults to the cart flow.
     */
    public static final int TYPE_FROM_GOODS = 2;
    public static final int TYPE_FROM_CART = 1;

    /**
     * Intent extra keys that callers use to start this screen.
     */
    public static final String SHOP_ID = "shop_id";
    public static final String TYPE = "type";
    public static final String CART = "cart";
    public static final String ATTACHMENT = "attachment";

    /**
     * Goods being ordered. It is first filled from the CART extra, then replaced by the
     * server-refreshed items once the cart or product reply arrives.
     */
    private List<CART_GOODS> mGoodsList = new ArrayList<>();
    private LinearLayout mAddressView;
    private TextView mAddress;
    private TextView mMobile;
    private TextView mName;
    private CONSIGNEE mConsignee;
    private OrderPriceModel mOrderPriceModel;
    private TextView mOrderTotal;
    private TextView mGoodsTotal;
    private TextView mShippingFee;
    private TextView mGoodsDiscount;
    private TextView mTotal;
    private TextView mTotalRmb;
    /**
     * Goods id and quantity per item, built in getInitData and passed to the shipping picker so it
     * can quote for these goods.
     */
    private ArrayList<SHIPPING_PRODUCT> mShippingProducts = new ArrayList<>();
    /**
     * Property ids from the ATTACHMENT extra. In the cart flow entry i belongs to goods i and may
     * hold several ids separated by commas. In the goods flow the whole list belongs to the single
     * product.
     */
    private ArrayList<String> mPropertyIds = new ArrayList<>();
    private PromosAdapter mPromosAdapter;
    private TextView mDiscount_title;
    private TextView mDiscount;
    private TextView mOrderTotal_title;
    private TextView mGoodsTotal_title;
    private TextView mShippingFee_title;
    private NoScrollListView mPromosListView;
    private TextView mGoodsDiscount_title;
    private TextView mTotal_title;
    private TextView mDiscountRmb;
    private TextView mShippingFeeRmb;
    private TextView mGoodsDiscountRmb;
    private TextView mGoodsDiscountMark;
    private TextView mOrderTotalRmb;
    private TextView mGoodsTotalRmb;
    private MyProgressDialog mProDialog;
    /**
     * Cart item ids sent with a cart checkout. They are filled only in the cart flow.
     */
    private ArrayList<String> mCheckoutCartIds = new ArrayList<>();
    private ImageView mBack;
    private TextView mTitle;
    private ScrollView mScrollView;
    private ImageView mAddressReturnIcon, mShippingReturnIcon, mCashgiftReturnIcon, mCouponReturnIcon, mConfirmAddressReturnIcon;
    private EditText mScoretNum;
    /**
     * User's available points from the score reply. It is 0 until that reply arrives, so the point
     * input caps against 0 before then.
     */
    private int mScore;
    private TextView mScoreTotal;
    private View mScoreView;
    private TextView mMessageTitle;
    private String mScoreRule;
    private ScoreModel mScoreModel;
    private CashgiftAvailableListModel mCashgiftAvailableListModel;
    private CouponAvailableListModel mCouponAvailableListModel;
    private InvoiceContentListModel mInvoiceContentListModel;
    private List<PRODUCT_ATTRIBUTE> mAttachmentList = new ArrayList<>();
    /**
     * Goods, quantity and property list per item. This is the product payload of every order-price
     * request.
     */
    private ArrayList<ORDER_PRODUCT> mOrderProducts=new ArrayList<>();
    private InvoiceStatusModel mInvoiceStatusModel;
    /**
     * Points the goods allow, the sum of product score times amount over all items. It stays 0
     * when the goods carry no score, which makes the point input not focusable.
     */
    private int mProductScore = 0;
    private View mGoodsDiscountLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);

        // Registered only if not already registered, so a second registration cannot happen.
        // onDestroy does the matching unregister, and onEvent receives the posted messages.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mScrollView = (ScrollView) findViewById(R.id.order_confirm_scroll);
        mAddressView = (LinearLayout) findViewById(R.id.order_confirm_address_view);
        mName = (TextView) findViewById(R.id.order_confirm_name);
        mMobile = (TextView) findViewById(R.id.order_confirm_mobile);
        mAddress = (TextView) findViewById(R.id.order_confirm_address);
        mNoAddressView = (LinearLayout) findViewById(R.id.order_confirm_no_address);
        mNoAddress_image = (ImageView) findViewById(R.id.addres_icon);
        mNoAddress_text = (TextView) findViewById(R.id.address_text);
        mListView = (ListView) findViewById(R.id.order_confirm_goods_list);
        mShippingView = (LinearLayout) findViewById(R.id.order_confirm_shipping_view);
        mShipping_title = (TextView) findViewById(R.id.order_confirm_shipping_type_title);
        mShippingType = (TextView) findViewById(R.id.order_confirm_shipping_type);
        mInvoiceView = (LinearLayout) findViewById(R.id.order_confirm_invoice_view);
        mInvoiceTitle = (TextView) findViewById(R.id.order_confirm_invoice_type_title);
        mInvoiceType = (TextView) findViewById(R.id.order_confirm_invoice_type);
        mCashgiftView = (LinearLayout) findViewById(R.id.order_confirm_cashgift_view);
        mCashgiftTitle = (TextView) findViewById(R.id.order_confirm_cashgift_title);
        mCashgiftType = (TextView) findViewById(R.id.order_confirm_cahgift_type);
        mCouponView = (LinearLayout) findViewById(R.id.order_confirm_coupon_view);
        order_confirm_message_view = (LinearLayout) findViewById(R.id.order_confirm_message_view);
        mCouponTitle = (TextView) findViewById(R.id.order_confirm_coupon_title);
        mCouponType = (TextView) findViewById(R.id.order_confirm_coupon_type);
        mOrderTotalRmb = (TextView) findViewById(R.id.order_confirm_order_total_rmb);
        mOrderTotal_title = (TextView) findViewById(R.id.order_confirm_order_total_title);
        mOrderTotal = (TextView) findViewById(R.id.order_confirm_order_total);
        mGoodsTotal_title = (TextView) findViewById(R.id.order_confirm_goods_total_title);
        mGoodsTotal = (TextView) findViewById(R.id.order_confirm_goods_total);
        mGoodsTotalRmb = (TextView) findViewById(R.id.order_confirm_goods_total_rmb);
        mShippingFee_title = (TextView) findViewById(R.id.order_confirm_shipping_fee_title);
        mShippingFee = (TextView) findViewById(R.id.order_confirm_shipping_fee);
        mShippingFeeRmb = (TextView) findViewById(R.id.order_confirm_shipping_fee_rmb);
        mPromosListView = (NoScrollListView) findViewById(R.id.promos_listview);
        mGoodsDiscount_title = (TextView) findViewById(R.id.order_confirm_goods_discount_title);
        mGoodsDiscountMark = (TextView) findViewById(R.id.order_confirm_goods_discount_mark);
        mGoodsDiscount = (TextView) findViewById(R.id.order_confirm_goods_discount);
        mGoodsDiscountRmb = (TextView) findViewById(R.id.order_confirm_goods_discount_rmb);
        mGoodsDiscountLayout = findViewById(R.id.order_confirm_goods_discount_layout);
        mTotal_title = (TextView) findViewById(R.id.order_confirm_total_title);
        mTotal = (TextView) findViewById(R.id.order_confirm_total);
        mTotalRmb = (TextView) findViewById(R.id.order_confirm_total_rmb);
        mDiscount_title = (TextView) findViewById(R.id.order_confirm_discount_title);
        mDiscount = (TextView) findViewById(R.id.order_confirm_discount);
        mDiscountRmb = (TextView) findViewById(R.id.order_confirm_discount_rmb);
        mSubmit = (TextView) findViewById(R.id.order_confirm_submit);
        mScoretNum = (EditText) findViewById(R.id.order_confirm_point_num);
        mMessageContent = (EditText) findViewById(R.id.order_confirm_message_content);
        mScoreTotal = (TextView) findViewById(R.id.order_confirm_point_total);
        mScoreView = findViewById(R.id.order_confirm_point_view);
        mMessageTitle = (TextView) findViewById(R.id.order_confirm_message_title);
        mAddressReturnIcon = (ImageView) findViewById(R.id.address_return_icon);
        mShippingReturnIcon = (ImageView) findViewById(R.id.order_confirm_shipping_return_icon);
        mCashgiftReturnIcon = (ImageView) findViewById(R.id.order_confirm_cashgift_return_icon);
        mCouponReturnIcon = (ImageView) findViewById(R.id.order_confirm_coupon_return_icon);
        mInvoiceReturnIcon = (ImageView) findViewById(R.id.order_confirm_invoice_return_icon);
        mConfirmAddressReturnIcon = (ImageView) findViewById(R.id.order_confirm_address_return_icon);

        mTitle.setText(getResources().getString(R.string.sure_order));

        // A missing TYPE extra falls back to the cart flow.
        mType = getIntent().getIntExtra(TYPE, TYPE_FROM_CART);

        // The unchecked cast relies on callers putting a serializable List of CART_GOODS under the
        // CART key.
        if (getIntent().hasExtra(CART))
            mGoodsList = (List<CART_GOODS>) getIntent().getSerializableExtra(CART);

        // The cart flow reloads the whole cart, which is then filtered back to the requested ids.
        // The goods flow reloads the first product only, so that path needs CART to hold at least
        // one item. Either reply leads to getInitData.
        if (mType == TYPE_FROM_CART) {
            mCartInfoModel = new CartInfoModel(this);
            mCartInfoModel.info(this);
        } else {
            mProductInfoModel = new ProductInfoModel(this);
            mProductInfoModel.info(this, mGoodsList.get(0).product.id, MyProgressDialog.getProgressDialog(this));
        }

        if (getIntent().hasExtra(SHOP_ID))
            mShopId = getIntent().getStringExtra(SHOP_ID);

        // Property ids are copied out of the attribute list in its original order. The cart flow
        // depends on that order matching mGoodsList index by index.
        if (getIntent().hasExtra(ATTACHMENT)) {
            mPropertyIds.clear();
            mAttachmentList = (List<PRODUCT_ATTRIBUTE>) getIntent().getSerializableExtra(ATTACHMENT);
            for (PRODUCT_ATTRIBUTE item: mAttachmentList) {
                mPropertyIds.add(item.id);
            }
        }

        mBack.setOnClickListener(this);
        mAddressView.setOnClickListener(this);
        mNoAddressView.setOnClickListener(this);
        mShippingView.setOnClickListener(this);
        mCashgiftView.setOnClickListener(this);
        mCouponView.setOnClickListener(this);
        mInvoiceView.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        order_confirm_message_view.setOnClickListener(this);


        setShowTheme();

        mProDialog = new MyProgressDialog(this);

        // Initial invoice row visibility from the app-wide flag. The invoice status and invoice
        // content replies later set it again, and whichever arrives last wins.
        if (AppDataCenter.getInstance().isInvoiceEnable()) {
            mInvoiceView.setVisibility(View.VISIBLE);

        } else {
            mInvoiceView.setVisibility(View.GONE);
        }

        // Cash gift, coupon and point rows are hidden whichever way their flags read. The flags
        // still decide, in getInitData, whether the matching data requests are sent.
        if (AppDataCenter.getInstance().isCashgiftEnable()) {
            mCashgiftView.setVisibility(View.GONE);
        } else {
            mCashgiftView.setVisibility(View.GONE);
        }

        if (AppDataCenter.getInstance().isCouponEnable()) {
            mCouponView.setVisibility(View.GONE);
        } else {
            mCouponView.setVisibility(View.GONE);
        }

        if (AppDataCenter.getInstance().isScoreEnable()) {
            mScoreView.setVisibility(View.GONE);
        } else {
            mScoreView.setVisibility(View.GONE);
        }

        // In B2B2C mode the goods discount row starts hidden. Each order-price reply still shows
        // or hides it according to discount_price.
        if (AppDataCenter.getInstance().isB2B2CEnable()) {
            mGoodsDiscountLayout.setVisibility(View.GONE);
        } else {
            mGoodsDiscountLayout.setVisibility(View.VISIBLE);
        }

        mOrderPriceModel = new OrderPriceModel(this);

        mConsigneeListModel = new ConsigneeListModel(this);
        // Fetches saved addresses. The reply picks the default consignee and enables the shipping
        // row.
        mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, false);

        mCheckModel = new CheckoutCartModel(this);
        mFastBuyModel = new FastbuyProductPurchaseModel(this);

        mInvoiceStatusModel = new InvoiceStatusModel(this);
        mCashgiftAvailableListModel = new CashgiftAvailableListModel(this);
        mCouponAvailableListModel = new CouponAvailableListModel(this);
        mScoreModel = new ScoreModel(this);
        mInvoiceContentListModel = new InvoiceContentListModel(this);

        // Clears the lists that getInitData appends to, so the first reply builds them from empty.
        mShippingProducts.clear();
        mOrderProducts.clear();

        // mProduct_Total_Price is still 0 here, so the totals show a zero amount until the first
        // order-price reply replaces them.
        mGoodsTotal.setText(Utils.formatBalance(mProduct_Total_Price + ""));
        mOrderTotal.setText(Utils.formatBalance(mProduct_Total_Price + ""));

        mTotal.setText(Utils.formatBalance(mProduct_Total_Price + ""));

        mShippingFeeRmb.setVisibility(View.GONE);
        mShippingFee.setText(getResources().getString(R.string.no_shipping_fee));
        mDiscount.setText(Utils.formatBalance(getResources().getString(R.string.zero_order)));

        // Keeps the goods list from taking focus, and the scroll view is sent back to its top so
        // the page opens at the address section.
        mListView.setFocusable(false);

        mScrollView.smoothScrollTo(0, 0);

        mScrollView.setOnClickListener(this);

        // Keeps the typed point count within the allowed cap, which is the smaller of mScore and
        // mProductScore. For example, with 500 available and 300 allowed by the goods, typing 450
        // becomes 300 and a toast explains the shortage.
        mScoretNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is left alone so the user can clear the field. Only non-empty input
                // is parsed and capped.
                if (!s.toString().equals("")) {
                    int selectionStart = mScoretNum.getSelectionStart();
                    // The listener is removed while setText runs. Without that, the rewrite would
                    // fire onTextChanged again and recurse.
                    mScoretNum.removeTextChangedListener(this);
                    int userInputScore = Integer.valueOf(s.toString());
                    // Choosing the branch picks the cap. If the goods allow more points than the
                    // user holds, the cap is the balance. Otherwise the cap is the goods' own
                    // limit.
                    if (mProductScore > mScore) {
                        if (userInputScore > mScore) {
                            userInputScore = mScore;
                            ToastUtil.toastShow(OrderConfirmActivty.this, getResources().getString(R.string.short_of_score));
                        }
                    } else {
                        if (userInputScore > mProductScore) {
                            userInputScore = mProductScore;
                            ToastUtil.toastShow(OrderConfirmActivty.this, getResources().getString(R.string.short_of_score));
                        }
                    }
                    mScoretNum.setText(userInputScore + "");
                    // The rewritten text can be shorter than before, for example 450 capped to 30.
                    // The cursor is then clamped to the new length so setSelection never gets an
                    // index past the end.
                    if (selectionStart > mScoretNum.getText().toString().length()) {
                        mScoretNum.setSelection(mScoretNum.getText().toString().length());
                    } else {
                        mScoretNum.setSelection(selectionStart);
                    }
                    mScoretNum.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every settled edit re-requests the order price with no progress dialog. An empty
                // field sends an empty point string, which asks for the price without points. A
                // value above mScore only toasts.
                if (mScoretNum.getText().toString().trim() != null && mScoretNum.getText().toString().trim().length() > 0) {
                    if (Integer.parseInt(mScoretNum.getText().toString().trim()) > mScore) {
                        ToastUtil.toastShow(OrderConfirmActivty.this, getResources().getString(R.string.short_of_score));
                    } else {
                        mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this, mShopId, mConsignee, mShipping, mCashgift, mCoupon, mScoretNum.getText().toString().trim(), mOrderProducts, null);
                    }
                } else {
                    mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this, mShopId, mConsignee, mShipping, mCashgift, mCoupon, mScoretNum.getText().toString().trim(), mOrderProducts, null);
                }
            }
        });

        // Pressing the keyboard's Done action runs the same check as afterTextChanged, but shows
        // the progress dialog, and consumes the event by returning true. Other actions return
        // false so default handling runs.
        mScoretNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mScoretNum.getText().toString().trim() != null && mScoretNum.getText().toString().trim().length() > 0) {
                        if (Integer.parseInt(mScoretNum.getText().toString().trim()) > mScore) {
                            ToastUtil.toastShow(OrderConfirmActivty.this, getResources().getString(R.string.short_of_score));
                        } else {
                            mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this, mShopId, mConsignee, mShipping, mCashgift, mCoupon, mScoretNum.getText().toString().trim(), mOrderProducts, mProDialog.mDialog);
                        }
                    } else {
                        mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this, mShopId, mConsignee, mShipping, mCashgift, mCoupon, mScoretNum.getText().toString().trim(), mOrderProducts, mProDialog.mDialog);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Derives everything that depends on the final goods list. It appends to mShippingProducts,
     * mOrderProducts and mCheckoutCartIds and adds to mProductScore and mProduct_Total_Price
     * rather than resetting them. It then fires the price request and each data request that its
     * feature flag enables.
     */
    private void getInitData() {
        for (int i = 0; i < mGoodsList.size(); i++) {
            SHIPPING_PRODUCT item = new SHIPPING_PRODUCT();
            CART_GOODS cartItem = mGoodsList.get(i);
            item.goods_id = cartItem.product.id;
            item.num = cartItem.amount + "";
            mShippingProducts.add(item);

            ORDER_PRODUCT orderproduct=new ORDER_PRODUCT();
            // Cart flow: entry i of mPropertyIds is split on commas into goods i's properties, so
            // "12,15" gives ["12","15"]. This indexes mPropertyIds by goods position, so a
            // non-empty list must have at least as many entries as there are goods.
            if(mType == TYPE_FROM_CART){
                if (mPropertyIds.size() > 0){
                    for (String propertyId : mPropertyIds.get(i).split(",")) {
                        orderproduct.property.add(propertyId);
                    }
                } else {
                    orderproduct.property = new ArrayList<>();
                }
            } else {
                // Goods flow: the single product takes the whole property id list. It is the same
                // list object, not a copy.
                if (mPropertyIds.size() > 0){
                    orderproduct.property = mPropertyIds;
                } else {
                    orderproduct.property = new ArrayList<>();
                }
            }
            orderproduct.goods_id=cartItem.product.id;
            orderproduct.num=cartItem.amount+"";
            mOrderProducts.add(orderproduct);

            // Allowed points scale with quantity. For example, a product scoring 50 bought twice
            // adds 100 to mProductScore.
            int curProScore = cartItem.product.score * cartItem.amount;

            mProductScore += curProScore;

            // Items without a price add nothing. The running total is rounded half-up to two
            // decimals after each item. For example, 3 × 19.99 may land as 59.970000000000006 in
            // double arithmetic and is rounded back to 59.97.
            if (!TextUtils.isEmpty(cartItem.price)) {
                mProduct_Total_Price += cartItem.amount * Double.parseDouble(cartItem.price);
                BigDecimal b = new BigDecimal(mProduct_Total_Price);
                mProduct_Total_Price = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            }

            if(mType == TYPE_FROM_CART)
                mCheckoutCartIds.add(cartItem.id);

        }

        // First order-price request. At this point mConsignee and mShipping are whatever the
        // consignee reply or earlier events have set, and they may still be null.
        mOrderPriceModel.getOrderPrice(this, mShopId, mConsignee, mShipping, mCashgift, mCoupon, mScoretNum.getText().toString().trim(), mOrderProducts, mProDialog.mDialog);
        if (AppDataCenter.getInstance().isCouponEnable()) {
            // Integer.parseInt(mShopId) requires the SHOP_ID extra to be a numeric string whenever
            // coupons or cash gifts are enabled.
            mCouponAvailableListModel.getCouponAvaliableList(this, Integer.parseInt(mShopId), mProduct_Total_Price+"", mProDialog.mDialog);
        }

        if (AppDataCenter.getInstance().isScoreEnable()) {
            mScoreModel.getScore(this);
        }

        if (AppDataCenter.getInstance().isCashgiftEnable()) {
            mCashgiftAvailableListModel.getCashGiftAvaliableList(this, Integer.parseInt(mShopId), mProduct_Total_Price+"");
        }

        if (AppDataCenter.getInstance().isInvoiceEnable()) {
            mInvoiceStatusModel.getInvoiceStatus(this);
        }
        // The invoice content list is requested regardless of the invoice flag, and its reply also
        // sets the invoice row's visibility.
        mInvoiceContentListModel.getInvoiceContentList(this);

        // When no goods carry points, the point input is made unfocusable so it cannot be typed
        // into. The score reply may set focusability again once the balance is known.
        if (mProductScore == 0) {
            mScoretNum.setFocusable(false);
            mScoretNum.setFocusableInTouchMode(false);
        } else {
            mScoretNum.setFocusable(true);
            mScoretNum.setFocusableInTouchMode(true);
        }

    }

    /**
     * Applies ThemeCenter sizes, colors and icons to every bound view. It must run after all
     * findViewById calls in onCreate, because it touches each field.
     */
    private void setShowTheme() {
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMobile.setTextSize(ThemeCenter.getInstance().getH3Size());
        mMobile.setTextColor(ThemeCenter.getInstance().getTextColor());
        mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAddress.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mNoAddress_image.setImageBitmap(ThemeCenter.getInstance().getPoiIcon());
        mNoAddress_text.setTextSize(ThemeCenter.getInstance().getH4Size());
        mNoAddress_text.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mShipping_title.setTextSize(ThemeCenter.getInstance().getH2Size());
        mShipping_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mShippingType.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShippingType.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mInvoiceTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mInvoiceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mInvoiceType.setTextSize(ThemeCenter.getInstance().getH4Size());
        mInvoiceType.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mCashgiftTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mCashgiftTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mCashgiftType.setTextSize(ThemeCenter.getInstance().getH4Size());
        mCashgiftType.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mCouponTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mCouponTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mCouponType.setTextSize(ThemeCenter.getInstance().getH4Size());
        mCouponType.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mSubmit.setTextSize(ThemeCenter.getInstance().getH4Size());
        mSubmit.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mSubmit.setTextColor(Color.parseColor("#FFFFFF"));
        mOrderTotal_title.setTextSize(ThemeCenter.getInstance().getH2Size());
        mOrderTotal_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOrderTotal.setTextSize(ThemeCenter.getInstance().getH1Size());
        mOrderTotal.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mOrderTotalRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
        mOrderTotalRmb.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mGoodsTotal_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mGoodsTotal_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mGoodsTotal.setTextSize(ThemeCenter.getInstance().getH2Size());
        mGoodsTotal.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mGoodsTotalRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
        mGoodsTotalRmb.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mShippingFee_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShippingFee_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mShippingFee.setTextSize(ThemeCenter.getInstance().getH2Size());
        mShippingFee.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mShippingFeeRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
        mShippingFeeRmb.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mGoodsDiscount_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mGoodsDiscount_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mGoodsDiscount.setTextSize(ThemeCenter.getInstance().getH2Size());
        mGoodsDiscount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mGoodsDiscountRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
        mGoodsDiscountRmb.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mTotal_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTotal_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTotal.setTextSize(ThemeCenter.getInstance().getH1Size());
        mTotalRmb.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTotal.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTotalRmb.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mScoretNum.setTextSize(ThemeCenter.getInstance().getH4Size());
        mScoretNum.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMessageTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mMessageTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mMessageContent.setTextSize(ThemeCenter.getInstance().getH4Size());
        mMessageContent.setTextColor(ThemeCenter.getInstance().getTextColor());
        mDiscount_title.setTextSize(ThemeCenter.getInstance().getH5Size());
        mDiscount_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mDiscount.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDiscount.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mDiscountRmb.setTextSize(ThemeCenter.getInstance().getH6Size());
        mDiscountRmb.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mConfirmAddressReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mAddressReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mShippingReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mCashgiftReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mCouponReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mInvoiceReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        closeKeyBoard();
        return super.onTouchEvent(event);
    }

    /**
     * Hides the soft input only when some view has focus and that view is attached to a window.
     * Otherwise it does nothing.
     */
    public void closeKeyBoard() {
        if (getCurrentFocus() != null)
            if (getCurrentFocus().getWindowToken() != null)
                ScreenUtil.closeSoftInput(this, getCurrentFocus());
    }

    @Override
    public void onClick(View v) {
        // Any click first dismisses the keyboard, so typed points or messages are not left with
        // the keyboard covering the next screen.
        closeKeyBoard();
        final Intent intent;
        switch (v.getId()) {

            case R.id.order_confirm_address_view:
                // Reports a click event under the /checkout path before handling the address
                // click.
                LeancloudUtil.onEvent(OrderConfirmActivty.this, "/checkout", "click/address");
                // Changing the address drops the chosen shipping vendor, because shipping options
                // are quoted per address. The label returns to its prompt, and submit stays
                // blocked until shipping is picked again.
                mShippingType.setText(getResources().getString(R.string.order_shipping_type));
                mShipping = null;

                intent = new Intent(this, AddressSelectActivity.class);
                if (mConsignee != null)
                    intent.putExtra("consignee", mConsignee);

                startActivityForResult(intent, ADDRESS_REQUEST);
                break;

            // With no saved address, the add-address screen is opened instead, with isUse set. It
            // shares ADDRESS_REQUEST, so its result is handled like a selected address.
            case R.id.order_confirm_no_address:
                intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("isUse", true);
                startActivityForResult(intent, ADDRESS_REQUEST);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case R.id.order_confirm_submit:
                LeancloudUtil.onEvent(OrderConfirmActivty.this, "/checkout", "click/submit");
                // Submit requires an address and a shipping vendor, in that order. Each missing
                // one shows its own toast and sends nothing.
                if (mConsignee == null) {
                    ToastUtil.toastShow(this, getResources().getString(R.string.please_input_address));
                } else if (mShipping == null) {
                    ToastUtil.toastShow(this, getResources().getString(R.string.order_shipping_type));
                } else {
                    // The goods flow buys the first item directly with its product id, properties
                    // and amount. The cart flow checks out by cart item ids. In both flows the
                    // invoice type, content and header are sent only when mNeedInvoice is true,
                    // and nulls are sent otherwise.
                    if (mType == TYPE_FROM_GOODS) {
                        if (mNeedInvoice) {
                            mFastBuyModel.fastBuy(this, mShopId, mConsignee.id, mShipping.id, mInvoiceTypeS, mInvoiceContent, mInvoiceHeader, mCashgift, mCoupon, mMessageContent.getText().toString().trim(), mScoretNum.getText().toString().trim(),
                                    mGoodsList.get(0).product.id, mPropertyIds, mGoodsList.get(0).amount, mProDialog.mDialog);
                        } else {
                            mFastBuyModel.fastBuy(this, mShopId, mConsignee.id, mShipping.id, null, null, null, mCashgift, mCoupon, mMessageContent.getText().toString().trim(), mScoretNum.getText().toString().trim(),
                                    mGoodsList.get(0).product.id, mPropertyIds, mGoodsList.get(0).amount, mProDialog.mDialog);
                        }

                    } else {

                        if (mNeedInvoice) {
                            mCheckModel.checkout(this, mShopId, mConsignee.id, mShipping.id, mInvoiceTypeS, mInvoiceContent, mInvoiceHeader, mCashgift, mCoupon, mMessageContent.getText().toString().trim(), mScoretNum.getText().toString().trim(),
                                    mCheckoutCartIds, mProDialog.mDialog);
                        } else {
                            mCheckModel.checkout(this, mShopId, mConsignee.id, mShipping.id, null, null, null, mCashgift, mCoupon, mMessageContent.getText().toString().trim(), mScoretNum.getText().toString().trim(),
                                    mCheckoutCartIds, mProDialog.mDialog);
                        }

                    }
                }

                break;

            case R.id.order_confirm_shipping_view:
                LeancloudUtil.onEvent(OrderConfirmActivty.this, "/checkout", "click/shipping");
                // The shipping picker needs the shop, the current vendor, the address id and the
                // per-goods quantities. Without a known consignee it only prompts for an address.
                if (mHasShipping && mConsignee != null) {
                    intent = new Intent(this, ShippingActivity.class);
                    intent.putExtra("shop", mShopId);
                    intent.putExtra("shipping", mShipping);
                    intent.putExtra("address_id", mConsignee.id);
                    intent.putExtra("product_id", mShippingProducts);
                    startActivityForResult(intent, SHIPPING_REQUEST);
                } else {
                    ToastUtil.toastShow(this, getResources().getString(R.string.please_input_address));
                }
                break;

            case R.id.order_confirm_cashgift_view:
                LeancloudUtil.onEvent(OrderConfirmActivty.this, "/checkout", "click/cashgift");
                // The picker receives the current goods subtotal and the present cash gift, so it
                // can filter by order size and mark the current choice.
                intent = new Intent(this, AvaliableCashgiftActivity.class);
                intent.putExtra("shop_id", mShopId);
                intent.putExtra("goods_total", mProduct_Total_Price);
                intent.putExtra("cashgift", mCashgift);
                startActivityForResult(intent, CASHGIFT_REQUEST);
                break;

            case R.id.order_confirm_coupon_view:
                LeancloudUtil.onEvent(OrderConfirmActivty.this, "/checkout", "click/coupon");
                intent = new Intent(this, AvaliableCouponActivity.class);
                intent.putExtra("shop_id", mShopId);
                intent.putExtra("goods_total", mProduct_Total_Price);
                intent.putExtra("coupon", mCoupon);
                startActivityForResult(intent, COUPON_REQUEST);
                break;

            case R.id.order_confirm_invoice_view:
                // The invoice screen is seeded with the current content, type, header and need
                // flag under the keys it reads.
                intent = new Intent(this, InvoiceActivity.class);
                intent.putExtra("content", mInvoiceContent);
                intent.putExtra("type", mInvoiceTypeS);
                intent.putExtra("header", mInvoiceHeader);
                intent.putExtra("not", mNeedInvoice);
                startActivityForResult(intent, INVOICE_REQUEST);
                break;

            case R.id.user_top_view_back:
                finish();
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        Intent intent;
        // Picks the first consignee marked default. If none is marked, the first in the list is
        // used. The address text is the region names joined with no separator, followed by two
        // spaces and the street address.
        if (api.getClass().equals(EcConsigneeListApi.class)) {
            if (mConsigneeListModel.consignees.size() > 0) {
                mAddressView.setVisibility(View.VISIBLE);
                mNoAddressView.setVisibility(View.GONE);

                for (int i = 0; i < mConsigneeListModel.consignees.size(); i++) {
                    if (mConsigneeListModel.consignees.get(i).is_default) {
                        mConsignee = mConsigneeListModel.consignees.get(i);
                        break;
                    }

                }

                if (mConsignee == null)
                    if (mConsigneeListModel.consignees.size() > 0)
                        mConsignee = mConsigneeListModel.consignees.get(0);
                mName.setText(mConsignee.name);
                mMobile.setText(mConsignee.mobile);
                String address = "";

                for (int i = 0; i < mConsignee.regions.size(); i++) {
                    address += mConsignee.regions.get(i).name;
                }
                mAddress.setText(address + "  " + mConsignee.address);
                mHasShipping = true;
            } else {
                // An empty list swaps in the add-address prompt and keeps the shipping row
                // blocked.
                mAddressView.setVisibility(View.GONE);
                mNoAddressView.setVisibility(View.VISIBLE);
                mHasShipping = false;
            }

        } else if (api.getClass().equals(EcCartCheckoutApi.class)) {
            // The order now exists, so this screen closes first. A PAID order goes to the success
            // screen and any other status goes to the payment list. The cart's selection is
            // cleared after either path.
            finish();
            if (mCheckModel.order.status == ENUM_ORDER_STATUS.PAID.value()) {
                intent = new Intent(this, OrderPaySuccessActivity.class);
                intent.putExtra(OrderPaySuccessActivity.ORDER, mCheckModel.order);
                startActivity(intent);
            } else {
                intent = new Intent(this, PayListActivity.class);
                intent.putExtra("order", mCheckModel.order);
                intent.putExtra("source_type", PayListActivity.ORDER_CONFIRM);
                startActivity(intent);
            }

            CartDataCenter.getInstance().clearSelect();
        } else if (api.getClass().equals(EcProductPurchaseApi.class)) {
            finish();
            if (mFastBuyModel.order.status== ENUM_ORDER_STATUS.PAID.value()) {
                intent = new Intent(this, OrderPaySuccessActivity.class);
                intent.putExtra(OrderPaySuccessActivity.ORDER, mFastBuyModel.order);
                startActivity(intent);
            } else {
                intent = new Intent(this, PayListActivity.class);
                intent.putExtra("order", mFastBuyModel.order);
                intent.putExtra("source_type", PayListActivity.ORDER_CONFIRM);
                startActivity(intent);
            }

            CartDataCenter.getInstance().clearSelect();
        } else if (api.getClass().equals(EcInvoiceStatusGetApi.class)) {
            // is_provided equal to 1 shows the invoice row. Any other value hides it, overriding
            // the app flag applied in onCreate.
            if (mInvoiceStatusModel.is_provided == 1) {
                mInvoiceView.setVisibility(View.VISIBLE);

            } else {
                mInvoiceView.setVisibility(View.GONE);
            }
        } else if (api.getClass().equals(EcScoreGetApi.class)) {
            // The point hint shows the smaller of the user's balance and the goods' allowance. For
            // example, with a balance of 200 and 300 allowed, it shows 200. When that smaller
            // value is 0, the input is locked and a shortage tip is shown instead.
            mScore = mScoreModel.score;
            mScoreRule = Utils.formatBalance(mScoreModel.rule);
            if (mProductScore > mScore) {
                if (mScore == 0) {
                    mScoretNum.setFocusable(false);
                    mScoretNum.setFocusableInTouchMode(false);
                    mScoreTotal.setText(getResources().getString(R.string.short_of_score_tips));
                } else {
                    mScoretNum.setFocusable(true);
                    mScoretNum.setFocusableInTouchMode(true);
                    mScoreTotal.setText(getResources().getString(R.string.score_max) + mScore + getResources().getString(R.string.score_rule) + getResources().getString(R.string.RMB_one) + mScoreRule + getResources().getString(R.string.bracket_end));
                }
            } else {
                if (mProductScore == 0) {
                    mScoretNum.setFocusable(false);
                    mScoretNum.setFocusableInTouchMode(false);
                    mScoreTotal.setText(getResources().getString(R.string.short_of_score_tips));
                } else {
                    mScoretNum.setFocusable(true);
                    mScoretNum.setFocusableInTouchMode(true);
                    mScoreTotal.setText(getResources().getString(R.string.score_max) + mProductScore + getResources().getString(R.string.score_rule) + getResources().getString(R.string.RMB_one) + mScoreRule + getResources().getString(R.string.bracket_end));
                }
            }

        } else if (api.getClass().equals(EcCashgiftAvailableApi.class)) {
            // Shows how many cash gifts are available, or a placeholder when there are none.
            if(mCashgiftAvailableListModel.cashgifts.size()>0){
                mCashgiftType.setText(mCashgiftAvailableListModel.cashgifts.size()+getResources().getString(R.string.avalibale_bonus));
            }else{
                mCashgiftType.setText(getResources().getString(R.string.order_bunus_type));
            }


        } else if (api.getClass().equals(EcCouponAvailableApi.class)) {
            // Shows how many coupons are available, or a no-coupon message when there are none.
            if(mCouponAvailableListModel.coupons.size()>0){
                mCouponType.setText(mCouponAvailableListModel.coupons.size()+getResources().getString(R.string.avalibale_coupon));
            }else{
                mCouponType.setText(getResources().getString(R.string.short_of_coupons));
            }

        } else if (api.getClass().equals(EcOrderPriceApi.class)) {
            // The server's prices replace the locally summed ones, and the new product price is
            // fed back into a fresh coupon-list request so available coupons follow the current
            // subtotal.
            mGoodsTotal.setText(Utils.formatBalance(mOrderPriceModel.order_price.product_price));
            mOrderTotal.setText(Utils.formatBalance(mOrderPriceModel.order_price.total_price));
            mProduct_Total_Price = Double.parseDouble(mOrderPriceModel.order_price.product_price);
            if (AppDataCenter.getInstance().isCouponEnable()) {
                mCouponAvailableListModel.getCouponAvaliableList(this, Integer.parseInt(mShopId), mProduct_Total_Price+"", mProDialog.mDialog);
            }
            mTotal.setText(Utils.formatBalance(mOrderPriceModel.order_price.total_price));
            // Amounts arrive as decimal strings. Anything under 0.001 counts as zero, which avoids
            // exact float comparison, and is shown as free shipping with the currency sign hidden.
            if (Double.parseDouble(mOrderPriceModel.order_price.shipping_price) < 0.001) {
                mShippingFeeRmb.setVisibility(View.GONE);
                mShippingFee.setText(getResources().getString(R.string.no_shipping_fee));
            } else {
                mShippingFeeRmb.setVisibility(View.VISIBLE);
                mShippingFee.setText(Utils.formatBalance(mOrderPriceModel.order_price.shipping_price));
            }
            // A zero goods discount hides its row, mark and currency sign. This can also hide the
            // row in modes where onCreate showed it.
            if (Double.parseDouble(mOrderPriceModel.order_price.discount_price) < 0.001) {
                mGoodsDiscountLayout.setVisibility(View.GONE);
                mGoodsDiscountMark.setVisibility(View.GONE);
                mGoodsDiscountRmb.setVisibility(View.GONE);
                mGoodsDiscount.setText(getResources().getString(R.string.nothing));
            } else {
                mGoodsDiscountLayout.setVisibility(View.VISIBLE);
                mGoodsDiscountMark.setVisibility(View.VISIBLE);
                mGoodsDiscountRmb.setVisibility(View.VISIBLE);
                mGoodsDiscount.setText(Utils.formatBalance(mOrderPriceModel.order_price.discount_price));
            }

            // The promos adapter is created on the first reply. Later replies swap its list and
            // notify it, so the list view keeps the same adapter.
            if (mPromosAdapter == null) {
                mPromosAdapter = new PromosAdapter(this, mOrderPriceModel.order_price.promos);
                mPromosListView.setAdapter(mPromosAdapter);
            } else {
                mPromosAdapter.list=mOrderPriceModel.order_price.promos;
                mPromosAdapter.notifyDataSetChanged();
            }

            mDiscount.setText(Utils.formatBalance(getResources().getString(R.string.zero_order)));
            // The discount line is the goods discount plus every promo price. For example, a
            // discount of 5.00 with promos of 2.00 and 3.50 shows 10.5 formatted. A sum of exactly
            // 0 leaves the zero text set just above.
            double orderDiscount = 0;
            for(int i=0;i<mOrderPriceModel.order_price.promos.size();i++){
                orderDiscount += Double.parseDouble(mOrderPriceModel.order_price.promos.get(i).price);
            }
            double goodsDiscount = Double.parseDouble(mOrderPriceModel.order_price.discount_price);
            double orderTotalDiscount=goodsDiscount+orderDiscount;
            if (orderTotalDiscount != 0)
                mDiscount.setText(Utils.formatBalance( orderTotalDiscount+ ""));
        } else if (api.getClass().equals(EcCartGetApi.class)) {
            // Flattens all cart groups, then keeps only the cart goods whose id matches a
            // requested item. The result follows cart order, not request order, and a requested id
            // listed twice is kept twice.
            ArrayList<CART_GOODS> selectedGoods = new ArrayList<CART_GOODS>();
            ArrayList<CART_GOODS> cartGoods = new ArrayList<CART_GOODS>();
            for (CART_GOODS_GROUP group : mCartInfoModel.cart) {
                for (CART_GOODS goods : group.goods) {
                    cartGoods.add(goods);
                }
            }

            // keep only the cart goods that were passed in for checkout
            for (CART_GOODS goods : cartGoods) {
                for (CART_GOODS requested : mGoodsList) {
                    if (goods.id.equals(requested.id)) {
                        selectedGoods.add(goods);
                    }
                }
            }

            // mGoodsList is refilled in place before getInitData reads it. The adapter is then
            // built over that same list.
            mGoodsList.clear();
            mGoodsList.addAll(selectedGoods);
            getInitData();
            mGoodsAdapter = new OrderConfirmGoodsAdapter(this, mGoodsList);
            mListView.setAdapter(mGoodsAdapter);
        } else if (api.getClass().equals(EcProductGetApi.class)) {
            // Rebuilds the single fast-buy item around the freshly loaded product, keeping the
            // requested amount, property and attrs. The price comes from the stock entry whose id
            // equals attrs, and falls back to the price passed in when no entry matches.
            CART_GOODS item = new CART_GOODS();
            CART_GOODS oldItem = mGoodsList.get(0);

            item.product = mProductInfoModel.product;
            item.amount = oldItem.amount;
            item.property = oldItem.property;
            item.attrs = oldItem.attrs;
            for (PRODUCT_STOCK stock : mProductInfoModel.product.stock) {
                if (stock.id.equals(oldItem.attrs))
                    item.price = String.valueOf(stock.goods_attr_price);
            }

            if (TextUtils.isEmpty(item.price))
                item.price = oldItem.price;

            mGoodsList.clear();
            mGoodsList.add(item);
            getInitData();
            mGoodsAdapter = new OrderConfirmGoodsAdapter(this, mGoodsList);
            mListView.setAdapter(mGoodsAdapter);
        } else if (api.getClass().equals(EcInvoiceContentListApi.class)) {
            // The invoice row is visible only when at least one content option exists. This reply
            // and the invoice status reply both set it, and the later one wins.
            if (mInvoiceContentListModel.contents.size() > 0) {
                mInvoiceView.setVisibility(View.VISIBLE);

            } else {
                mInvoiceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing. Each result type stores its selection and,
        // except address and invoice, re-requests the order price.
        if (resultCode == RESULT_OK) {
            if (requestCode == SHIPPING_REQUEST) {
                // A null vendor leaves the labels unchanged but still sends the price request with
                // a null shipping. A fee under 0.001 is shown as free shipping, matching the price
                // reply.
                mShipping = (SHIPPING_VENDOR) data.getSerializableExtra("shipping");
                if (mShipping != null) {
                    mShippingType.setText(mShipping.name);
                    if (Double.parseDouble(mShipping.fee) < 0.001) {
                        mShippingFeeRmb.setVisibility(View.GONE);
                        mShippingFee.setText(getResources().getString(R.string.no_shipping_fee));
                    } else {
                        mShippingFeeRmb.setVisibility(View.VISIBLE);
                        mShippingFee.setText(Utils.formatBalance(mShipping.fee));
                    }
                }
                mOrderPriceModel.getOrderPrice(this, mShopId, mConsignee, mShipping, mCashgift, mCoupon, mScoretNum.getText().toString().trim(), mOrderProducts, mProDialog.mDialog);

            } else if (requestCode == ADDRESS_REQUEST) {
                mHasShipping = true;
                mAddressView.setVisibility(View.VISIBLE);
                mNoAddressView.setVisibility(View.GONE);
                mConsignee = (CONSIGNEE) data.getSerializableExtra("consignee");
                mName.setText(mConsignee.name);
                mMobile.setText(mConsignee.mobile);
                String address = "";

                for (int i = 0; i < mConsignee.regions.size(); i++) {
                    address += mConsignee.regions.get(i).name;
                }
                mAddress.setText(address + "  " + mConsignee.address);

            } else if (requestCode == CASHGIFT_REQUEST) {
                mCashgift = (CASHGIFT) data.getSerializableExtra("cashgift");
                if (mCashgift != null)
                    mCashgiftType.setText(mCashgift.value + getResources().getString(R.string.bonus_value));
                mOrderPriceModel.getOrderPrice(this, mShopId, mConsignee, mShipping, mCashgift, mCoupon, mScoretNum.getText().toString().trim(), mOrderProducts, mProDialog.mDialog);
            } else if (requestCode == COUPON_REQUEST) {
                // A returned coupon shows its name. No coupon clears the choice and shows the
                // available count from the coupon model's total instead.
                mCoupon = (COUPON) data.getSerializableExtra("coupon");
                if (mCoupon != null){
                    mCouponType.setText(mCoupon.name);
                }else{
                    mCoupon=null;
                    mCouponType.setText(mCouponAvailableListModel.total+getResources().getString(R.string.avalibale_coupon));
                }
                mOrderPriceModel.getOrderPrice(this, mShopId, mConsignee, mShipping, mCashgift, mCoupon, mScoretNum.getText().toString().trim(), mOrderProducts, mProDialog.mDialog);
            } else if (requestCode == INVOICE_REQUEST) {
                // invoice_need false hides the invoice and sets mNeedInvoice to false, so submit
                // sends null invoice fields. When it is true, the three invoice values are stored
                // and the content name is shown if present.
                if (data.getBooleanExtra("invoice_need", false)) {
                    mNeedInvoice = true;
                    mInvoiceContent = (INVOICE_CONTENT) data.getSerializableExtra("invoice_content");
                    mInvoiceTypeS = (INVOICE_TYPE) data.getSerializableExtra("invoice_type");
                    mInvoiceHeader = (String) data.getSerializableExtra("invoice_header");
                    if (mInvoiceContent != null) {
                        mInvoiceType.setText(mInvoiceContent.name);
                    } else {
                        mInvoiceType.setText(getResources().getString(R.string.order_invoice_type));
                    }
                } else {
                    mInvoiceType.setText(getResources().getString(R.string.order_invoice_no));
                    mNeedInvoice = false;
                }

            }
        }
    }

    /**
     * Receives messages posted to the event bus. Every object posted here is cast to Message, and
     * only the one listed message code is handled.
     */
    public void onEvent(Object obj) {
        Message message = (Message) obj;
        switch (message.what) {
            // consignee selected or changed elsewhere
            case 10079:
                mConsignee = (CONSIGNEE) message.obj;
                // A non-null consignee is displayed the same way the list reply does it and
                // enables the shipping row. A null one shows the add-address prompt but leaves
                // mHasShipping unchanged.
                if (mConsignee != null) {
                    mHasShipping = true;
                    mAddressView.setVisibility(View.VISIBLE);
                    mNoAddressView.setVisibility(View.GONE);
                    mName.setText(mConsignee.name);
                    mMobile.setText(mConsignee.mobile);
                    String address = "";
                    for (int i = 0; i < mConsignee.regions.size(); i++) {
                        address += mConsignee.regions.get(i).name;
                    }
                    mAddress.setText(address + "  " + mConsignee.address);
                } else {
                    mAddressView.setVisibility(View.GONE);
                    mNoAddressView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a finished activity is not left registered on
        // the event bus.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of the /checkout page for event tracking. onPause marks its end, so the
        // two calls stay paired on every visit.
        LeancloudUtil.onFragmentStart("/checkout");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/checkout");
    }
}
