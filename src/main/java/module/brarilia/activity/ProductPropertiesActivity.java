package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;
import module.brarilia.adapter.ProductPropertiesChildAdapter;
import module.brarilia.model.PropertiesDataCenter;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_STOCK;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * 商品属性选择: the sheet over the product detail where the user picks a spec and a quantity, then
 * adds to the cart or buys now. The choice goes back to the detail on the bus: 10045 (add to the
 * cart) or 10077 (only the choice); buy now opens the order confirmation for this one product.
 * Extras: "product" (PRODUCT), "button_type" (1 from the spec row, 2 add to cart, 3 buy now),
 * "product_property" (the current choice) and "product_count".
 */
public class ProductPropertiesActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_SELECT = 1;
    public static final int TYPE_ADD_CART = 2;
    public static final int TYPE_BUY = 3;

    private PRODUCT mProduct;
    private int mButtonType;
    private int mCount = 1;

    private SimpleDraweeView mImage;
    private TextView mPrice;
    private TextView mStock;
    private TextView mSelected;
    private TextView mCountText;
    private TextView mAddCart;
    private TextView mBuy;
    private NoScrollListView mListView;
    private ProductPropertiesChildAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_properties_activity);
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        mProduct = (PRODUCT) getIntent().getSerializableExtra("product");
        mButtonType = getIntent().getIntExtra("button_type", TYPE_SELECT);
        mCount = getIntent().getIntExtra("product_count", 1);
        if (mCount < 1) {
            mCount = 1;
        }

        mImage = (SimpleDraweeView) findViewById(R.id.product_properties_image);
        mPrice = (TextView) findViewById(R.id.product_properties_price);
        mStock = (TextView) findViewById(R.id.product_properties_stock);
        mSelected = (TextView) findViewById(R.id.product_properties_selected);
        mCountText = (TextView) findViewById(R.id.product_properties_count);
        mAddCart = (TextView) findViewById(R.id.product_properties_add_cart);
        mBuy = (TextView) findViewById(R.id.product_properties_buy);
        mListView = (NoScrollListView) findViewById(R.id.product_properties_list);

        findViewById(R.id.product_properties_outside).setOnClickListener(this);
        findViewById(R.id.product_properties_close).setOnClickListener(this);
        findViewById(R.id.product_properties_minus).setOnClickListener(this);
        findViewById(R.id.product_properties_plus).setOnClickListener(this);
        mAddCart.setOnClickListener(this);
        mBuy.setOnClickListener(this);

        // From the add button only adding is offered, from the buy button only buying; the spec
        // row offers both.
        if (mButtonType == TYPE_ADD_CART) {
            mBuy.setVisibility(View.GONE);
        } else if (mButtonType == TYPE_BUY) {
            mAddCart.setVisibility(View.GONE);
        }

        // A fresh selection state for this product, seeded with the choice the detail holds.
        PropertiesDataCenter dataCenter = new PropertiesDataCenter();
        dataCenter.initAllAttrIds(mProduct.stock);
        List<PRODUCT_SELECT_ATTACHMENT> chosen = (List<PRODUCT_SELECT_ATTACHMENT>) getIntent().getSerializableExtra("product_property");
        if (chosen != null && chosen.size() > 0) {
            dataCenter.addAllAttachmentList(chosen);
            dataCenter.addAllIds();
            dataCenter.initSelectionMap();
        }

        if (mProduct.photos.size() > 0 && !TextUtils.isEmpty(mProduct.photos.get(0).thumb)) {
            ImageLoaderUtils.getInstance().setImage(mImage, mProduct.photos.get(0).thumb);
        }

        mAdapter = new ProductPropertiesChildAdapter(this, mProduct.properties, mProduct.stock, mProduct);
        mListView.setAdapter(mAdapter);
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_properties_outside:
            case R.id.product_properties_close:
                close();
                break;
            case R.id.product_properties_minus:
                if (mCount > 1) {
                    mCount--;
                    refresh();
                }
                break;
            case R.id.product_properties_plus:
                if (mCount < getStock()) {
                    mCount++;
                    refresh();
                } else {
                    ToastUtil.toastShow(this, getString(R.string.properties_too_many));
                }
                break;
            case R.id.product_properties_add_cart:
                if (check()) {
                    Message message = new Message();
                    message.what = 10045;
                    Bundle bundle = getChoice();
                    bundle.putBoolean("add_cart", true);
                    message.setData(bundle);
                    EventBus.getDefault().post(message);
                    finishSheet();
                }
                break;
            case R.id.product_properties_buy:
                if (check()) {
                    sendChoice();
                    Intent intent = new Intent(this, OrderConfirmActivty.class);
                    intent.putExtra(OrderConfirmActivty.TYPE, OrderConfirmActivty.TYPE_FROM_GOODS);
                    ArrayList<CART_GOODS> goods = new ArrayList<>();
                    goods.add(getCartGoods());
                    intent.putExtra(OrderConfirmActivty.CART, goods);
                    intent.putExtra(OrderConfirmActivty.SHOP_ID, mProduct.shop);
                    intent.putExtra(OrderConfirmActivty.ATTACHMENT, getAttributes());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEvent(Object event) {
        if (!(event instanceof Message)) {
            return;
        }
        Message message = (Message) event;
        if (message.what == 10064) { // 属性改变: redraw the tags and the spec's price and stock
            mAdapter.notifyDataSetChanged();
            refresh();
        } else if (message.what == 10029) { // 清除商品属性界面
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Closing keeps the choice: the detail shows it on its spec row.
     */
    private void close() {
        sendChoice();
        finishSheet();
    }

    private void finishSheet() {
        finish();
        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }

    private void sendChoice() {
        Message message = new Message();
        message.what = 10077;
        message.setData(getChoice());
        EventBus.getDefault().post(message);
    }

    private Bundle getChoice() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("property", getAttachments());
        bundle.putInt("num", mCount);
        return bundle;
    }

    /**
     * The chosen attributes, in the order of the product's properties.
     */
    private ArrayList<PRODUCT_SELECT_ATTACHMENT> getAttachments() {
        return new ArrayList<PRODUCT_SELECT_ATTACHMENT>(PropertiesDataCenter.getInstance().getAttachmentList(mProduct));
    }

    private ArrayList<PRODUCT_ATTRIBUTE> getAttributes() {
        ArrayList<PRODUCT_ATTRIBUTE> attributes = new ArrayList<>();
        for (PRODUCT_SELECT_ATTACHMENT attachment : getAttachments()) {
            attributes.add(attachment.attribute);
        }
        return attributes;
    }

    /**
     * The stock entry of the chosen single-select attributes ("a|b" in property order), or null
     * while one is not chosen or the product has no such entry.
     */
    private PRODUCT_STOCK getMatchedStock() {
        String key = "";
        List<PRODUCT_SELECT_ATTACHMENT> attachments = getAttachments();
        for (PRODUCT_PROPERTY property : mProduct.properties) {
            if (property.is_multiselect) {
                continue;
            }
            String attrId = null;
            for (PRODUCT_SELECT_ATTACHMENT attachment : attachments) {
                if (property.id.equals(attachment.propertiesId)) {
                    attrId = attachment.attribute.id;
                }
            }
            if (attrId == null) {
                return null;
            }
            key += (key.length() > 0 ? "|" : "") + attrId;
        }
        for (PRODUCT_STOCK stock : mProduct.stock) {
            if (key.equals(stock.goods_attr)) {
                return stock;
            }
        }
        return null;
    }

    /**
     * Units of the chosen spec: the matching stock entry's, else (no spec chosen yet, or a
     * product without stock entries) the product's whole stock.
     */
    private int getStock() {
        PRODUCT_STOCK stock = getMatchedStock();
        if (stock != null) {
            return stock.stock_number;
        }
        if (mProduct.stock.size() > 0 && isAllChosen()) {
            // every property chosen, but no entry for that combination: none to be had
            return 0;
        }
        return mProduct.good_stock;
    }

    /**
     * Unit price of the chosen spec: the matching stock entry's price, else the product's own.
     */
    private String getPrice() {
        PRODUCT_STOCK stock = getMatchedStock();
        if (stock != null && !TextUtils.isEmpty(stock.goods_attr_price)) {
            return stock.goods_attr_price;
        }
        if (!TextUtils.isEmpty(mProduct.current_price)) {
            return mProduct.current_price;
        }
        return mProduct.price;
    }

    private boolean isAllChosen() {
        return getUnchosen() == null;
    }

    /**
     * The first single-select property with attributes that has no choice, or null.
     */
    private PRODUCT_PROPERTY getUnchosen() {
        List<PRODUCT_SELECT_ATTACHMENT> attachments = getAttachments();
        for (PRODUCT_PROPERTY property : mProduct.properties) {
            if (property.is_multiselect || property.attrs.size() == 0) {
                continue;
            }
            boolean chosen = false;
            for (PRODUCT_SELECT_ATTACHMENT attachment : attachments) {
                if (property.id.equals(attachment.propertiesId)) {
                    chosen = true;
                }
            }
            if (!chosen) {
                return property;
            }
        }
        return null;
    }

    /**
     * Adding and buying need a signed-in user, a complete choice and enough stock of it.
     */
    private boolean check() {
        if (!SESSION.getInstance().getIsLogin()) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            return false;
        }
        PRODUCT_PROPERTY unchosen = getUnchosen();
        if (unchosen != null) {
            ToastUtil.toastShow(this, getString(R.string.properties_choose, unchosen.name));
            return false;
        }
        int stock = getStock();
        if (stock <= 0) {
            ToastUtil.toastShow(this, getString(R.string.properties_sold_out));
            return false;
        }
        if (mCount > stock) {
            ToastUtil.toastShow(this, getString(R.string.properties_too_many));
            return false;
        }
        return true;
    }

    private String getChosenNames() {
        String names = "";
        for (PRODUCT_SELECT_ATTACHMENT attachment : getAttachments()) {
            names += (names.length() > 0 ? " " : "") + attachment.attribute.attr_name;
        }
        return names;
    }

    /**
     * The one goods of a buy-now order: the product, the amount, the chosen names, the stock
     * entry's id (the order screen looks the price up by it) and the unit price.
     */
    private CART_GOODS getCartGoods() {
        CART_GOODS goods = new CART_GOODS();
        goods.product = mProduct;
        goods.amount = mCount;
        goods.property = getChosenNames();
        PRODUCT_STOCK stock = getMatchedStock();
        goods.attrs = stock != null ? stock.id : null;
        goods.attr_stock = getStock();
        goods.price = getPrice();
        return goods;
    }

    private void refresh() {
        mPrice.setText(getString(R.string.RMB_one) + Utils.formatBalance(getPrice()));
        mStock.setText(getString(R.string.properties_stock, getStock()));
        PRODUCT_PROPERTY unchosen = getUnchosen();
        if (unchosen != null) {
            mSelected.setText(getString(R.string.properties_choose, unchosen.name));
        } else {
            mSelected.setText(getString(R.string.selected) + getChosenNames());
        }
        mCountText.setText(String.valueOf(mCount));
    }
}
