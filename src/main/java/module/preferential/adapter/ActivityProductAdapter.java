/*
 * Fills each grid cell with one product from a shared list: a photo, its name, current price and a
 * sales line, and opens the goods detail screen when the cell is tapped. getView reuses recycled
 * cells through a ViewHolder kept in the view tag. Theme colours and sizes are applied only when a
 * cell is first inflated, while the per-item data is rebound on every call. Whether the large or
 * thumb photo is used follows a flag read from the user preferences on each bind, so a changed
 * setting shows on the next redraw.
 */
package module.preferential.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;

import brarilia.protocol.PRODUCT;

public class ActivityProductAdapter extends BaseAdapter {
	/**
	 * Read directly by getCount, getItem and getView and never copied, so it must not be null; a
	 * caller may replace it before calling notifyDataSetChanged.
	 */
	public ArrayList<PRODUCT> list;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Opened once in the constructor; getView reads the "isHD" flag from it on every bind.
	 */
	private final SharedPreferences shared;
	public static class ViewHolder {
		public LinearLayout item;
		public SimpleDraweeView image;
		public ImageView labal;
		public TextView title;
		public TextView price;
		public TextView count;

	}

	public ActivityProductAdapter(Context context, ArrayList<PRODUCT> list) {
		this.list = list;
		mContext = context;
		inflater = LayoutInflater.from(context);
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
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
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_product_item, null);
			holder.item = (LinearLayout) convertView.findViewById(R.id.activity_product_item);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.activity_product_item_image);
			holder.labal = (ImageView) convertView.findViewById(R.id.activity_product_item_label);
			holder.title = (TextView) convertView.findViewById(R.id.activity_product_item_title);
			holder.price = (TextView) convertView.findViewById(R.id.activity_product_item_price);
			holder.count = (TextView) convertView.findViewById(R.id.activity_product_item_count);
			// Theme styling is the same for every product, so it is set only on first inflation
			// and recycled cells keep it.
			holder.labal.setImageBitmap(ThemeCenter.getInstance().getActivityLabel());
			holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			holder.price.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.count.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.count.setTextSize(ThemeCenter.getInstance().getH5Size());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Margins are set on every bind because a recycled cell may have held an item of the other
		// parity. Odd positions get 2dp on the left and even ones 2dp on the right, both with 5dp
		// at the bottom, so positions 0 and 1 side by side end up 4dp apart. The cast requires the
		// item view's layout params to be LinearLayout params.
		if (position % 2 == 1) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.item.getLayoutParams();
			layoutParams.setMargins(Utils.dip2px(mContext, 2), 0, 0, Utils.dip2px(mContext, 5));
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.item.getLayoutParams();
			layoutParams.setMargins(0, 0, Utils.dip2px(mContext, 2), Utils.dip2px(mContext, 5));
		}
		final PRODUCT product = list.get(position);

		// Defaults to true when the key was never written, so the large photo is used unless the
		// setting was stored as false.
		boolean isHD = shared.getBoolean("isHD", true);
		if (isHD) {
			// Only the first photo is shown; the theme's default icon is used when there are no
			// photos, the first is null or its URL is empty.
			if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).large.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).large);
			} else {
				holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		} else {
			if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).thumb.length() > 0) {
				ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).thumb);
			} else {
				holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}
		holder.title.setText("      " + product.name);
		holder.price.setText(mContext.getString(R.string.RMB_one) + product.current_price);
		String financial_market_info = product.sales_count + mContext.getString(R.string.people_payment_on);

		holder.count.setText(financial_market_info);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts a tagged event on the bus before opening the detail screen with this
				// product's id; the captured product is the one bound at this position.
				Message message = new Message();
				message.what = 20003;
				message.obj = "click/product";
				EventBus.getDefault().post(message);
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("product_id", product.id);
				mContext.startActivity(intent);
			
			}
		});

		return convertView;
	}

}
