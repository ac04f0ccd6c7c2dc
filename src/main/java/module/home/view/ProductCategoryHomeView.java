/*
 * Shows product categories in a non-scrolling grid under a themed header, and opens
 * GoodsCaregoryActivity when the header is tapped. initView looks up and styles the views once
 * after inflation. bindData then feeds or refreshes the grid adapter, and it hides the whole view
 * when there are no categories.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.ProductCategoryHomeAdapter;
import module.brarilia.activity.GoodsCaregoryActivity;

import brarilia.protocol.CATEGORY;

import uikit.component.NoScrollLineGridView;

public class ProductCategoryHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse {
	private Context mContext;
	private TextView mTitle;
	private RelativeLayout mTopView;
	private NoScrollLineGridView mGirdView;
	private ProductCategoryHomeAdapter mProductCategoryAdapter;
	private ArrayList<CATEGORY> mCategories;
	private ImageView mMore;

	public ProductCategoryHomeView(Context context) {
		// Both shorter constructors chain to the three-argument one with no attributes and style
		// 0, so mContext is set on every path.
		this(context, null);
	}

	public ProductCategoryHomeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductCategoryHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mTopView = (RelativeLayout) findViewById(R.id.product_category_home_top);
		mTitle = (TextView) findViewById(R.id.product_category_home_title);
		mMore = (ImageView) findViewById(R.id.product_category_home_image);
		mGirdView = (NoScrollLineGridView) findViewById(R.id.product_category_home_gridview);
		mTopView.setOnClickListener(this);
		
		mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
	}

	/**
	 * categories must not be null. The first non-empty list creates the adapter. Later calls hand
	 * the new list to that same adapter and call notifyDataSetChanged, so the grid keeps one
	 * adapter instance. An empty list hides the view and leaves the adapter holding its previous
	 * list.
	 */
	public void bindData(ArrayList<CATEGORY> categories) {
		this.mCategories = categories;
		if (mCategories.size() > 0) {
			setVisibility(View.VISIBLE);
			if (null == mProductCategoryAdapter) {
				mProductCategoryAdapter = new ProductCategoryHomeAdapter(mContext, mCategories);
				mGirdView.setAdapter(mProductCategoryAdapter);
			} else {
				mProductCategoryAdapter.mCategories = mCategories;
				mProductCategoryAdapter.notifyDataSetChanged();
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.product_category_home_top:
				Intent intent = new Intent();
				intent.setClass(mContext, GoodsCaregoryActivity.class);
				// The transition call after this casts mContext to Activity, so the view must live
				// in an Activity context.
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi response) {
	}

}
