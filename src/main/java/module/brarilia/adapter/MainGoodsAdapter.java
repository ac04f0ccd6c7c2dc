/*
 * Binds CATEGORY items to GoodsMainItemView rows inflated from goods_main_item, drawing one row as
 * selected. bindData hands the item to the view. It then sets the highlight views, background and
 * name color by comparing the row's position with selectedPosition.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.brarilia.view.GoodsMainItemView;

import brarilia.protocol.CATEGORY;

import uikit.component.ElephantBaseAdapter;

public class MainGoodsAdapter extends ElephantBaseAdapter {

	/**
	 * Defaults to 0, so the first row is drawn as selected until setSelectItem is called.
	 */
	private int selectedPosition;

	public MainGoodsAdapter(Context context, ArrayList dataList) {
		super(context, dataList);
	}

	@Override
	public View createCellView() {

		return mInflater.inflate(R.layout.goods_main_item, null);

	}

	@Override
	protected ElephantCellHolder createCellHolder(View cellView) {
		return null;
	}

	@Override
	protected View bindData(int position, View view, ViewGroup parent,
			ElephantCellHolder cellHolder) {

		CATEGORY item = (CATEGORY) dataList.get(position);
		GoodsMainItemView mainItemView = (GoodsMainItemView) view;
		mainItemView.bindData(item);

		// A selected row gets a white background and the primary theme color; every other row gets
		// a light gray background and the plain text color. Both branches set every view, because
		// rows are reused.
		if (selectedPosition == position) {
			mainItemView.mGray.setVisibility(View.GONE);
			mainItemView.mBlue.setVisibility(View.VISIBLE);
			mainItemView.mImageMore.setVisibility(View.VISIBLE);
			mainItemView.layout.setBackgroundColor(Color.parseColor("#ffffff"));
			mainItemView.mName.setTextColor(ThemeCenter.getInstance()
					.getPrimaryColor());
		} else {
			mainItemView.mBlue.setVisibility(View.GONE);
			mainItemView.mImageMore.setVisibility(View.GONE);
			mainItemView.mGray.setVisibility(View.VISIBLE);
			mainItemView.layout.setBackgroundColor(Color.parseColor("#f6f6f6"));
			mainItemView.mName.setTextColor(ThemeCenter.getInstance()
					.getTextColor());
		}

		return null;
	}

	/**
	 * Only stores the index; rows show the change when they are next bound.
	 */
	public void setSelectItem(int position) {
		selectedPosition = position;
	}

}
