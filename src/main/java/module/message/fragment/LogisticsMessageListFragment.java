/*
 * Reuses the system message screen for order messages. It swaps the title, sends refresh and
 * load-more to the model's logistics calls, and handles only EcMessageOrderListApi responses. Each
 * response builds or refreshes this class's own adapter and hands the page to the base showPage.
 */
package module.message.fragment;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;

import module.message.adapter.LogisticsMessageAdapter;

import brarilia.protocol.EcMessageOrderListApi;

/**
 * The signed-in user's order (logistics) messages of LogisticsMessageListActivity, newest
 * first, in pages of 10: the system messages' screen with the order messages' title, calls and
 * rows.
 */
public class LogisticsMessageListFragment extends MessageListFragment {

    private LogisticsMessageAdapter mAdapter;

    @Override
    protected int titleRes() {
        return R.string.message_logistics;
    }

    @Override
    public void onRefresh(int id) {
        mMessageModel.logisticsMessageList(this);
    }

    @Override
    public void onLoadMore(int id) {
        mMessageModel.logisticsMessageListMore(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcMessageOrderListApi.class) {
            // created tells showPage whether to set the adapter on the list or only notify it.
            boolean created = mAdapter == null;
            if (created) {
                mAdapter = new LogisticsMessageAdapter(getActivity(), mMessageModel.logisticsMessages);
            } else {
                mAdapter.list = mMessageModel.logisticsMessages;
            }
            showPage(mAdapter, created, mMessageModel.logisticsMessages.size(), mMessageModel.logisticsMore);
            // Runs after every page is shown, load-more pages included.
            mMessageModel.logisticsMessagesRead();
        }
    }
}
