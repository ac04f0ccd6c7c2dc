/*
 * Shows the balance log in an XListView backed by a BalanceListModel. bindData stores the status
 * and starts a header refresh; the list's refresh and load-more callbacks ask the model for the
 * first or next page with that status, and OnHttpResponse points the adapter at the model's list
 * once the request answers. The status has to be set through bindData before the first refresh,
 * since both callbacks read mStatus. The empty message and the load-more footer are switched from
 * the size of the returned list and the model's more flag.
 */
package module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.BalanceDetailListAdapter;

import brarilia.model.BalanceListModel;
import brarilia.protocol.EcBalanceListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 余额明细: one page of the balance log (ENUM_BALANCE_STATUS ALL, IN or OUT), refreshed by
 * pulling down and paged by load-more. Root of balance_detail_list_view.
 */
public class BalanceDetailListView extends LinearLayout implements HttpApiResponse, IXListViewListener {
    /**
     * Holds the fetched rows and the more flag; its balances list is handed to the adapter by
     * reference, not copied.
     */
    private BalanceListModel mBalanceListModel;
    private Context mContext;

    private XListView mListView;
    private BalanceDetailListAdapter mAdapter;
    /**
     * Added once as the first list row and kept there; only its inner no-data part is shown or
     * hidden.
     */
    private View mHeaderView;
    private View mNoDataView;
    private ImageView mEmptyImg;
    private TextView mEmptyTips;

    /**
     * Sent with every request; set by bindData before the refresh starts.
     */
    private int mStatus;

    public BalanceDetailListView(Context context) {
        super(context);
        mContext = context;
    }

    public BalanceDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BalanceDetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * The layout's children exist only after inflation finishes, so the lookups in init cannot run
     * in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mBalanceListModel = new BalanceListModel(mContext);
        mListView = (XListView) findViewById(R.id.balance_detail_listview);
        // 没有明细时显示的头部布局
        mHeaderView = View.inflate(mContext, R.layout.no_balance_detail_layout, null);
        mNoDataView = mHeaderView.findViewById(R.id.no_balance_detail);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_balance_detail_img);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_balance_detail_tips);
        // Icon, text size and colour come from ThemeCenter so the empty state follows the current
        // theme.
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getCapitalEmptyIcon());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

        mListView.addHeaderView(mHeaderView);
        // Registers this view for pull-to-refresh and load-more; the id 0 comes back to onRefresh
        // and onLoadMore, which do not use it.
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // No adapter until the first response creates one, so until then only the header row is in
        // the list.
        mListView.setAdapter(null);
    }

    /**
     * The status is stored before refreshing because onRefresh reads mStatus.
     */
    public void bindData(int status) {
        mStatus = status;
        mListView.startHeaderRefresh();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class match, so only answers of the balance list request are handled here.
        if (api.getClass() == EcBalanceListApi.class) {
            // Both indicators are stopped because the answer does not say whether a refresh or a
            // load-more asked for it.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // Created on the first response; later responses swap in the model's current list.
            if (mAdapter == null) {
                mAdapter = new BalanceDetailListAdapter(mContext, mBalanceListModel.balances);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mBalanceListModel.balances;
                mAdapter.notifyDataSetChanged();
            }
            // An empty page hides the footer and shows the empty message; otherwise paging stays
            // on only while more is 1, e.g. more 0 on the last page turns load-more off.
            if (mBalanceListModel.balances.size() == 0) {
                mListView.loadMoreHide();
                mNoDataView.setVisibility(View.VISIBLE);
            } else {
                mNoDataView.setVisibility(View.GONE);
                mListView.setPullLoadEnable(mBalanceListModel.more == 1);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // First page for the stored status; the answer arrives in OnHttpResponse.
        mBalanceListModel.getBalanceList(this, mStatus);
    }

    @Override
    public void onLoadMore(int id) {
        // Next page for the same status; OnHttpResponse then rebinds whatever list the model
        // holds.
        mBalanceListModel.getBalanceListMore(this, mStatus);
    }
}
