/*
 * Fills a home-page grid with brand logos and shows at most the first eight brands of the list.
 * Rows are recycled through a ViewHolder tag. Logos load through ImageLoaderUtils from the large
 * or the thumb URL, chosen by the "isHD" preference in USER_DATA, which defaults to large. A
 * missing or empty URL shows the theme's default picture, centered inside. Tapping a real brand
 * opens GoodsListActivity for that brand with the default sort key.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsListActivity;

import brarilia.protocol.BRAND;
import brarilia.protocol.ENUM_SORT_KEY;

public class BrandRecommendHomeAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Public and read on each call, with no copy taken.
	 */
	public ArrayList<BRAND> mBrands;
	private LayoutInflater inflater;
	private SharedPreferences shared;

	public BrandRecommendHomeAdapter(Context mContext, ArrayList<BRAND> brands) {
		super();
		this.mContext = mContext;
		mBrands = brands;
		inflater = LayoutInflater.from(this.mContext);
		shared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// The grid is capped at eight cells. With 12 brands this returns 8 and only positions 0 to
		// 7 are drawn. With 5 brands it returns 5, and an empty list gives an empty grid.
		if (mBrands.size() > 8) {
			return 8;
		}
		return mBrands.size();

	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.brand_recommend_home_item, null);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.brand_recommend_home_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BRAND brand = mBrands.get(position);
		// Entries with a null id show the default icon, and any earlier click listener is cleared.
		if (brand.id == null) {
			convertView.setOnClickListener(null);
			holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			// The HD preference is read on every bind, so a change shows up as rows are redrawn.
			if (shared.getBoolean("isHD", true)) {
				// Logo, URL and length are each checked before loading. A brand with no logo
				// object or an empty URL still draws the default icon.
				if (brand.logo != null && brand.logo.large != null && brand.logo.large.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.large);
				} else {
					holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			} else {
				if (brand.logo != null && brand.logo.thumb != null && brand.logo.thumb.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.thumb);
				} else {
					holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
			// This sits after the image branch, so a real brand always gets a listener, even when
			// only the default icon is showing.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The brand id and the DEFAULT sort key value are passed as the "brand_id" and
					// "shop_new" extras. The context is then cast to Activity for the slide
					// transition.
					Intent intent = new Intent(mContext, GoodsListActivity.class);
					intent.putExtra("brand_id", brand.id);
					intent.putExtra("shop_new", ENUM_SORT_KEY.DEFAULT.value());
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		SimpleDraweeView image;
	}

}
