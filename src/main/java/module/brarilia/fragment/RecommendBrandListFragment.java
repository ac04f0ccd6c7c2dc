/*
 * Shows a pull-to-refresh list whose content is a header bar and a BrandRecommendView added as
 * list headers, with no adapter set. Refresh and load-more call BrandRecommendModel with this
 * fragment as the callback. OnHttpResponse then stops both indicators, fills the brand view from
 * the model's brands and enables load-more while the model's more flag is non-zero.
 */
package module.brarilia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.view.BrandRecommendView;

import brarilia.model.BrandRecommendModel;
import brarilia.protocol.EcRecommendBrandListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class RecommendBrandListFragment extends Fragment implements View.OnClickListener, IXListViewListener,HttpApiResponse {

    private View mView;
    private TextView mTitle;
    private ImageView mBack;
    private XListView mListView;
    private View mHeaderView;
    private BrandRecommendView mBrandRecommView;
    private BrandRecommendModel mBrandRecommendModel;
    private boolean mHasBack = true;

    /**
     * Read only in onCreateView, so it must be called before the view is created to hide the back
     * arrow.
     */
    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recommend_brand_list, null);
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mListView = (XListView) mView.findViewById(R.id.recommend_brand_list);
        mHeaderView=View.inflate(getActivity(), R.layout.bar_header,null);
        mTitle.setText(getActivity().getResources().getString(R.string.recommend_brand));
        mBack.setOnClickListener(this);

        if (mHasBack == false) {
            mBack.setVisibility(View.GONE);
        }
        mBrandRecommView=(BrandRecommendView) inflater.inflate(R.layout.brand_recommend_view,null);
        mBrandRecommendModel = new BrandRecommendModel(getActivity());
        mListView.setPullRefreshEnable(true);
        // This fragment receives both refresh and load-more callbacks; the id argument is ignored
        // by both handlers.
        mListView.setXListViewListener(this, 0);
        // The list has no adapter; all visible content comes from the two header views added next.
        mListView.setAdapter(null);
        mListView.addHeaderView(mHeaderView);
        mListView.addHeaderView(mBrandRecommView);
        mListView.startHeaderRefresh();
        return mView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onRefresh(int i) {
        mBrandRecommendModel.brandRecoomend(this, true);
    }

    @Override
    public void onLoadMore(int i) {
        mBrandRecommendModel.brandRecoomendMore(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Matches the exact class only. Both indicators are stopped because the response may
        // answer either a refresh or a load-more.
        if(api.getClass()== EcRecommendBrandListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mBrandRecommView.bindData(mBrandRecommendModel.brands);
            // A more value of 0 disables pull-to-load; any other value enables it.
            if (mBrandRecommendModel.more == 0) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
        }
    }
}
