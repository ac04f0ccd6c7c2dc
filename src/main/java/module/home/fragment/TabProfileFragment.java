/*
 * Builds the profile home screen as a pull-to-refresh list whose only content is two header views:
 * the user profile panel and a recommended-products panel. Cached recommendation data is shown
 * when the view is created. Each resume, pull-down or pull-up then asks ProductRecommendModel for
 * products, and OnHttpResponse binds the model's list and decides whether load-more is offered.
 * User and order data are re-bound on resume, on pull-down and whenever the fragment is un-hidden,
 * so the panel stays current while the host switches tabs.
 */
package module.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.model.AppDataCenter;

import com.hnbyshop.and.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.view.TabProfileView;
import module.brarilia.view.RecommendProductView;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcRecommendProductListResponse;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class TabProfileFragment extends Fragment implements IXListViewListener, HttpApiResponse {
    private View mView;
    private XListView mXlistView;
    private TabProfileView mTopTobProfileView;
    private RecommendProductView mRecommendProductView;
    private ProductRecommendModel mProductRecommendModel;
    private View mRecommendProductChildView;
    private String mLink;
    /**
     * Tracks show/hide state so onResume skips re-binding user data while the fragment sits hidden
     * behind another tab.
     */
    private boolean mIsHidden = false;
    private boolean mHasBack = true;
    /**
     * Read only in onCreateView, so it takes effect only when called before the view is created;
     * the default shows the back button.
     */
    public void hasBack(boolean hasBack){
        this.mHasBack = hasBack;
    }

    public void setLink(String link){
        this.mLink = link;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.top_profile_layout, null);
        mXlistView = (XListView) mView.findViewById(R.id.top_profile_listview);
        mTopTobProfileView = (TabProfileView) inflater.inflate(R.layout.tab_profile,null);
        mRecommendProductView = (RecommendProductView) inflater.inflate(R.layout.recommend_product_view,null);
        mRecommendProductChildView = mRecommendProductView.findViewById(R.id.recommend_product_view);
        mXlistView.setXListViewListener(this , 0);
        mXlistView.loadMoreHide();
        // The list carries no item rows of its own; everything shown comes from the header views
        // added next.
        mXlistView.setAdapter(null);
        mXlistView.addHeaderView(mTopTobProfileView);
        mXlistView.addHeaderView(mRecommendProductView);
        mXlistView.setPullRefreshEnable(true);
        // The product section stays hidden until cached or fetched products are bound.
        mRecommendProductChildView.setVisibility(View.GONE);
        mView.setOnClickListener(null);
        mProductRecommendModel = new ProductRecommendModel(getActivity());
        if (mHasBack){
            mTopTobProfileView.setBackVisiable(true);
        }else {
            mTopTobProfileView.setBackVisiable(false);
        }
        readProductCache();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/home");
        // Starts a fresh fetch on every resume; its result arrives later through OnHttpResponse.
        mProductRecommendModel.recommend(this , null , null , true);
        if (!mIsHidden){
            mTopTobProfileView.updateUserInfo();
            mTopTobProfileView.orderBindData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched with show and hide get no onResume, so becoming visible here is the
        // cue to refresh user and order data.
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (!hidden){
            mTopTobProfileView.updateUserInfo();
            mTopTobProfileView.orderBindData();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/home");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(int what) {
        mProductRecommendModel.recommend(this , null , null, true);
        mTopTobProfileView.updateUserInfo();
        mTopTobProfileView.orderBindData();
    }

    @Override
    public void onLoadMore(int what) {
        // Asks the model for the next page; pulling up is only enabled after a response that set
        // more to 1.
        mProductRecommendModel.recommendMore(this , null , null);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class match, so only responses to the recommended-product request are handled;
        // both spinners are stopped whichever of refresh or load-more finished.
        if (api.getClass() == EcRecommendProductListApi.class) {
            mXlistView.stopRefresh();
            mXlistView.stopLoadMore();
            if (mProductRecommendModel.products.size() > 0) {
                mRecommendProductChildView.setVisibility(View.VISIBLE);
                mRecommendProductView.bindData(mProductRecommendModel.products);
                mXlistView.setPullLoadEnable(true);
                mXlistView.loadMoreShow();
                // A value of 1 allows pulling up for another page; any other value keeps the
                // products shown but disables further loading.
                if (mProductRecommendModel.more == 1) {
                    mXlistView.setPullLoadEnable(true);
                } else {
                    mXlistView.setPullLoadEnable(false);
                }
            } else {
                // With no products the section and its load-more footer are hidden.
                mRecommendProductChildView.setVisibility(View.GONE);
                mXlistView.setPullLoadEnable(false);
                mXlistView.loadMoreHide();
            }
        }
    }

    private void readProductCache(){
        // Cached JSON of an earlier recommendation response; an empty or missing string skips the
        // cache entirely.
        String str = AppDataCenter.getInstance().getRecommendProductData();
        if (!TextUtils.isEmpty(str)){
            try {
                JSONObject jsonObject = new JSONObject(str);
                EcRecommendProductListResponse response = new EcRecommendProductListResponse();
                response.fromJson(jsonObject);
                // An empty cached list hides the outer panel only when offline, since no fetch
                // could fill it; online it is left for the request made in onResume.
                if (response.products.size() == 0){
                    if (!NetUtil.checkNet(getActivity())){
                        mRecommendProductView.setVisibility(View.GONE);
                    }
                }else {
                    mRecommendProductView.setVisibility(View.VISIBLE);
                    mRecommendProductChildView.setVisibility(View.VISIBLE);
                    mRecommendProductView.bindData(response.products);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
