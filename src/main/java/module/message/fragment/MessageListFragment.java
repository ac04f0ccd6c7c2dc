package module.message.fragment;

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

import module.message.adapter.MessageAdapter;

import brarilia.model.MessageModel;
import brarilia.protocol.EcMessageSystemListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The system messages of MessageListActivity, newest first, in pages of 10 (pull down to
 * refresh, up for more). The start opens it for a push without a link.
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
    private MessageModel mMessageModel;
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

        mTitle.setText(getResources().getString(R.string.message_system));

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
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (mAdapter == null) {
                mAdapter = new MessageAdapter(getActivity(), mMessageModel.systemMessages);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mMessageModel.systemMessages;
                mAdapter.notifyDataSetChanged();
            }
            mEmpty.setVisibility(mMessageModel.systemMessages.size() == 0 ? View.VISIBLE : View.GONE);
            mListView.setPullLoadEnable(mMessageModel.systemMore != 0);
            // The newest message has been seen: the unread dots count only newer ones.
            mMessageModel.systemMessagesRead();
        }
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
