/*
 * Shows the notice board as a pull-to-refresh list backed by NoticeModel, with a no-network panel
 * and a reload button when the network check fails. Loading goes through the XListView header
 * refresh, and the listener callbacks ask the model for the first page or the next page.
 * OnHttpResponse stops both list indicators, creates or refreshes the adapter, and turns paging on
 * or off from the model's more flag. onResume and onPause report page start and end to
 * LeancloudUtil.
 */
package module.home.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.NoticeAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.NoticeModel;
import brarilia.protocol.EcNoticeListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 公告列表页面
 */
public class NoticeListFragment extends Fragment implements IXListViewListener, HttpApiResponse,View.OnClickListener
{
    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private XListView mListView;
    private View mNonetLayout;
    private TextView mReload;
    private NoticeAdapter mNoticeAdapter;
    private NoticeModel mNoticeModel;
    /**
     * Read only in onCreateView, so hasBack must be called before the view is created.
     */
    private boolean mHasBack = true;

    public void hasBack(boolean value)
    {
        mHasBack = value;
    }

    /**
     * View.setBackground below needs API 16, which this annotation covers.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.notice_list, null);
        // Even with a null listener this marks the root clickable, so touches on it are consumed
        // instead of reaching views underneath.
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mListView = (XListView) mView.findViewById(R.id.notice_list);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);

        mTitle.setText(getActivity().getResources().getString(R.string.notice_board));

        int color = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(8);

        mReload.setBackground(gradientDrawable);

        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);

        if (!mHasBack)
        {
            mBack.setVisibility(View.GONE);
        }

        mNoticeModel =  new NoticeModel(getActivity());
        mListView.setPullRefreshEnable(true);
        // The id 0 given here comes back in onRefresh and onLoadMore, which ignore it.
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);

        if(NetUtil.checkNet(getActivity()))
        {
            mNonetLayout.setVisibility(View.GONE);
            // Loading starts through the list header rather than by calling the model directly, so
            // the refresh indicator is shown while the first page loads.
            mListView.startHeaderRefresh();
        }
        else
        {
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    @Override
    public void onRefresh(int id)
    {
        // A pull refresh asks for the first page; onLoadMore asks the model for the next one.
        mNoticeModel.notice(this);
    }

    @Override
    public void onLoadMore(int id)
    {
        mNoticeModel.noticeMore(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api)
    {
        if (api.getClass() == EcNoticeListApi.class)
        {
            // Both indicators are stopped whatever kind of request finished, since the response
            // does not say which one it was.
            mListView.stopRefresh();
            mListView.stopLoadMore();

            if (mNoticeAdapter == null)
            {
                mNoticeAdapter = new NoticeAdapter(getActivity(), mNoticeModel.notices);
                mListView.setAdapter(mNoticeAdapter);
            }
            else
            {
                // The adapter gets the model's current list reference, so the model's latest
                // notices are what is drawn after the notify.
                mNoticeAdapter.list = mNoticeModel.notices;
                mNoticeAdapter.notifyDataSetChanged();
            }

            // A more value of 0 disables pull-to-load; any other value enables it, so paging
            // follows the latest response.
            if (mNoticeModel.more == 0)
            {
                mListView.setPullLoadEnable(false);
            }
            else
            {
                mListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LeancloudUtil.onFragmentStart("/notice/list");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/notice/list");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.user_top_view_back:

                getActivity().finish();
                break;
            case R.id.not_network_reload:

                // The network is checked again on each tap; the list is revealed and refreshed
                // only when the check passes, otherwise the panel stays visible.
                if(NetUtil.checkNet(getActivity()))
                {
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.startHeaderRefresh();
                }
                else
                {
                    mListView.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
