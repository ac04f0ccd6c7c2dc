/*
 * Lists the cart goods on the order confirmation screen, one row per CART_GOODS with image, name,
 * specification, price and quantity. Rows are inflated once, with their views cached in a
 * ViewHolder tag and styled from ThemeCenter. Each bind then fills the row from its item. The isHD
 * flag in the user-data preferences picks the large or the thumb photo. The static replaceBlank
 * strips whitespace from the specification text.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brarilia.protocol.CART_GOODS;

/**
 * 确认订单页面的购买商品Adapter
 * 
 */
public class OrderConfirmGoodsAdapter extends BaseAdapter {
	private Context mContext = null;
	public List<CART_GOODS> list = null;
	private LayoutInflater inflater = null;
	/**
	 * Opened from the user-data preferences file in the constructor and read on every bind for the
	 * isHD flag.
	 */
	public SharedPreferences shared;

	public OrderConfirmGoodsAdapter(Context context, List<CART_GOODS> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		shared = mContext.getSharedPreferences(
				UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	public static class ViewHolder {
		private SimpleDraweeView mImage = null;
		private TextView mTitle = null;
		private TextView mProperty = null;
		private TextView mPrice = null;
		private TextView mCount = null;
		private ImageView mLabel = null;
	}

	@Override
	public int getCount() {
		return list.size();
	};

	@Override
	public Object getItem(int position) {
		return list.get(position);
	};

	@Override
	public long getItemId(int position) {
		return position;
	};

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
			holder.mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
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
			// The activity label bitmap is set once here; each bind only toggles its visibility.
			holder.mLabel.setImageBitmap(ThemeCenter.getInstance()
					.getActivityLabel());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CART_GOODS info = list.get(position);
		// isHD defaults to true when unset, so the large photo is used unless the flag was stored
		// as false. The row falls back to the theme's default icon, centered and never scaled up,
		// in four cases: a null product, no photos, a null first photo, or an empty chosen URL.
		if (shared.getBoolean("isHD", true)) {
			if (info.product != null && info.product.photos.size() > 0
					&& info.product.photos.get(0) != null
					&& info.product.photos.get(0).large.length() > 0) {
				holder.mImage.setImageURI(Uri.parse(info.product.photos.get(0).large));
			} else {
				holder.mImage.setImageBitmap(ThemeCenter.getInstance()
						.getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		} else {
			if (info.product != null && info.product.photos.size() > 0
					&& info.product.photos.get(0) != null
					&& info.product.photos.get(0).thumb.length() > 0) {
				holder.mImage.setImageURI(Uri.parse(info.product.photos.get(0).thumb));
			} else {
				holder.mImage.setImageBitmap(ThemeCenter.getInstance()
						.getDefaultPictureIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}

		}
		// The label shows only when the product has promos, and the title then gets four leading
		// spaces. The other branch resets both for recycled rows. A null product gives an empty
		// title.
		if (info.product != null && info.product.promos.size() > 0) {
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mTitle.setText("    " + info.product.name);
		} else {
			holder.mLabel.setVisibility(View.GONE);
			holder.mTitle.setText(info.product != null ? info.product.name : "");
		}
		// info.property is read directly, so it must be set. An empty value makes the row
		// INVISIBLE, which keeps its space. replaceBlank turns "Color: Red" into "Color:Red".
		if (info.property.length() != 0) {
			holder.mProperty.setVisibility(View.VISIBLE);
			holder.mProperty.setText(replaceBlank(info.property) + " ");
		} else {
			holder.mProperty.setVisibility(View.INVISIBLE);
		}
		// The item's own price wins, and the product's current_price is the fallback. When neither
		// is present, the text is cleared so a recycled row keeps no old price. Both prices get
		// the RMB_one prefix and are formatted by Utils.formatBalance.
		if (!TextUtils.isEmpty(info.price)) {
			holder.mPrice.setText(mContext.getResources().getString(
					R.string.RMB_one)
					+ Utils.formatBalance(info.price));
		} else if (info.product != null
				&& !TextUtils.isEmpty(info.product.current_price)) {
			holder.mPrice.setText(mContext.getResources().getString(
					R.string.RMB_one)
					+ Utils.formatBalance(info.product.current_price));

		} else {
			holder.mPrice.setText("");
		}

		holder.mCount.setText("x" + info.amount);
		return convertView;
	};

	/**
	 * Removes every whitespace character, because the \s* alternative already covers tabs and line
	 * breaks. Its empty matches leave other text untouched. A null input gives an empty string.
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
