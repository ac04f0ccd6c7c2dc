/*
 * Shows one tab of cash gifts in an XListView backed by a CashgiftListModel, with a no-network
 * panel that can replace the list. bindData stores the status and starts a header refresh; the
 * refresh and load-more callbacks request the first or next page with that status, and
 * OnHttpResponse points the adapter at the model's list and switches the empty header and paging.
 * The reload button checks the network again and, when it is back, restarts the refresh with the
 * status already stored. The connection is checked on inflation and on each reload click, not when
 * answers arrive.
 */
package module.user.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.CashGiftsAdapter;

import brarilia.model.CashgiftListModel;
import brarilia.protocol.EcCashgiftListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * A single cash gift list requested with mStatus (ENUM_CASHGIFT_STATUS), refreshed by pulling
 * down and paged by load-more. Root of cashgift_view_pager_layout.
 */
public class CashgiftPagerView extends LinearLayout implements View.OnClickListener,
        HttpApiResponse, IXListViewListener {
    /**
     * Holds the fetched gifts and the more flag; each page view creates its own, so every tab
     * keeps a separate list.
     */
    private CashgiftListModel mCashgiftListModel;
    private Context mContext;

    private XListView mListView;
    /**
     * Inner part of the header row; hiding it keeps the header in the list but with no visible
     * empty message.
     */
    private View mNoCashgiftLayout;
    /**
     * Shown in place of the list when there is no connection.
     */
    private View mNonetLayout;
    private TextView mReload;

    /**
     * Sent with every request; stays 0 (available) until bindData sets it.
     */
    private int mStatus = 0;

    private View mHeaderView;
    private ImageView mEmptyImg;
    private TextView mEmptyTips;

    private CashGiftsAdapter mAdapter;

    public CashgiftPagerView(Context context) {
        this(context, null);
    }

    public CashgiftPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so mContext is set whichever one the inflater calls.
     */
    public CashgiftPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the layout's children exist; the lookups in initView would find nothing
        // earlier.
        initView();
    }

    /**
     * The status is stored before refreshing because onRefresh reads mStatus.
     */
    public void bindData(int status) {
        mStatus = status;
        mListView.startHeaderRefresh();
    }

    private void initView() {
        mCashgiftListModel = new CashgiftListModel(mContext);
        mListView = (XListView) findViewById(R.id.viewpager_cashgift);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        // 没有红包时显示的头部布局
        mHeaderView = View.inflate(mContext, R.layout.no_cashgift_layout, null);
        mNoCashgiftLayout = mHeaderView.findViewById(R.id.no_cashgift);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_cashgift_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_cashgift_img);

        // Rounded background for the reload button in the theme's primary colour; GradientDrawable
        // takes the radius 8 in pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeCenter.getInstance().getPrimaryColor());
        gradientDrawable.setCornerRadius(8);
        mReload.setBackground(gradientDrawable);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getBonusEmptyIcon());
        mEmptyTips.setText(R.string.wallet_no_cashgift);
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

        mReload.setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeaderView);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(null);

        // Nothing is requested here: the fragment binds each page with its status.
        if (NetUtil.checkNet(mContext)) {
            // With a connection the list shows and the empty message stays hidden until an answer
            // reports an empty page.
            mNoCashgiftLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            // Without one only the no-network panel shows, and the reload button is the way back
            // to the list.
            mNonetLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by id; the reload button is the only view given this listener here.
        if (v.getId() == R.id.not_network_reload) {
            if (NetUtil.checkNet(mContext)) {
                mNonetLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // The refresh reuses the stored mStatus, so the tab asks again for the same list
                // it was bound to.
                mListView.startHeaderRefresh();
            } else {
                mNonetLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only answers of the cash gift list request are handled; any other request answering this
        // view is ignored.
        if (api.getClass().equals(EcCashgiftListApi.class)) {
            // Both indicators are stopped, as the answer does not tell a refresh from a load-more.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // Created on the first response; later responses swap in the model's current list.
            if (mAdapter == null) {
                mAdapter = new CashGiftsAdapter(mContext, mCashgiftListModel.cashgifts);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mCashgiftListModel.cashgifts;
                mAdapter.notifyDataSetChanged();
            }
            // An empty result shows the empty header; paging stays enabled only while more is 1.
            if (mCashgiftListModel.cashgifts.size() == 0) {
                mListView.loadMoreHide();
                mNoCashgiftLayout.setVisibility(View.VISIBLE);
            } else {
                mNoCashgiftLayout.setVisibility(View.GONE);
                // more 1 keeps load-more on; any other value, e.g. 0 on the last page, turns it
                // off.
                mListView.setPullLoadEnable(mCashgiftListModel.more == 1);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // First page for the stored status; the answer comes back through OnHttpResponse.
        mCashgiftListModel.getCashgifts(this, mStatus);
    }

    @Override
    public void onLoadMore(int id) {
        // Next page for the same status; OnHttpResponse rebinds whatever list the model then
        // holds.
        mCashgiftListModel.getCashgiftsMore(this, mStatus);
    }
}
