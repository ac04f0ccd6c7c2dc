/*
 * Home-screen section showing recommended brands in a non-scrolling grid under a themed header
 * bar. Its child views are looked up in onFinishInflate, so it must be inflated from XML before
 * bindData is called. Tapping the header opens the full recommended-brand list.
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

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.BrandRecommendHomeAdapter;
import module.brarilia.activity.RecommendBrandListActivity;

import brarilia.protocol.BRAND;

public class BrandRecommendHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse{
    private NoScrollGridView mGirdView;
    private BrandRecommendHomeAdapter mBrandRecommendHomeAdapter;
    private TextView mTitle;
    private ImageView mMore;
    private RelativeLayout mTopView;
    private Context mContext;
    /**
     * The same list object is handed to the adapter; bindData replaces both references together.
     */
    private ArrayList<BRAND> mBrands;

    public BrandRecommendHomeView(Context context) {
        this(context,null);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView(){
        mTopView = (RelativeLayout)findViewById(R.id.brand_recommend_home_top);
        mTitle = (TextView)findViewById(R.id.brand_recommend_home_title);
        mMore = (ImageView)findViewById(R.id.brand_recommend_home_image);
        mGirdView = (NoScrollGridView)findViewById(R.id.brand_recommend_home_gridview);
        mTopView.setOnClickListener(this);
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        // Title size, title color and the more arrow come from the shared theme rather than the
        // layout.
        mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    }

    /**
     * An empty list hides the whole section and a non-empty one shows it; the adapter is created
     * on the first non-empty bind.
     */
    public void bindData(ArrayList<BRAND> brands){
        this.mBrands = brands;
        if (mBrands.size() > 0){
            setVisibility(View.VISIBLE);
            if (mBrandRecommendHomeAdapter == null){
                mBrandRecommendHomeAdapter = new BrandRecommendHomeAdapter(mContext , mBrands);
                mGirdView.setAdapter(mBrandRecommendHomeAdapter);
            }else {
                // Later binds give the existing adapter the new list and redraw, instead of
                // installing a new adapter.
                mBrandRecommendHomeAdapter.mBrands = mBrands;
                mBrandRecommendHomeAdapter.notifyDataSetChanged();
            }
        }else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brand_recommend_home_top:
                Intent intent = new Intent(mContext, RecommendBrandListActivity.class);
                // The context is cast to Activity to apply the slide transition, so this view
                // needs an Activity context.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

    }
}
