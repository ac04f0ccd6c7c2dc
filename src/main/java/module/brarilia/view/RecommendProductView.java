/*
 * Shows a titled grid of recommended products on a product page. onFinishInflate looks up the
 * title row, title text and the grid, and styles the title from ThemeCenter. bindData creates a
 * RecommendAdapter on first use and afterwards swaps its data list and notifies the grid.
 */
package module.brarilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.brarilia.adapter.RecommendAdapter;

import brarilia.protocol.PRODUCT;

import uikit.component.NoScrollLineGridView;

/**
 * 商品详情页面推荐商品View
 */
public class RecommendProductView extends LinearLayout implements View.OnClickListener {
	
	private LinearLayout mRecommentProduct_layout;
	private TextView mRecommentProduct_title;
	/**
	 * Filled by RecommendAdapter, which is created lazily in bindData.
	 */
	private NoScrollLineGridView mGridview;
	
	private Context mContext;
	
	private RecommendAdapter mRecommendAdapter;
	private ArrayList<PRODUCT> mProducts;
	
	public RecommendProductView(Context context) {
		this (context, null);
	}

	public RecommendProductView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RecommendProductView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext =context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	private void initView() {
		mRecommentProduct_layout = (LinearLayout) findViewById(R.id.recommend_product_title_layout);
		mRecommentProduct_title = (TextView) findViewById(R.id.recommend_product_title);
		mGridview = (NoScrollLineGridView) findViewById(R.id.recommend_product_gridview);
		
		mRecommentProduct_layout.setOnClickListener(this);
		
		mRecommentProduct_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRecommentProduct_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
	}
	
	/**
	 * 绑定数据
	 * @param products
	 */
	public void bindData(ArrayList<PRODUCT> products) {
		mProducts = products;
		// The adapter is built once and attached to the grid; later calls reuse it so the grid
		// keeps its adapter and only reloads rows.
		if (mRecommendAdapter == null) {
			mRecommendAdapter = new RecommendAdapter(mContext, products);
			mGridview.setAdapter(mRecommendAdapter);
		} else {
			// The list is assigned straight to the adapter's field, so notifyDataSetChanged must
			// follow or the grid keeps drawing the old rows.
			mRecommendAdapter.mDatas = mProducts;
			mRecommendAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
