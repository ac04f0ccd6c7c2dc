/*
 * Renders one shop group of the shopping cart: a header with a select toggle, shop icon and name,
 * above a non-scrolling list of that group's goods. Inflation triggers the child-view lookup, and
 * bindData then fills the row from a CART_GOODS_GROUP, reusing one adapter across binds. While
 * attached, the row listens on the event bus for goods removal and amount changes, patches the
 * bound group and refreshes the list. Shop selection is read from and written to CartDataCenter's
 * selection map, keyed by shop id.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;
import module.brarilia.adapter.ShopCartGoodsAdapter;
import module.brarilia.model.CartDataCenter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;

/**
 * 功能：商品总列表item view
 */

public class ShopCartCellView extends LinearLayout implements View.OnClickListener{
    /**
     * Kept for creating the adapter, logging analytics and navigating to the shop home.
     */
    private Context mContext;

    private ImageView mChoice;

    private SimpleDraweeView mIcon;

    private LinearLayout mShop;

    private TextView mName;

    private ImageView mMore;

    private NoScrollListView mListView;

    private ShopCartGoodsAdapter mAdapter;
    /**
     * Group from the last bindData call; onEvent and onClick read it, so they rely on bindData
     * having run first.
     */
    private CART_GOODS_GROUP mCart;

    public ShopCartCellView(Context context){
        super(context);
        mContext = context;
    }

    public ShopCartCellView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShopCartCellView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Child views only exist once inflation completes, so the lookups run here rather than in the
     * constructors.
     */
    @Override protected void onFinishInflate(){
        super.onFinishInflate();
        init();
    }

    private void init(){
        mChoice = (ImageView) findViewById(R.id.shop_cart_item_choice);
        mIcon = (SimpleDraweeView) findViewById(R.id.shop_cart_item_icon);
        mShop = (LinearLayout) findViewById(R.id.shop_cart_item_shop);
        mName = (TextView) findViewById(R.id.shop_cart_item_name);
        mMore = (ImageView) findViewById(R.id.shop_cart_item_more);
        mListView = (NoScrollListView) findViewById(R.id.shop_cart_goods_list);
        mChoice.setOnClickListener(this);
        mShop.setOnClickListener(this);

        // Theme styling is applied once per inflation, not on every bind.
        mName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());

        // A configured theme icon path takes precedence; otherwise the bundled shop drawable is
        // shown.
        if(ThemeCenter.getInstance().getShopIconPath() != null) {
            ImageLoaderUtils.getInstance().setImage(mIcon, ThemeCenter.getInstance().getShopIconPath());
        }
        else{
            mIcon.setImageResource(R.drawable.c0_commodity_list_shop);
        }
    }

    public void bindData(CART_GOODS_GROUP cart){
        mCart = cart;

        // When the shop or its name is null, setText is skipped and the text already shown stays.
        if(mCart.shop != null && mCart.shop.name != null) {
            mName.setText(mCart.shop.name);
        }

        // The first bind creates and attaches the adapter; later binds of a reused row swap the
        // group and goods list into that same adapter and notify it.
        if(mAdapter == null) {
            mAdapter = new ShopCartGoodsAdapter(mContext, mCart.goods, mCart);
            mListView.setAdapter(mAdapter);
        }
        else{
            mAdapter.setCart(mCart);
            mAdapter.dataList = mCart.goods;
            mAdapter.notifyDataSetChanged();
        }

        // Shows the checked icon only when the map holds this shop id mapped to true; for example,
        // a missing key, a false value, or a null shop or id all show unchecked.
        if(mCart.shop != null && mCart.shop.id != null) {
            if (CartDataCenter.getInstance().getSelectShopMap().containsKey(mCart.shop.id)) {
                if (CartDataCenter.getInstance().getSelectShopMap().get(mCart.shop.id)) {
                    mChoice.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());
                } else {
                    mChoice.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
                }
            } else {
                mChoice.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
            }
        }
        else{
            mChoice.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
        }

    }

    /**
     * Every attached row receives each post; only a row whose group holds a matching goods id
     * changes its data, but every row refreshes its adapter.
     */
    public void onEvent(Object msg) {
        Message message = (Message) msg;
        // 10066: goods removed from the cart
        if(message.what == 10066){
            CART_GOODS goods = (CART_GOODS) message.obj;
            // Goods are matched by id, and only the first match is removed; the break stops
            // iteration after the list has shifted.
            for(int i=0; i<mCart.goods.size(); i++){
                if(mCart.goods.get(i).id.equals(goods.id)){
                    mCart.goods.remove(i);
                    break;
                }
            }

            if(mAdapter != null) {
                mAdapter.setCart(mCart);
                mAdapter.dataList = mCart.goods;
                mAdapter.notifyDataSetChanged();
            }

        }
        // 10065: goods amount changed, new amount in arg1
        else if(message.what == 10065){
            CART_GOODS goods = (CART_GOODS) message.obj;
            int amount = message.arg1;
            // Only the first item with a matching id gets the new amount; with no match the list
            // is left as is.
            for(int i=0; i<mCart.goods.size(); i++){
                if(mCart.goods.get(i).id.equals(goods.id)){
                    mCart.goods.get(i).amount = amount;
                    break;
                }
            }

            if(mAdapter != null) {
                mAdapter.setCart(mCart);
                mAdapter.dataList = mCart.goods;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Registering on attach and unregistering on detach limits events to rows on screen; the
     * isregister check avoids registering twice when a row is reattached.
     */
    @Override protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        if(EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // A true entry calls unChoiceShop, while a false or absent entry calls choiceShop with
            // this group; the icon is swapped here without rebinding. With a null shop or id the
            // click does nothing.
            case R.id.shop_cart_item_choice:{
                if(mCart.shop != null && mCart.shop.id != null) {
                    if (CartDataCenter.getInstance().getSelectShopMap().containsKey(mCart.shop.id)) {
                        if (CartDataCenter.getInstance().getSelectShopMap().get(mCart.shop.id)) {
                            CartDataCenter.getInstance().unChoiceShop();
                            mChoice.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
                        } else {
                            CartDataCenter.getInstance().choiceShop(mCart);
                            mChoice.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());
                        }
                    } else {
                        CartDataCenter.getInstance().choiceShop(mCart);
                        mChoice.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());
                    }
                }
            }
            break;

            case R.id.shop_cart_item_shop:{
                // Navigation is available only when B2B2C is enabled, and the analytics event is
                // logged before the shop check.
                if(AppDataCenter.getInstance().isB2B2CEnable()) {
                    LeancloudUtil.onEvent(mContext, "/cart", "click/shop");

                    if(mCart.shop != null) {
                        BrariLia.getInstance().toShopHome(mContext, mCart.shop.id);
                    }
                }

            }
            break;

        }
    }
}
