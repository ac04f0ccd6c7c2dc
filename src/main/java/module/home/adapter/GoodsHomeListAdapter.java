/*
 * Binds product rows on the home page and recycles views through a ViewHolder stored as the row
 * tag. Theme sizes and colours are set once, when a row is inflated. Each bind then fills the
 * image, name, price, review rate and sales count. The large or the thumb photo is chosen by the
 * "isHD" preference in USER_DATA. A product with a null id is a placeholder whose inner layout is
 * hidden. A tap posts a Message on the default EventBus and then opens GoodsDetailActivity with
 * the product id.
 */
package module.home.adapter;

import android.annotation.TargetApi;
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

public class GoodsHomeListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Public backing list, read directly by getCount, getItem and getView with no copy taken.
	 */
	public ArrayList<PRODUCT> list;
	private LayoutInflater inflater;
	public SharedPreferences shared;

	public GoodsHomeListAdapter(Context context, ArrayList<PRODUCT> list) {
		super();
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(this.mContext);
		shared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the row id.
		return arg0;
	}

	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_list_item, null);
			holder.mResidue = (TextView) convertView.findViewById(R.id.goods_item_image_residue);
			holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.goods_item_image);
			holder.mName = (TextView) convertView.findViewById(R.id.goods_item_name);
			holder.mReview = (TextView) convertView.findViewById(R.id.goods_item_review);
			holder.mPrice = (TextView) convertView.findViewById(R.id.goods_item_price);
			holder.mCommentCount = (TextView) convertView.findViewById(R.id.goods_item_comment_count);
			holder.mLine = convertView.findViewById(R.id.goods_list_item_line);
			holder.mListView = (LinearLayout) convertView.findViewById(R.id.list_view);

			holder.mResidue.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mResidue.setTextColor(ThemeCenter.getInstance().getProminentColor());

			holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());

			holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());

			holder.mReview.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mReview.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

			holder.mCommentCount.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mCommentCount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PRODUCT product = list.get(position);
		// A placeholder product collapses the inner layout. Any listener from a recycled row is cleared.
		if (product.id == null) {
			holder.mListView.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
		} else {
			holder.mListView.setVisibility(View.VISIBLE);
			// Only the first photo is shown. An empty photo list, a null first photo or an empty
			// URL falls back to the theme's default icon, centered inside.
			if (shared.getBoolean("isHD", true)) {
				if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).large.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.mImage, product.photos.get(0).large);
				} else {
					holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			} else {
				if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).thumb.length() > 0) {
					ImageLoaderUtils.getInstance().setImage(holder.mImage, product.photos.get(0).thumb);
				} else {
					holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}

			// The residue label is hidden for every real product.
			holder.mResidue.setVisibility(View.GONE);
			holder.mName.setText(product.name);
			// The price text is the RMB_one string followed by the formatted result of getPrice.
			// The review text adds account_review after review_rate. The sales text puts
			// account_sales before sales_count.
			holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));
			holder.mReview.setText(product.review_rate + mContext.getResources().getString(R.string.account_review));
			holder.mCommentCount.setText(mContext.getResources().getString(R.string.account_sales) + product.sales_count);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 首页商品点击
					Message message = new Message();
					// The message carries 20003 in what and the "click/product" label in obj, for
					// any EventBus subscriber listening for it. It is posted before the detail
					// screen is started.
					message.what = 20003;
					message.obj = "click/product";
					EventBus.getDefault().post(message);

					Intent intent = new Intent(mContext, GoodsDetailActivity.class);
					intent.putExtra("product_id", product.id);
					mContext.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * Returns current_price when it is non-null and non-empty, and otherwise returns price. For
	 * example, a current_price of "" with a price of "99.00" gives "99.00".
	 */
	public String getPrice(PRODUCT product) {
		if (product.current_price != null && product.current_price.length() > 0) {
			return product.current_price;
		} else {
			return product.price;
		}
	}

	/**
	 * A static nested class, so holders keep no reference to the adapter.
	 */
	public static class ViewHolder {
		private TextView mResidue;
		private SimpleDraweeView mImage;
		private TextView mName;
		private TextView mReview;
		private TextView mPrice;
		private TextView mCommentCount;
		private View mLine;
		private LinearLayout mListView;
	}

}
