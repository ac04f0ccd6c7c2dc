/*
 * Lists the user's favourite shops, one row per SHOP, showing the logo, name, address and a
 * five-star credit rating, and lets the user open a shop or drop it from favourites. getView binds
 * each entry of the list field into a recycled ViewHolder. The delete button opens a confirm
 * dialog. Its positive button sends the unfavourite request through ShopFavModel with this adapter
 * as the response handler, then removes the row locally at once without waiting for the reply. The
 * constructor stores the caller's ArrayList reference rather than a copy, so the caller sees each
 * removal made here.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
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

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.model.ShopFavModel;
import brarilia.protocol.EcShopUnwatchApi;
import brarilia.protocol.SHOP;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class CollectShopsAdapter extends BaseAdapter implements HttpApiResponse {

	private Context mContext;
	private LayoutInflater inflater;
	public ArrayList<SHOP> list;
	/**
	 * Sends the unfavourite request; its responses come back to OnHttpResponse because this
	 * adapter is passed as the handler.
	 */
	private ShopFavModel mShopFavModel;
	private final boolean isHD;
	private SharedPreferences shared;
	private final SharedPreferences mShared;
	private final MyProgressDialog mProDialog;

	public CollectShopsAdapter(Context _Context, ArrayList<SHOP> _list) {
		this.mContext = _Context;
		this.list = _list;
		inflater = LayoutInflater.from(mContext);
		mShopFavModel = new ShopFavModel(mContext);

		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		isHD = mShared.getBoolean("isHD", true);
		// Created once and reused for every unfavourite request; only its inner mDialog is handed
		// to ShopFavModel.
		mProDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.cancel_follow));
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are recycled, so theme styling and view lookups run only when a new row is
		// inflated; everything per shop is set again below on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collect_shops_item, null);
			holder.mDelete = (ImageView) convertView.findViewById(R.id.colllect_shops_item_delete);
			holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.colllect_shops_item_image);
			holder.mCredit1 = (ImageView) convertView.findViewById(R.id.colllect_shops_item_fav1);
			holder.mCredit2 = (ImageView) convertView.findViewById(R.id.colllect_shops_item_fav2);
			holder.mCredit3 = (ImageView) convertView.findViewById(R.id.colllect_shops_item_fav3);
			holder.mCredit4 = (ImageView) convertView.findViewById(R.id.colllect_shops_item_fav4);
			holder.mCredit5 = (ImageView) convertView.findViewById(R.id.colllect_shops_item_fav5);
			holder.mName = (TextView) convertView.findViewById(R.id.colllect_shops_item_name);
			holder.mAddress = (TextView) convertView.findViewById(R.id.colllect_shops_item_address);
			holder.mMore = (ImageView) convertView.findViewById(R.id.colllect_shop_item_more);

			holder.mName.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mAddress.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			holder.mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SHOP shop = list.get(position);
		// The flag is read from preferences on every bind, defaulting to true, so a change takes
		// effect the next time a row is bound. True picks the large logo and false the thumb, and
		// a missing logo or size falls back to the theme's store icon.
		if (shared.getBoolean("isHD", true)) {
			if (shop.logo != null && shop.logo.large != null) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage, shop.logo.large);
			} else {
				holder.mImage.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		} else {
			if (shop.logo != null && shop.logo.thumb != null) {
				ImageLoaderUtils.getInstance().setImage(holder.mImage, shop.logo.thumb);
			} else {
				holder.mImage.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
				holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
		}

		// Credit gives the number of lit stars counted from the left: for example, 3 lights
		// mCredit1 to mCredit3 and leaves mCredit4 and mCredit5 unlit. Every case sets all five
		// views because a recycled row still shows the previous shop's stars. Values outside 0 to
		// 5, such as -1 or 7, show no stars.
		switch (shop.credit) {
		case 0:
			holder.mCredit1.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit2.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit3.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
			break;
		case 1:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit3.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
			break;
		case 2:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit3.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
			break;
		case 3:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
			break;
		case 4:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
			break;
		case 5:
			holder.mCredit1.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit2.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit3.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit4.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			holder.mCredit5.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
			break;

		default:
			holder.mCredit1.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit2.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit3.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit4.setImageResource(R.drawable.e8_level_unstar);
			holder.mCredit5.setImageResource(R.drawable.e8_level_unstar);
			break;
		}
		holder.mName.setText(shop.name);
		holder.mAddress.setText(shop.address);
		// Set again on every bind so the listener captures this row's shop, replacing any listener
		// left on a recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BrariLia.getInstance().toShopHome(mContext, shop.id);

			}
		});
		holder.mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position is the final value captured when the row was bound, and the confirm
				// handler below uses it to find both the shop id and the entry to remove.
				if (mContext != null) {
					final MyDialog mDialog = new MyDialog(mContext, mContext.getResources().getString(R.string.confirm_delete),
							mContext.getResources().getString(R.string.delete_shop));
					mDialog.positive.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							// The id is read before the remove on the next line, since removal
							// shifts later entries down one index.
							mShopFavModel.unShopFav(CollectShopsAdapter.this, list.get(position).id, mProDialog.mDialog);
							list.remove(position);
							// When the last shop is removed, the adapter is not refreshed here; a
							// message is posted instead. Otherwise notifyDataSetChanged redraws
							// the shortened list.
							if (list.size() == 0) {
								// tells listeners that the last favourite shop was removed
								Message message = new Message();
								message.what = 10024;
								EventBus.getDefault().post(message);
							} else {
								notifyDataSetChanged();
							}

						}
					});
					// Cancelling only closes the dialog: no request is sent and the list is
					// unchanged.
					mDialog.negative.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.show();

				}

			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	public static class ViewHolder {
		private ImageView mDelete;
		private SimpleDraweeView mImage;
		private ImageView mCredit1;
		private ImageView mCredit2;
		private ImageView mCredit3;
		private ImageView mCredit4;
		private ImageView mCredit5;
		private TextView mName;
		private TextView mAddress;
		private ImageView mMore;
	}

	/**
	 * Called for requests made with this adapter as the handler. Only an exact EcShopUnwatchApi
	 * class match shows the success toast, and every other api type is ignored.
	 */
	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcShopUnwatchApi.class) {
			ToastUtil.toastShow(mContext, R.string.delete_success);
		}
	}
}
