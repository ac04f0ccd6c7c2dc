/*
 * Lists the goods of an order, one row per ORDER_GOODS, reusing the order confirmation row layout.
 * Rows are inflated and styled once and cached in a ViewHolder tag. Each bind sets the image,
 * name, specification, price and total amount, and installs a click listener. The goToGoodsDetail
 * flag, fixed at construction, decides what a tap opens: GoodsDetailActivity for the product, or
 * OrderDetailActivity for orderId and mTabType.
 */
package module.brarilia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.helper.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;
import module.tradecore.activity.OrderDetailActivity;

import brarilia.protocol.ORDER_GOODS;

/**
 * 详情页的购买商品Adapter
 * 
 */
@SuppressLint("InflateParams")
public class OrderDetailItemAdapter extends BaseAdapter {
	private Context mContext = null;
	public ArrayList<ORDER_GOODS> list = null;
	private LayoutInflater inflater = null;
	public SharedPreferences shared;
	/**
	 * Passed to OrderDetailActivity on tap, together with mTabType, when goToGoodsDetail is false.
	 */
	public String orderId;
	public int mTabType;
	private boolean goToGoodsDetail;

	public OrderDetailItemAdapter(Context context, ArrayList<ORDER_GOODS> list,
			String orderId, int tabType, boolean goToGoodsDetail) {
		this.list = list;
		this.orderId = orderId;
		mTabType = tabType;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
		this.goToGoodsDetail = goToGoodsDetail;
	}

	public static class ViewHolder {
		private SimpleDraweeView mImage = null;
		private TextView mTitle = null;
		private TextView mProperty = null;
		private TextView mPrice = null;
		private TextView mCount = null;
		private ImageView mLabel;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.order_confirm_goods_item, null);
			holder.mImage = (SimpleDraweeView) convertView
					.findViewById(R.id.order_confirm_goods_item_image);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.order_confirm_goods_item_title);
			holder.mProperty = (TextView) convertView
					.findViewById(R.id.order_confirm_goods_item_property);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.order_confirm_goods_item_price);
			holder.mCount = (TextView) convertView
					.findViewById(R.id.order_confirm_goods_item_count);
			holder.mLabel = (ImageView) convertView
					.findViewById(R.id.order_confirm_goods_item_label);
			holder.mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mProperty.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mProperty.setTextColor(ThemeCenter.getInstance()
					.getTextLightColor());
			holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.mPrice.setTextColor(ThemeCenter.getInstance()
					.getProminentColor());
			holder.mCount.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.mCount.setTextColor(ThemeCenter.getInstance()
					.getTextLightColor());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ORDER_GOODS info = list.get(position);
		// The shared layout has a promo label, and this list hides it on every bind.
		holder.mLabel.setVisibility(View.GONE);
		// The photo choice matches the confirm screen: isHD defaults to true and selects large
		// over thumb. A missing product, an empty photo list, a null first photo or an empty URL
		// shows the default icon instead. Loading goes through ImageLoaderUtils.
		if (shared.getBoolean("isHD", true)) {
			if (info.product != null && info.product.photos.size() > 0
					&& info.product.photos.get(0) != null
					&& info.product.photos.get(0).large.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage, info.product.photos.get(0).large);
			} else {
				holder.mImage.setImageBitmap(ThemeCenter.getInstance()
						.getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		} else {
			if (info.product != null && info.product.photos.size() > 0
					&& info.product.photos.get(0) != null
					&& info.product.photos.get(0).thumb.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage,info.product.photos.get(0).thumb);
			} else {
				holder.mImage.setImageBitmap(ThemeCenter.getInstance()
						.getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}
		// Each item must have a product here, since its name is read directly. A null property
		// becomes an empty string through replaceBlank.
		holder.mTitle.setText(info.product.name);
		holder.mProperty.setVisibility(View.VISIBLE);
		holder.mProperty.setText(replaceBlank(info.property) + " ");
		// product_price is formatted by Utils.formatBalance after the RMB_one prefix. The count
		// uses the × sign with total_amount.
		holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one)
				+ Utils.formatBalance(info.product_price));
		holder.mCount.setText("×" + info.total_amount);
		// Each bind replaces the previous listener, so a recycled row opens the item it currently
		// shows. info is final so the listener can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mContext is cast to Activity for the slide transition, so the adapter must be
				// built with an Activity context. The goods detail screen receives product_id; the
				// order detail screen receives order_id and tab_type.
				if (goToGoodsDetail) {
					// 跳转到商品详情页
					Intent intent = new Intent(mContext,
							GoodsDetailActivity.class);
					intent.putExtra("product_id", info.product.id);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				} else {
					Intent intent = new Intent(mContext,
							OrderDetailActivity.class);
					intent.putExtra("order_id", orderId);
					intent.putExtra("tab_type", mTabType);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		});
		return convertView;
	};

	/**
	 * Strips whitespace the same way as OrderConfirmGoodsAdapter.replaceBlank: "Red / XL" becomes
	 * "Red/XL", and null becomes an empty string.
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
}
