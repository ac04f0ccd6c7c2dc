/*
 * Loads one promotion and its products at start and on each pull-down refresh. The info response
 * fills the header view and the product response fills the product view. Both views are list
 * headers of an XListView that has no adapter. The header's empty layout is updated from whichever
 * response arrives, using the product count at that moment. Load more compares the product count
 * before and after a page to decide whether another page may follow. The activity listens on the
 * EventBus while alive, and event 10082 reloads only the promotion info.
 */
package module.preferential.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.preferential.view.ActivityProductView;
import module.preferential.view.PreferentialHeaderView;

import brarilia.model.ActivityInfoModel;
import brarilia.model.ActivityProductListModel;
import brarilia.protocol.EcActivityGetApi;
import brarilia.protocol.EcProductListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 活动详情: one promotion (extra "activity_id") with its countdown and its products. When the
 * countdown ends (10082) the promotion is read again.
 */
public class PreferentialInfoActivity extends BaseActivity implements HttpApiResponse, IXListViewListener, View.OnClickListener {

    private String mActivityId;
    private XListView mListView;
    private PreferentialHeaderView mHeaderView;
    private ActivityProductView mProductView;
    private ActivityInfoModel mActivityInfoModel;
    private ActivityProductListModel mProductListModel;
    /**
     * Products loaded before the last page request, to tell whether it brought any.
     */
    private int mLoadedBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferential_info_activity);
        // Registration is guarded by isregister and undone by the matching guarded unregister in
        // onDestroy.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        mActivityId = getIntent().getStringExtra("activity_id");
        findViewById(R.id.preferential_info_back).setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.preferential_info_listview);
        // Both views become list headers and the adapter is null, so the whole page scrolls inside
        // the XListView with no ordinary rows.
        mHeaderView = (PreferentialHeaderView) View.inflate(this, R.layout.preferential_info_header, null);
        mProductView = (ActivityProductView) View.inflate(this, R.layout.activity_product_view, null);
        mListView.addHeaderView(mHeaderView);
        mListView.addHeaderView(mProductView);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // Load more stays off until a product page brings a full 10.
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(null);

        mActivityInfoModel = new ActivityInfoModel(this);
        mProductListModel = new ActivityProductListModel(this);
        // The first load goes through the same path as a pull-down refresh.
        onRefresh(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preferential_info_back) {
            finish();
        }
    }

    @Override
    public void onRefresh(int id) {
        mActivityInfoModel.getActivityInfo(this, mActivityId);
        // Reset before the request so the first page is measured against zero, e.g. 10 products
        // give got = 10 and turn load more on.
        mLoadedBefore = 0;
        mProductListModel.getProductList(this, mActivityId);
    }

    @Override
    public void onLoadMore(int id) {
        // Taken before the request so the response can subtract it from the new total.
        mLoadedBefore = mProductListModel.products.size();
        mProductListModel.getProductListNext(this, mActivityId);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcActivityGetApi.class) {
            if (mActivityInfoModel.activity != null) {
                mHeaderView.getInfo(mActivityInfoModel.activity);
                mHeaderView.OnHttpResponse(api);
                // This uses the products loaded so far, which may not yet include the page
                // requested with this info.
                mHeaderView.showEmptyLayout(mProductListModel.products.size() == 0);
            }
        } else if (api.getClass() == EcProductListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mProductView.bindData(mProductListModel.products);
            mHeaderView.showEmptyLayout(mProductListModel.products.size() == 0);
            // a full page may have a next one
            int got = mProductListModel.products.size() - mLoadedBefore;
            // e.g. with 20 loaded and a next page of 7, got is 27 - 20 = 7, so load more turns off
            // and the footer hides; a page of 10 keeps it on.
            mListView.setPullLoadEnable(got >= 10);
            if (got < 10) {
                mListView.loadMoreHide();
            }
        }
    }

    public void onEvent(Object event) {
        if (event instanceof Message && ((Message) event).what == 10082) { // 活动开始或结束
            // The products are not requested again, only the promotion info.
            mActivityInfoModel.getActivityInfo(this, mActivityId);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
