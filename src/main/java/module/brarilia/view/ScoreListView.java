/*
 * Lists a user's score history in a pull-to-refresh XListView. bindDate stores a sort type and
 * starts a header refresh; onRefresh and onLoadMore ask ScoreHistoryListModel for the first or
 * next page with that type, passing this view as the response handler. OnHttpResponse then ends
 * both loading states, points the adapter at the model's history list and enables load-more only
 * when the server reports more pages.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity.MainActivity;
import module.brarilia.adapter.ScoreAdapter;

import brarilia.model.ScoreHistoryListModel;
import brarilia.protocol.EcScoreHistoryListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 积分记录页面
 * 
 */
public class ScoreListView extends LinearLayout implements
		IXListViewListener, HttpApiResponse, View.OnClickListener {

	/**
	 * Owns the accumulated history list that the adapter displays; created in init after
	 * inflation.
	 */
	private ScoreHistoryListModel mScoreHistoryListModel;
	private Context mContext;
	private XListView mListView;
	private ScoreAdapter mScoreAdapter = null;
	// 判断要显示什么数据
	private int mSortType;

	public ScoreListView(Context context) {
		super(context);
		mContext = context;
	}

	public ScoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ScoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		init();
	}

	private void init() {
		mScoreHistoryListModel = new ScoreHistoryListModel(mContext);
		mListView = (XListView) findViewById(R.id.listView_score);
		// Refresh and load-more callbacks come back to this view with id 0, which the handlers
		// ignore.
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(true);
		// The list starts with no adapter until the first score response arrives.
		mListView.setAdapter(null);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Exact class comparison, so only EcScoreHistoryListApi responses are handled and any
		// other api is ignored.
		if (api.getClass() == EcScoreHistoryListApi.class) {
			// Both loading indicators are stopped whichever request finished, since one handler
			// serves refresh and load-more.
			mListView.stopRefresh();
			mListView.stopLoadMore();

			EcScoreHistoryListApi scoreApi = (EcScoreHistoryListApi) api;

			// First response creates the adapter over the model's history; later ones reassign
			// that list and notify, so rows always reflect the model.
			if (mScoreAdapter == null) {
				mScoreAdapter = new ScoreAdapter(mContext,
						mScoreHistoryListModel.history);
				mListView.setAdapter(mScoreAdapter);
			} else {
				mScoreAdapter.history = mScoreHistoryListModel.history;
				mScoreAdapter.notifyDataSetChanged();
			}
			// Load-more is enabled only when paged.more equals 1; for example more = 0 on the last
			// page disables it.
			if (scoreApi.response.paged.more == 1) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
		}

	}

	public void bindDate(int sortType) {
		// The type is stored before the refresh starts so the model request made in onRefresh uses
		// the new sort.
		mSortType = sortType;
		mListView.startHeaderRefresh();
	}

	@Override
	public void onRefresh(int id) {
		mScoreHistoryListModel.getScoreList(this, mSortType);
	}

	@Override
	public void onLoadMore(int id) {
		mScoreHistoryListModel.getMoreScoreList(this, mSortType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_shopping:// 去商场
			// Posts an event with what 10032, then returns to MainActivity;
			// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing MainActivity in the
			// task.
			Message msg = new Message();
			msg.what = 10032;
			EventBus.getDefault().post(msg);
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}

	}
}
