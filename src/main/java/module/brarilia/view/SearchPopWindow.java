/*
 * Shows a small drop-down with a goods row and a shop row and reports the tapped row as a position
 * to one listener. The constructor inflates the layout, sizes the window and styles the rows from
 * ThemeCenter. A tap first dismisses the window and then reports 0 for goods or 1 for shop.
 */
package module.brarilia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

public class SearchPopWindow extends PopupWindow {
	//商品Layout
	private View mGoodsLayout;

	//店铺Layout
	private View mShopsLayout;
	private Context mContext;

	private TextView mGoodsText;//商品文本
	private TextView mShopText;//店铺文本

	private ImageView mGoods_image;//商品图片
	private ImageView mShop_image;	//店铺图片

	/**
	 * Must be set before a row is tapped, because the click handler calls it without a null check.
	 */
	private OnItemOnClickListener mItemOnClickListener;


	public SearchPopWindow(Context context,int width,int height,boolean isgoods) {
		super(context);
		this.mContext = context;
		init(width, height,isgoods);
	}

	/**
	 * item事件监听器
	 */
	public void setItemListener(OnItemOnClickListener listener){
		this.mItemOnClickListener = listener;
	}
	private void init(int width,int height,boolean isgoods){
		// Inflated without a parent because the PopupWindow itself holds the view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.search_popu, null);
		setContentView(view);
		setWidth(width);
		setHeight(height);
		// Focusable and outside-touchable together with a background drawable let a touch outside
		// the window dismiss it.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Colour 0 gives a fully transparent background, so only the inflated layout is seen.
		setBackgroundDrawable(new ColorDrawable(0));
		mGoods_image = (ImageView) view.findViewById(R.id.search_popu_goods_image);
		mGoodsText = (TextView) view.findViewById(R.id.search_popu_goods_text);
		mShop_image = (ImageView) view.findViewById(R.id.search_popu_shop_image);
		mShopText = (TextView) view.findViewById(R.id.search_popu_shop_text);

		mGoodsLayout = view.findViewById(R.id.pop_goods_layout);
		mShopsLayout = view.findViewById(R.id.pop_shops_layout);
		mShopsLayout.setOnClickListener(onclick);
		mGoodsLayout.setOnClickListener(onclick);

		/*主题变化*/
		mGoodsText.setTextSize(ThemeCenter.getInstance().getH2Size());
		mGoodsText.setTextColor(Color.parseColor("#FFFFFF"));
		mShopText.setTextSize(ThemeCenter.getInstance().getH2Size());
		mShopText.setTextColor(Color.parseColor("#FFFFFF"));
		mGoods_image.setImageBitmap(ThemeCenter.getInstance().getSearchGoodsIcon());
		mShop_image.setImageBitmap(ThemeCenter.getInstance().getSearchStoreIcon());
	}
	/**
	 * One handler serves both rows and tells them apart by view id.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The window is dismissed before the listener runs, so a listener that shows it again
			// is not undone.
			dismiss();
			int id = v.getId();
			if (id == R.id.pop_goods_layout) {
				mItemOnClickListener.onItemClick(0);
			} else if (id == R.id.pop_shops_layout) {
				mItemOnClickListener.onItemClick(1);
			}
		}
	};



	/**
	 * item点击事件监听器
	 */
	public interface OnItemOnClickListener{
		public void onItemClick(int position);
	}

}
