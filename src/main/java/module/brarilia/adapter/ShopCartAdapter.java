/*
 * Adapts a list of cart groups, one group per shop, to ShopCartCellView rows. The
 * ElephantBaseAdapter base supplies the inflater and data list and calls createCellView and
 * bindData. Each row view fills itself from its CART_GOODS_GROUP, and no separate cell holder is
 * used.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.brarilia.view.ShopCartCellView;

import brarilia.protocol.CART_GOODS_GROUP;

import uikit.component.ElephantBaseAdapter;

/**
 * 商家相关商品Adapter
 */
public class ShopCartAdapter extends ElephantBaseAdapter {
	public ShopCartAdapter(Context context, ArrayList dataList) {
		super(context, dataList);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	protected View bindData(int position, View itemView, ViewGroup parent, ElephantCellHolder holder) {
		// dataList is a raw ArrayList, so this cast fails if it holds anything other than
		// CART_GOODS_GROUP.
		CART_GOODS_GROUP group = (CART_GOODS_GROUP) dataList.get(position);
		ShopCartCellView mView = (ShopCartCellView) itemView;
		mView.bindData(group);
		// Binding happens on the passed itemView; the return value is always null.
		return null;
	}

	@Override
	public View createCellView() {
		// The shop_cart_item layout's root must be a ShopCartCellView, since bindData casts the
		// item view to that type.
		return mInflater.inflate(R.layout.shop_cart_item, null);
	}

	@Override
	protected ElephantCellHolder createCellHolder(View cellView) {
		// No holder is built, so bindData receives whatever the base class passes when this
		// returns null.
		return null;
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0 regardless of position, so callers cannot get items or ids through
		// these methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
