/*
 * Feeds a list of CATEGORY items to ElephantBaseAdapter rows inflated from goods_submore_item,
 * where each row is a GoodsSubItemView that draws the category handed to it. No cell holder is
 * created; bindData casts the row view and passes the category straight on.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.brarilia.view.GoodsSubItemView;

import brarilia.protocol.CATEGORY;

import uikit.component.ElephantBaseAdapter;

public class SubGoodsAdapter extends ElephantBaseAdapter {

    public SubGoodsAdapter(Context context, ArrayList dataList){
        super(context, dataList);
    }

    @Override
    protected ElephantBaseAdapter.ElephantCellHolder createCellHolder(View rootView) {
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.goods_submore_item, null);
    }

    @Override
    protected View bindData(int position, View rootView, ViewGroup parent, ElephantBaseAdapter.ElephantCellHolder holder) {
        // The list is a raw ArrayList, so every element must be a CATEGORY or this cast throws.
        CATEGORY category = (CATEGORY)dataList.get(position);
        // The cast requires the row view to be a GoodsSubItemView.
        GoodsSubItemView itemView = (GoodsSubItemView)rootView;
        itemView.bindData(category);

        return null;
    }
}
