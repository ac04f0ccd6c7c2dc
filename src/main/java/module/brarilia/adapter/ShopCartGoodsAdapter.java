/*
 * Adapts one shop's cart goods to ShopCartGoodsView rows, giving every row the same owning
 * CART_GOODS_GROUP as context. The ElephantBaseAdapter base supplies the inflater and data list
 * and drives createCellView and bindData. setCart swaps that group for later binds.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.brarilia.view.ShopCartGoodsView;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;

import uikit.component.ElephantBaseAdapter;

/**
 * 商家的商品Adapter
 */
public class ShopCartGoodsAdapter extends ElephantBaseAdapter {
	/**
	 * The single group handed to every row alongside its own goods item.
	 */
	private CART_GOODS_GROUP mCart;

	public ShopCartGoodsAdapter(Context context, ArrayList mlist,
			CART_GOODS_GROUP cart) {
		super(context, mlist);
		this.mCart = cart;
	}

	/**
	 * Only replaces the reference; rows already bound keep the old group until
	 * notifyDataSetChanged causes them to rebind.
	 */
	public void setCart(CART_GOODS_GROUP mCart) {
		this.mCart = mCart;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	protected View bindData(int position, View itemView, ViewGroup parent,
			ElephantCellHolder holder) {
		CART_GOODS goods = (CART_GOODS) dataList.get(position);
		ShopCartGoodsView mView = (ShopCartGoodsView) itemView;
		// The view gets both the goods item and its group, so one row can use group-level data.
		mView.bindData(goods, mCart);
		return null;
	}

	@Override
	public View createCellView() {
		// The shop_cart_goods_item layout's root must be a ShopCartGoodsView to satisfy the cast
		// in bindData.
		return mInflater.inflate(R.layout.shop_cart_goods_item, null);
	}

	@Override
	protected ElephantCellHolder createCellHolder(View cellView) {
		return null;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
