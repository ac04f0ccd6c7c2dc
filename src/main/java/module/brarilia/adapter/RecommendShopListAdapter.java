/*
 * Shows shops as a grid of four logo tiles per list row, sizing each tile square from the screen
 * width. The constructor works out the tile height once and opens the user preferences. getView
 * maps a row to four consecutive shop indexes and fills each tile with either the large or the
 * thumbnail logo, depending on the stored "isHD" preference. Tapping a tile opens that shop's home
 * screen through BrariLia, and the fourth tile also logs an analytics event first.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.SHOP;

public class RecommendShopListAdapter extends BaseAdapter  {
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<SHOP> list;
	/**
	 * Tile height in pixels, shared by all four images in every row so that each tile is square.
	 */
	public int hight;
	private SharedPreferences shared;
	/**
	 * Read once here with a default of false; getView re-reads the same key itself, with a default
	 * of true.
	 */
	private boolean isHD;

	
	public RecommendShopListAdapter(Context context,ArrayList<SHOP> shopList) {
		mContext = context;
		list = shopList;
		inflater = LayoutInflater.from(mContext);
		// Screen width minus 36dp of horizontal margin; for example, 1080px at density 3 gives
		// 1080 - 108 = 972, so hight becomes 243.
		int width=((WindowManager)(mContext.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth()-Utils.dip2px(mContext,1+35);//计算与左右的边距
		hight=width/4;//计算正方形的高度
		shared =mContext.getSharedPreferences(UserAppConst.USER_DATA,Context.MODE_PRIVATE);
		isHD=shared.getBoolean("isHD", false);
	}

	// 每行显示4个商家
	@Override
	public int getCount() {
		// Rounds up so that a partial last row still gets a row: 9 shops give 9/4 + 1 = 3 rows,
		// and 8 shops give exactly 2.
		if(list.size()%4>0)
			return list.size()/4+1;
		else
			return list.size()/4;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the shop list directly with the given position, not with position*4 as getView
		// does.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recommend_shop_list_item,null);
			holder.mImage1=(SimpleDraweeView) convertView.findViewById(R.id.recommend_shop_list_item_image1);
			holder.mImage2=(SimpleDraweeView) convertView.findViewById(R.id.recommend_shop_list_item_image2);
			holder.mImage3=(SimpleDraweeView) convertView.findViewById(R.id.recommend_shop_list_item_image3);
			holder.mImage4=(SimpleDraweeView) convertView.findViewById(R.id.recommend_shop_list_item_image4);
			
			// One LayoutParams object, with its height set to the tile size, is applied to all
			// four images. It is set only when a row is first inflated, because recycled rows keep
			// it.
			ViewGroup.LayoutParams params = holder.mImage1.getLayoutParams();
			params.height=hight;
			holder.mImage1.setLayoutParams(params);
			holder.mImage2.setLayoutParams(params);
			holder.mImage4.setLayoutParams(params);
			holder.mImage3.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		{
			// Converts the row to the index of its first shop: row 2 covers shops 8 to 11.
			int pos=position*4;
			// The first tile is filled whenever its index exists. Unlike the other three, it never
			// has its visibility changed and does not check for a null id.
			if(pos<list.size()) {
				final SHOP shop1 = list.get(pos);
				// Read on every bind with a default of true, so the large logo is used unless
				// "isHD" is stored as false. A missing or empty URL falls back to the theme's
				// default picture, centred without scaling.
				boolean isHD =shared.getBoolean("isHD", true);
				if (isHD) {
					if (shop1.logo != null && shop1.logo.large != null && shop1.logo.large.length() > 0) {
						ImageLoaderUtils.getInstance().setImage(holder.mImage1, shop1.logo.large);
					} else {
						holder.mImage1.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
						holder.mImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				} else {
					if (shop1.logo != null && shop1.logo.thumb != null && shop1.logo.thumb.length() > 0) {
						ImageLoaderUtils.getInstance().setImage(holder.mImage1, shop1.logo.thumb);
					} else {
						holder.mImage1.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
						holder.mImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}
				holder.mImage1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						BrariLia.getInstance().toShopHome(mContext, shop1.id);
					}
				});
			}

			int pos2=pos+1;
			if(pos2<list.size()) {
				final SHOP shop2 = list.get(pos2);
				// A shop with a null id is kept as an invisible slot, so the remaining tiles keep
				// their grid positions.
				if (shop2.id == null) {
					holder.mImage2.setVisibility(View.INVISIBLE);
				} else {
					holder.mImage2.setVisibility(View.VISIBLE);
					boolean isHD = shared.getBoolean("isHD", true);
					if (isHD) {
						if (shop2.logo != null && shop2.logo.large != null && shop2.logo.large.length() > 0) {
							ImageLoaderUtils.getInstance().setImage(holder.mImage2, shop2.logo.large);
						} else {
							holder.mImage2.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
							holder.mImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						}
					} else {
						if (shop2.logo != null && shop2.logo.thumb != null && shop2.logo.thumb.length() > 0) {
							ImageLoaderUtils.getInstance().setImage(holder.mImage2, shop2.logo.thumb);
						} else {
							holder.mImage2.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
							holder.mImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						}
					}

					holder.mImage2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							BrariLia.getInstance().toShopHome(mContext, shop2.id);
						}
					});
				}
			} else {
				// Hides tiles past the end of the list, so the last partial row shows blanks. This
				// also clears images left over in recycled rows.
				holder.mImage2.setVisibility(View.INVISIBLE);
			}

			int pos3=pos+2;
			if(pos3<list.size()) {
				final SHOP shop3 = list.get(pos3);
				if (shop3.id == null) {
					holder.mImage3.setVisibility(View.INVISIBLE);
				} else {
					holder.mImage3.setVisibility(View.VISIBLE);
					boolean isHD = shared.getBoolean("isHD", true);
					if (isHD) {

						if (shop3.logo != null && shop3.logo.large != null && shop3.logo.large.length() > 0) {
							ImageLoaderUtils.getInstance().setImage(holder.mImage3, shop3.logo.large);
						} else {
							holder.mImage3.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
							holder.mImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						}
					} else {
						if (shop3.logo != null && shop3.logo.thumb != null && shop3.logo.thumb.length() > 0) {
							ImageLoaderUtils.getInstance().setImage(holder.mImage3, shop3.logo.thumb);
						} else {
							holder.mImage3.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
							holder.mImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						}
					}


					holder.mImage3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							BrariLia.getInstance().toShopHome(mContext, shop3.id);
						}
					});
				}
			} else {
				holder.mImage3.setVisibility(View.INVISIBLE);
			}

			int pos4=pos+3;
			if(pos4<list.size()) {
				final SHOP shop4 = list.get(pos4);

				if (shop4.id == null) {
					holder.mImage4.setVisibility(View.INVISIBLE);
				} else {
					holder.mImage4.setVisibility(View.VISIBLE);
					boolean isHD = shared.getBoolean("isHD", true);
					if (isHD) {

						if (shop4.logo != null && shop4.logo.large != null && shop4.logo.large.length() > 0) {
							ImageLoaderUtils.getInstance().setImage(holder.mImage4, shop4.logo.large);
						} else {
							holder.mImage4.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
							holder.mImage4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						}
					} else {
						if (shop4.logo != null && shop4.logo.thumb != null && shop4.logo.thumb.length() > 0) {
							ImageLoaderUtils.getInstance().setImage(holder.mImage4, shop4.logo.thumb);
						} else {
							holder.mImage4.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
							holder.mImage4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						}
					}

					holder.mImage4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Only the fourth tile logs this event before navigating.
							LeancloudUtil.onEvent(mContext, "/shop/list", "click/shop");
							BrariLia.getInstance().toShopHome(mContext, shop4.id);
						}
					});
				}
			} else {
				holder.mImage4.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the four tile views on the row view, so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		private SimpleDraweeView mImage1;
		private SimpleDraweeView mImage2;
		private SimpleDraweeView mImage3;
		private SimpleDraweeView mImage4;
	}
}
