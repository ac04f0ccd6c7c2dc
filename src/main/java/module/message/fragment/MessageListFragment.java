package module.message.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.message.adapter.MessageAdapter;

import brarilia.model.MessageModel;
import brarilia.protocol.EcMessageSystemListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The system messages of MessageListActivity, newest first, in pages of 10 (pull down to
 * refresh, up for more). The start opens it for a push without a link. The order messages'
 * list is this screen with its own title, calls and rows.
 */
public class MessageListFragment extends Fragment implements IXListViewListener, HttpApiResponse, View.OnClickListener {

    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private XListView mListView;
    private View mEmpty;
    private View mNonetLayout;
    private TextView mReload;
    private MessageAdapter mAdapter;
    protected MessageModel mMessageModel;
    /**
     * Set through hasBack before the view is created (a route shown in place has no back).
     */
    private boolean mHasBack = true;

    public void hasBack(boolean value) {
        mHasBack = value;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message_list, container, false);
        // Keeps touches from reaching views underneath when shown in place.
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mListView = (XListView) mView.findViewById(R.id.message_list);
        mEmpty = mView.findViewById(R.id.message_empty);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);

        mTitle.setText(getResources().getString(titleRes()));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ThemeCenter.getInstance().getPrimaryColor());
        drawable.setCornerRadius(8);
        mReload.setBackground(drawable);

        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);
        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        mMessageModel = new MessageModel(getActivity());
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);
        load();
        return mView;
    }

    protected int titleRes() {
        return R.string.message_system;
    }

    /**
     * Page 1 through the pull-down refresh, or the no-network layout.
     */
    private void load() {
        if (NetUtil.checkNet(getActivity())) {
            mListView.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            mListView.startHeaderRefresh();
        } else {
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(int id) {
        mMessageModel.systemMessageList(this);
    }

    @Override
    public void onLoadMore(int id) {
        mMessageModel.systemMessageListMore(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcMessageSystemListApi.class) {
            boolean created = mAdapter == null;
            if (created) {
                mAdapter = new MessageAdapter(getActivity(), mMessageModel.systemMessages);
            } else {
                mAdapter.list = mMessageModel.systemMessages;
            }
            showPage(mAdapter, created, mMessageModel.systemMessages.size(), mMessageModel.systemMore);
            // The newest message has been seen: the unread dots count only newer ones.
            mMessageModel.systemMessagesRead();
        }
    }

    /**
     * Shows a page the model got: the adapter over its messages (set on the list when just
     * created), the empty view when there are none, and whether more can be loaded.
     */
    protected void showPage(BaseAdapter adapter, boolean created, int count, int more) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (created) {
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        mEmpty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        mListView.setPullLoadEnable(more != 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.not_network_reload:
                load();
                break;
            default:
                break;
        }
    }
}
