/*
 * Lists products in a non-scrolling grid under a header whose title depends on the kind of
 * recommendation. initView finds and styles the header and hides the guanggaomapmip image.
 * bindData sets the title, then creates or refreshes the grid adapter, or hides the whole view for
 * an empty list.
 */
package module.home.view;

import android.content.Context;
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

import module.home.adapter.ProductRecommendHomeAdapter;

import brarilia.protocol.PRODUCT;

import uikit.component.NoScrollLineGridView;

public class ProductRecommendHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse {
	private Context mContext;
	private TextView mTitle;
	private RelativeLayout mTopView;
	private NoScrollLineGridView mGirdView;
	private ImageView guanggaomapmip;
	private ProductRecommendHomeAdapter mRelatedProductsAdapter;
	private ArrayList<PRODUCT> mProducts;
	/**
	 * Type codes for bindData. Only HOT_PRDUCT and NEW_PRDUCT are tested, so GOOD_PRDUCT and any
	 * other value get the good-product title.
	 */
	public static final int HOT_PRDUCT = 1;
	public static final int NEW_PRDUCT = 2;
	public static final int GOOD_PRDUCT = 3; 

	public ProductRecommendHomeView(Context context) {
		this(context, null);
	}

	public ProductRecommendHomeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductRecommendHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mTopView = (RelativeLayout) findViewById(R.id.product_recommend_home_top);
		mTitle = (TextView) findViewById(R.id.product_recommend_home_title);
		mGirdView = (NoScrollLineGridView) findViewById(R.id.product_recommend_home_gridview);
		guanggaomapmip=(ImageView)findViewById(R.id.guanggaomapmip);
		guanggaomapmip.setVisibility(View.GONE);
		mTopView.setOnClickListener(this);
		
		mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
	}

	/**
	 * The title is set before the size check, so it changes even when the list is empty and the
	 * view gets hidden. products must not be null. The first non-empty list creates the adapter;
	 * later ones replace its mProducts and call notifyDataSetChanged on the same instance.
	 */
	public void bindData(ArrayList<PRODUCT> products, int type) {
		this.mProducts = products;
		if (type == HOT_PRDUCT) {
			mTitle.setText(R.string.hot_sale_product);
		} else if (type == NEW_PRDUCT) {
			mTitle.setText(R.string.new_product);
		} else {
			mTitle.setText(R.string.good_product);
		}
		if (mProducts.size() > 0) {
			setVisibility(View.VISIBLE);
			if (null == mRelatedProductsAdapter) {
				mRelatedProductsAdapter = new ProductRecommendHomeAdapter(mContext, mProducts);
				mGirdView.setAdapter(mRelatedProductsAdapter);
			} else {
				mRelatedProductsAdapter.mProducts = mProducts;
				mRelatedProductsAdapter.notifyDataSetChanged();
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.product_recommend_home_top:
				break;
			default:
				break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi response) {
	}

}
