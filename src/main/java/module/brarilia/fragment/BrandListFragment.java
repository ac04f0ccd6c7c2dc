/*
 * Shows the brand list screen: an XListView whose visible content is two header views, a bar
 * header and a BrandRecommendView, with no adapter of its own. Pull-to-refresh calls
 * BrandListModel.getBrandList and load-more calls getBrandListMore, and both report back to
 * OnHttpResponse. That method stops both indicators, binds the model's brands into the recommend
 * view and enables load-more only while the model's more flag is nonzero. onCreateView starts a
 * header refresh on the list instead of calling the model directly.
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

import brarilia.model.BrandListModel;
import brarilia.protocol.EcBrandListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class BrandListFragment extends Fragment implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private View mHeaderView;

    private XListView mListView;

    private BrandListModel mBrandListModel;

    private BrandRecommendView mBrandRecommView;

    /**
     * Read once in onCreateView, so hasBack must be called before the view is created.
     */
    private boolean mHasBack = true;
    public void hasBack(boolean has){
        this.mHasBack = has;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recommend_brand_list, null);
        mView.setOnClickListener(null);

        mBack = (ImageView)mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView)mView.findViewById(R.id.user_top_view_title);

        mListView = (XListView)mView.findViewById(R.id.recommend_brand_list);
        mHeaderView = View.inflate(getActivity(), R.layout.bar_header, null);

        //  初始化数据
        mTitle.setText(getActivity().getResources().getString(R.string.brand_list));
        mBack.setOnClickListener(BrandListFragment.this);
        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }
        mBrandListModel = new BrandListModel(getActivity());
        // The recommend view is inflated on its own and added as a list header, so it scrolls with
        // the bar header.
        mBrandRecommView = (BrandRecommendView) inflater.inflate(R.layout.brand_recommend_home_view, null);
        mListView.setPullRefreshEnable(true);
        // The listener is registered with id 0; onRefresh and onLoadMore ignore the id.
        mListView.setXListViewListener(BrandListFragment.this, 0);
        mListView.setAdapter(null);
        mListView.addHeaderView(mHeaderView);
        mListView.addHeaderView(mBrandRecommView);
        mListView.startHeaderRefresh();
        return mView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onRefresh(int id) {
        mBrandListModel.getBrandList(BrandListFragment.this, true);
    }

    @Override
    public void onLoadMore(int id) {
        mBrandListModel.getBrandListMore(BrandListFragment.this);
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        if (httpApi.getClass() == EcBrandListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();

            // The model's whole brands list is passed on every response, whether it followed a
            // refresh or a load-more.
            mBrandRecommView.bindData(mBrandListModel.brands);

            // A more value of 0 turns off pull-to-load, and any other value turns it on. For
            // example, more == 1 keeps load-more available for the next page.
            if (mBrandListModel.more == 0) {
                mListView.setPullLoadEnable(false);
            }else {
                mListView.setPullLoadEnable(true);
            }
        }
    }
}
