/*
 * Shows a product page's shop block: logo, name, counts of all, new and best-selling goods, plus
 * customer-service and visit-shop buttons. After inflation, onFinishInflate opens the user
 * preferences, finds every child view, makes this view the click listener for six areas and
 * applies ThemeCenter text sizes and colours. bindData then stores the SHOP and either hides the
 * view or fills the logo and texts. One onClick switch routes taps: header and visit-shop open
 * ShopHomeActivity, the three count tiles post an event and open GoodsListActivity, and the
 * service row asks before dialling the shop.
 */
package module.brarilia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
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

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsListActivity;
import module.brarilia.activity.ShopHomeActivity;

import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.SHOP;

import uikit.component.ToastUtil;

/**
 * 商品详情页面头部店铺信息View
 */
public class ProductShopInfoView extends LinearLayout implements View.OnClickListener {
	
	private LinearLayout mShopInfo;				// 店铺信息布局
	private LinearLayout mShopInofHeader;		// 店铺信息头部
	private SimpleDraweeView mShopLogo;			// 店铺Logo
	private TextView mShopName;					// 店铺名称		
	private ImageView mShopMore;				// 更多跳转按钮
	private LinearLayout mShopAllProduct;		// 店铺商品布局
	private TextView mShopAllProduct_num;		// 店铺商品
	private TextView mShopAllProduct_title;		// 店铺商品标题
	private LinearLayout mShopNewProduct;		// 新品上架按钮布局
	private TextView mShopNewProduct_num;		// 新品上架数量
	private TextView mShopNewProduct_title;		// 新品上架标题
	private LinearLayout mShopHotProduct;		// 热点商品布局
	private TextView mShopHotProduct_num;		// 热点商品
	private TextView mShopHotProduct_title;		// 热点商品标题
	private LinearLayout mShopCustomerService;	// 店铺客服按钮
	private ImageView mShopCustomerService_image;	// 店铺客服按钮Icon
	private TextView mSHopCustomerService_text;	// 店铺客服按钮文字
	private LinearLayout mLookShop;				// 查看店铺
	private ImageView mLookShop_image;			// 查看店铺Iocn
	private TextView mLookShop_text;			// 查看店铺文字
	
	private Context mContext;
	
	/**
	 * Shop currently shown, replaced by every bindData call and null after bindData(null); each
	 * click handler checks it before reading id or tel.
	 */
	private SHOP mShop;
	/**
	 * Opened in onFinishInflate and read only for the isHD flag that picks the logo size.
	 */
	private SharedPreferences mShared;
	
	/**
	 * The shorter constructors chain to the three-argument one with null attrs and defStyle 0, so
	 * mContext is set on every path.
	 */
	public ProductShopInfoView(Context context) {
		this(context, null);
	}
	
	public ProductShopInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ProductShopInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Done here rather than in the constructor alongside init, so bindData must not run before
		// inflation finishes, or mShared and the child views are still null.
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		init();
	}
	
	private void init () {
		mShopInfo = (LinearLayout) findViewById(R.id.product_detail_shopinfo);
		mShopInofHeader = (LinearLayout) findViewById(R.id.product_detail_shopinfo_header);
		mShopLogo = (SimpleDraweeView) findViewById(R.id.product_detail_shopinfo_image);
		mShopName = (TextView) findViewById(R.id.product_detail_shopinfo_name);
		mShopMore = (ImageView) findViewById(R.id.product_detail_shopinfo_more);
		mShopAllProduct = (LinearLayout) findViewById(R.id.product_detail_shopinfo_allgoods);
		mShopAllProduct_num = (TextView) findViewById(R.id.product_detail_shopinfo_allgoods_num);
		mShopAllProduct_title = (TextView) findViewById(R.id.product_detail_shopinfo_allgoods_title);
		mShopNewProduct = (LinearLayout) findViewById(R.id.product_detail_shopinfo_newproduct);
		mShopNewProduct_num = (TextView) findViewById(R.id.product_detail_shopinfo_newproduct_num);
		mShopNewProduct_title = (TextView) findViewById(R.id.product_detail_shopinfo_newproduct_title);
		mShopHotProduct = (LinearLayout) findViewById(R.id.product_detail_shopinfo_hotproduct);
		mShopHotProduct_num = (TextView) findViewById(R.id.product_detail_shopinfo_hotproduct_num);
		mShopHotProduct_title = (TextView) findViewById(R.id.product_detail_shopinfo_hotproduct_title);
		mShopCustomerService = (LinearLayout) findViewById(R.id.product_detail_shopinfo_customer_service);
		mShopCustomerService_image = (ImageView) findViewById(R.id.product_detail_shopinfo_customer_service_image);
		mSHopCustomerService_text = (TextView) findViewById(R.id.product_detail_shopinfo_customer_service_text);
		mLookShop = (LinearLayout) findViewById(R.id.product_detail_shopinfo_look_shop);
		mLookShop_image = (ImageView) findViewById(R.id.product_detail_shopinfo_look_shop_image);
		mLookShop_text = (TextView) findViewById(R.id.product_detail_shopinfo_look_shop_text);
		
		// All six areas share this object as listener; onClick tells them apart by view id, so
		// these ids must match the case labels.
		mShopInofHeader.setOnClickListener(this);
		mShopAllProduct.setOnClickListener(this);
		mShopNewProduct.setOnClickListener(this);
		mShopHotProduct.setOnClickListener(this);
		mShopCustomerService.setOnClickListener(this);
		mLookShop.setOnClickListener(this);
		
		// Count numbers get the H1 size and normal text colour, their titles H5 with the light
		// colour, and the two button labels H4.
		mShopName.setTextSize(ThemeCenter.getInstance().getH2Size());
		mShopName.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShopAllProduct_num.setTextSize(ThemeCenter.getInstance().getH1Size());
		mShopAllProduct_num.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShopAllProduct_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mShopAllProduct_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mShopNewProduct_num.setTextSize(ThemeCenter.getInstance().getH1Size());
		mShopNewProduct_num.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShopNewProduct_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mShopNewProduct_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mShopHotProduct_num.setTextSize(ThemeCenter.getInstance().getH1Size());
		mShopHotProduct_num.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShopHotProduct_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mShopHotProduct_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mSHopCustomerService_text.setTextSize(ThemeCenter.getInstance().getH4Size());
		mSHopCustomerService_text.setTextColor(ThemeCenter.getInstance().getTextColor());
		mLookShop_text.setTextSize(ThemeCenter.getInstance().getH4Size());
		mLookShop_text.setTextColor(ThemeCenter.getInstance().getTextColor());
	}
	
	/**
	 * A null shop hides the whole block with GONE but leaves the previous texts and logo in place;
	 * only a non-null shop refreshes them.
	 */
	public void bindData(SHOP shop) {
		this.mShop = shop;
		if (this.mShop != null) {
			this.setVisibility(View.VISIBLE);
			initShopIngo();
		} else {
			this.setVisibility(View.GONE);
		}
	}
	
	private void initShopIngo() {
		// isHD defaults to true when the key is absent, so the large logo is used unless the
		// preference is stored as false.
		if (mShared.getBoolean("isHD", true)) {
			// A logo URL counts only if both the logo object and the string are non-null and
			// non-empty; for example logo.large equal to "" falls through to the bundled store
			// icon, centred inside without scaling up.
			if (mShop.logo != null && mShop.logo.large != null && mShop.logo.large.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(mShopLogo, mShop.logo.large);
			} else {
				mShopLogo.setImageBitmap(ThemeCenter.getInstance().getStoreBigIcon());
				mShopLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		} else {
			// The low-resolution path mirrors the one above but uses the thumb URL and a different
			// fallback icon.
			if (mShop.logo != null && mShop.logo.thumb != null && mShop.logo.thumb.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(mShopLogo, mShop.logo.thumb);
			} else {
				mShopLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
				mShopLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}
		mShopName.setText(mShop.name);
		// Concatenating with an empty string turns each count into text, which keeps setText from
		// treating a number as a string resource id.
		mShopAllProduct_num.setText(""+mShop.product_num);
		mShopNewProduct_num.setText(""+mShop.latest_product_num);
		mShopHotProduct_num.setText(""+mShop.best_sellers_num);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.product_detail_shopinfo_header :	// 头部布局跳转商铺页面
			if (mShop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			Intent shopHomeIntent1 = new Intent(mContext, ShopHomeActivity.class);
			shopHomeIntent1.putExtra("shop_id", mShop.id);
			mContext.startActivity(shopHomeIntent1);
			((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		// The tracking event with what 20006 is posted before the null check, so it fires even
		// when no shop is bound.
		case R.id.product_detail_shopinfo_allgoods :	// 所有商品
			Message allGoodsMsg = new Message();
			allGoodsMsg.what = 20006;
			allGoodsMsg.obj = "click/product/all";
			EventBus.getDefault().post(allGoodsMsg);
			// With no shop, a toast is shown and break skips navigation; the same guard appears in
			// every case.
			if (mShop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			Intent goodslistIntent = new Intent(mContext, GoodsListActivity.class);
			goodslistIntent.putExtra("shop_id", mShop.id);
			goodslistIntent.putExtra("title", mContext.getResources().getString(R.string.all_goods));
			mContext.startActivity(goodslistIntent);
			break;
		case R.id.product_detail_shopinfo_newproduct :	// 新品跳转
			Message newProductMsg = new Message();
			newProductMsg.what = 20006;
			newProductMsg.obj = "click/product/new";
			EventBus.getDefault().post(newProductMsg);
			if (mShop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			Intent newProductListIntent = new Intent(mContext, GoodsListActivity.class);
			newProductListIntent.putExtra("shop_id", mShop.id);
			// The new-products and hot-products lists use the same GoodsListActivity and the same
			// "shop_new" extra, differing only in the sort key (DATE here, SALE below) and the
			// title.
			newProductListIntent.putExtra("shop_new", ENUM_SORT_KEY.DATE.value());
			newProductListIntent.putExtra("title", mContext.getResources().getString(R.string.new_product));
			mContext.startActivity(newProductListIntent);
			break;
		case R.id.product_detail_shopinfo_hotproduct :	// 热点跳转
			Message hotProductMsg = new Message();
			hotProductMsg.what = 20006;
			hotProductMsg.obj = "click/product/hot";
			EventBus.getDefault().post(hotProductMsg);
			if (mShop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			Intent hotProductListIntent = new Intent(mContext, GoodsListActivity.class);
			hotProductListIntent.putExtra("shop_id", mShop.id);
			hotProductListIntent.putExtra("shop_new", ENUM_SORT_KEY.SALE.value());
			hotProductListIntent.putExtra("title", mContext.getResources().getString(R.string.sales_promotion));
			mContext.startActivity(hotProductListIntent);
			break;
		case R.id.product_detail_shopinfo_customer_service :	// 客服电话
			if (mShop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			// The shop's number is shown as the dialog message; the confirm handler below reads
			// mShop.tel again when tapped rather than this captured value.
			final String tel = mShop.tel;
			final ShopDialog mDialog = new ShopDialog(mContext, getResources()
					.getString(R.string.make_a_phone_call),
					"" + tel, getResources().getString(R.string.cancel), 
					getResources().getString(R.string.confirm));
			// Only the title is made bold; the dialog's texts come from the constructor arguments
			// above.
			mDialog.dialog_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			mDialog.dialog_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.dialog_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the ACTION_CALL intent starts, which on
					// Android dials the tel: URI directly instead of opening the dialler.
					mDialog.dismiss();
					Intent call = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + mShop.tel));
					mContext.startActivity(call);
				}
			});
			mDialog.show();
			break;
		case R.id.product_detail_shopinfo_look_shop :	// 查看店铺
			if (mShop == null) {
				ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.this_shop_information_is_null));
				break;
			}
			// Same navigation as the header case, including the slide-from-right transition
			// applied on the context cast to Activity.
			Intent shopHomeIntent2 = new Intent(mContext, ShopHomeActivity.class);
			shopHomeIntent2.putExtra("shop_id", mShop.id);
			mContext.startActivity(shopHomeIntent2);
			((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
}
