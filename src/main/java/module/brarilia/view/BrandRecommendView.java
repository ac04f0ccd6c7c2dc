/*
 * Shows a grid of brands and hides itself when the list is empty. bindData creates the adapter on
 * first use, then swaps the list inside it.
 */
package module.brarilia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hnbyshop.and.R;

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.BrandListAdapter;

import brarilia.protocol.BRAND;

public class BrandRecommendView extends LinearLayout implements HttpApiResponse {
    private NoScrollGridView mGirdView;
    private Context mContext;
    private BrandListAdapter mBrandListAdapter;
    private ArrayList<BRAND> mBrands;

    public BrandRecommendView(Context context) {
        this(context, null);
    }

    public BrandRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and style 0 to this one.
     */
    public BrandRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The grid is found only here, so bindData works only on a view inflated from layout.
        initView();
    }

    private void initView() {
        mGirdView = (NoScrollGridView) findViewById(R.id.brand_recommend_gridview);
    }

    public void bindData(ArrayList<BRAND> brands) {
        mBrands = brands;
        // An empty list hides the whole view; a null list throws at size().
        if (mBrands.size() > 0) {
            setVisibility(VISIBLE);
            if (mBrandListAdapter == null) {
                mBrandListAdapter = new BrandListAdapter(mContext, mBrands);
                mGirdView.setAdapter(mBrandListAdapter);
            } else {
                // Later binds reuse the adapter: its mBrands field is replaced and the grid
                // refreshed instead of setting a new adapter.
                mBrandListAdapter.mBrands = mBrands;
                mBrandListAdapter.notifyDataSetChanged();
            }
        } else {
            setVisibility(GONE);
        }
    }


    @Override
    public void OnHttpResponse(HttpApi httpApi) {

    }
}
