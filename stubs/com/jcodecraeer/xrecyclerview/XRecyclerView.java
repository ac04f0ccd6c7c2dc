// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView, written from newmain/NewHomeDefaultView:
// a RecyclerView that wraps the app's adapter with a pull-to-refresh row on top, header views
// (addHeaderView) and a load-more footer (getDefaultFootView). Pulling down at the top past the
// threshold and letting go, or refresh(), calls LoadingListener.onRefresh until refreshComplete();
// coming to rest with the last row visible calls onLoadMore until loadMoreComplete(), unless
// setNoMore(true) said there is nothing more. Header and footer rows span a GridLayoutManager's width.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = -100001;
    private static final int TYPE_FOOTER = -100002;
    private static final int TYPE_HEADER_BASE = -200000;
    private static final float DRAG_RATE = 2f;

    private final List<View> mHeaderViews = new ArrayList<View>();
    private RefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mIsLoadingData;
    private boolean mIsNoMore;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public LoadingMoreFooter getDefaultFootView() {
        return mFootView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** Shows the refreshing row and asks the listener for fresh data, as a finished pull does. */
    public void refresh() {
        if (mPullRefreshEnabled && !mRefreshHeader.isRefreshing()) {
            mRefreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            if (mLoadingListener != null) {
                mLoadingListener.onRefresh();
            }
        }
    }

    public void refreshComplete() {
        // The row collapses at once, whereas the library's header first shows a done state briefly
        // and then hides.
        mRefreshHeader.setState(RefreshHeader.STATE_NORMAL);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        mIsLoadingData = false;
        if (mIsNoMore) {
            mFootView.setState(LoadingMoreFooter.STATE_NOMORE);
        } else {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public void setNoMore(boolean noMore) {
        mIsLoadingData = false;
        mIsNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanHeadersAndFooter();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mIsLoadingData || mIsNoMore || mRefreshHeader.isRefreshing() || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (getChildCount() > 0) {
            lastVisible = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        } else {
            return;
        }
        int total = mWrapAdapter.getItemCount();
        // Only once there are rows of the app's own and the last one (or the footer) is in view.
        if (mWrapAdapter.innerCount() > 0 && lastVisible >= total - 2) {
            mIsLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefreshEnabled && isOnTop() && !mRefreshHeader.isRefreshing()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (mPullRefreshEnabled && isOnTop() && mRefreshHeader.releaseAction()) {
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    private void spanHeadersAndFooter() {
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager) || mWrapAdapter == null) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layoutManager;
        final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
        if (inner instanceof FullSpanLookup) {
            return;
        }
        grid.setSpanSizeLookup(new FullSpanLookup(grid, inner));
    }

    private final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager mGrid;
        private final GridLayoutManager.SpanSizeLookup mInner;

        FullSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            mGrid = grid;
            mInner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            if (mWrapAdapter == null) {
                return 1;
            }
            int innerPosition = mWrapAdapter.innerPosition(position);
            return innerPosition < 0 ? mGrid.getSpanCount() : mInner.getSpanSize(innerPosition);
        }
    }

    /** The app's adapter with the refresh row and header views before it and the footer after. */
    private final class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int headCount() {
            return (mPullRefreshEnabled ? 1 : 0) + mHeaderViews.size();
        }

        int innerCount() {
            return mAdapter.getItemCount();
        }

        /** Position in the app's adapter, or -1 for the refresh row, a header or the footer. */
        int innerPosition(int position) {
            int inner = position - headCount();
            return inner >= 0 && inner < innerCount() ? inner : -1;
        }

        @Override
        public int getItemCount() {
            return headCount() + innerCount() + (mLoadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (mPullRefreshEnabled && position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            int header = position - (mPullRefreshEnabled ? 1 : 0);
            if (header < mHeaderViews.size()) {
                return TYPE_HEADER_BASE + header;
            }
            int inner = innerPosition(position);
            if (inner < 0) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(inner);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleHolder(detach(mRefreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                mFootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SimpleHolder(detach(mFootView));
            }
            int header = viewType - TYPE_HEADER_BASE;
            if (header >= 0 && header < mHeaderViews.size()) {
                View view = mHeaderViews.get(header);
                if (!(view.getLayoutParams() instanceof LayoutParams)) {
                    view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new SimpleHolder(detach(view));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int inner = innerPosition(position);
            if (inner >= 0) {
                mAdapter.onBindViewHolder(holder, inner);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder)) {
                mAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            spanHeadersAndFooter();
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }

    private static final class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    /** The pull-to-refresh row: no height while idle, grows as the list is pulled down. */
    private static final class RefreshHeader extends TextView {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        private final int mThreshold;
        private int mState = STATE_NORMAL;

        /**
         * Text only, whereas the library's ArrowRefreshHeader also shows an arrow, a progress
         * spinner and the last refresh time.
         */
        RefreshHeader(Context context) {
            super(context);
            mThreshold = (int) (56 * context.getResources().getDisplayMetrics().density);
            setGravity(Gravity.CENTER);
            setTextColor(Color.parseColor("#666666"));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setVisibility(GONE);
            setText("下拉刷新");
        }

        boolean isRefreshing() {
            return mState == STATE_REFRESHING;
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
            // Hidden while it has no height, so its text is not counted as on screen.
            setVisibility(lp.height > 0 ? VISIBLE : GONE);
        }

        void setState(int state) {
            mState = state;
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    setText("正在刷新...");
                    setVisibleHeight(mThreshold);
                    break;
                default:
                    setText("下拉刷新");
                    setVisibleHeight(0);
                    break;
            }
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                if (mState != STATE_REFRESHING) {
                    mState = getVisibleHeight() > mThreshold ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL;
                    setText(mState == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                }
            }
        }

        /** Ends a pull: true when it went far enough to start refreshing. */
        boolean releaseAction() {
            // The row jumps straight to the refreshing height or to zero, whereas the library's
            // header scrolls there with an animation.
            if (mState == STATE_RELEASE_TO_REFRESH) {
                setState(STATE_REFRESHING);
                return true;
            }
            if (mState != STATE_REFRESHING) {
                setVisibleHeight(0);
            }
            return false;
        }
    }
}
