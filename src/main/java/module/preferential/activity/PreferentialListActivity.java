/*
 * Shows the shop's promotions in one XListView. onCreate and each pull-down refresh ask the model
 * for the whole list, and each EcActivityListApi response copies it into the ArrayList the adapter
 * was built on. The adapter keeps that one list instance, which is why the response clears and
 * refills it instead of replacing it. An answer with no promotions swaps the list for the empty
 * view.
 */
package module.preferential.activity;

import android.os.Bundle;
import android.view.View;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.preferential.adapter.PreferentialAdapter;

import brarilia.model.ActivityListModel;
import brarilia.protocol.ACTIVITY;
import brarilia.protocol.EcActivityListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 优惠活动: the shop's promotions; a row opens PreferentialInfoActivity.
 */
public class PreferentialListActivity extends BaseActivity implements HttpApiResponse, IXListViewListener, View.OnClickListener {

    private XListView mListView;
    private View mEmptyView;
    private PreferentialAdapter mAdapter;
    /**
     * The adapter holds this instance, so only clear and addAll change it and the adapter sees the
     * new rows after notifyDataSetChanged.
     */
    private ArrayList<ACTIVITY> mActivities = new ArrayList<ACTIVITY>();
    private ActivityListModel mActivityListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferential_list_activity);
        findViewById(R.id.preferential_list_back).setOnClickListener(this);
        mEmptyView = findViewById(R.id.preferential_list_empty);
        mListView = (XListView) findViewById(R.id.preferential_list_listview);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // the list comes in one answer, there is no next page
        mListView.setPullLoadEnable(false);
        mListView.loadMoreHide();
        mAdapter = new PreferentialAdapter(this, mActivities);
        mListView.setAdapter(mAdapter);

        mActivityListModel = new ActivityListModel(this);
        // The first load is requested directly, without the pull-down header animation.
        mActivityListModel.getActivityList(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preferential_list_back) {
            finish();
        }
    }

    @Override
    public void onRefresh(int id) {
        mActivityListModel.getActivityList(this);
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcActivityListApi.class) {
            // Only the refresh is stopped, because no load more runs here.
            mListView.stopRefresh();
            mActivities.clear();
            mActivities.addAll(mActivityListModel.activities);
            mAdapter.notifyDataSetChanged();
            // e.g. an answer of 0 promotions hides the list and shows the empty view; an answer of
            // 3 shows the list and hides the empty view again.
            if (mActivities.size() == 0) {
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }
}
