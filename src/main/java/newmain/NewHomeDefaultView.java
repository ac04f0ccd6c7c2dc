/*
 * Home-screen view built around an XRecyclerView. Its header is a TitleCardView with a banner and
 * a category grid, and its three-column grid lists "guess you like" items page by page; a
 * no-network panel has a reload button. onFinishInflate wires up the views, so setTitleview and
 * bindData need an inflated view. bindData creates the banner and product models that
 * loadDefaultCardPage uses. Pull-to-refresh reloads the header and page 1, load-more fetches the
 * next 30 items, and scrolling switches banner autoplay and the parent tab's style.
 */
package newmain;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import appcore.model.ThemeCenter;

import com.alibaba.fastjson.JSON;
import com.hnbyshop.and.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import module.home.view.TabCardIndexView;

import newmain.Bean.MainCaiNiLikeBean;
import newmain.adapter.HomeMainAdapter;
import newmain.network.NetDate;
import newmain.network.NetUtils;
import newmain.view.TitleCardView;

import okhttp3.Call;
import okhttp3.Response;

import brarilia.model.BannerListModel;
import brarilia.model.HomeProductListModel;
import brarilia.protocol.EcBannerListApi;

import uikit.component.Util;

import util.IsJSON;
import util.LoggerUtil;

public class NewHomeDefaultView extends LinearLayout implements HttpApiResponse, View.OnClickListener {
    private Context mContext;
    private BannerListModel mBannerListModel;
    private HomeProductListModel mHomeProductListModel;
    public TitleCardView mDefaultCard;//头部视图
    private TextView mReload;
    private View mNonetLayout;//没网

    /**
     * Stays true until the first loadDefaultCardPage call, so readDefaultCache runs only once,
     * before the first network load.
     */
    private boolean firstTimeLoaderDefaultCard = true;
    private XRecyclerView newmain_xrecycler;
    /**
     * Page number sent by getLikeData, starting at 1: refresh resets it, load-more raises it, and
     * a failed request steps it back.
     */
    private int page = 1;

    private HomeMainAdapter homeMainAdapter;
    private List<MainCaiNiLikeBean.DataBeanX.DataBean> likeBeans = new ArrayList<>();
    TabCardIndexView tabview;

    /**
     * Sum of every vertical scroll delta seen by the listener, used as the distance the list has
     * scrolled from the top.
     */
    int scrolledY = 0;
    /**
     * Scroll distance past which the banner stops auto-playing; it is computed once, at field
     * creation, from 175 through Util.DensityUtil.dip2px.
     */
    int bannerStopThreshold = Util.DensityUtil.dip2px(getContext(), 175);

    public NewHomeDefaultView(Context context) {
        this(context, null);
    }

    public NewHomeDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NewHomeDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }
    public void setTitleview(View view){
        mDefaultCard.setTitleview(view);
    }

    private void initView() {
        newmain_xrecycler = (XRecyclerView) findViewById(R.id.newmain_xrecycler);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        // The header card is inflated on its own and added as the list's header view. Its category
        // list starts hidden until loadDefaultCardPage shows it.
        mDefaultCard = (TitleCardView) inflate( mContext, R.layout.view_titlecard, null);
        newmain_xrecycler.addHeaderView(mDefaultCard);//设置头视图

        mDefaultCard.setListViewIsVisible(false);
        int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(primaryColor);
        drawable.setCornerRadius(8);
        mReload.setBackground(drawable);
        mReload.setOnClickListener(this);

        newmain_xrecycler.setPullRefreshEnabled(true);
        newmain_xrecycler.setLoadingMoreEnabled(true);
        newmain_xrecycler.getDefaultFootView().setNoMoreHint("加载成功");

        homeMainAdapter = new HomeMainAdapter(mContext,likeBeans);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        newmain_xrecycler.setLayoutManager(layoutManager);
        newmain_xrecycler.setAdapter(homeMainAdapter);

        newmain_xrecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Checks the running total, not the single step. For example, if the threshold
                // were 350, scrolling down 400 stops the banner, and scrolling back up 100 (total
                // 300) restarts it.
                scrolledY += dy;
                if (scrolledY > bannerStopThreshold) {
                    mDefaultCard.mBannerView.bannerStopPlay();
                    // tabview is null until setParentView is called, so the tab style is left
                    // alone until then.
                    if (tabview != null) {
                        tabview.setcolorstylejingzhi();
                    }
                } else {
                    mDefaultCard.mBannerView.bannerStartPlay();
                    if (tabview != null) {
                        tabview.setcolorstylegundong();
                    }
                }

            }
        });


    }

    public void setParentView(TabCardIndexView tabcardindexview) {
        this.tabview = tabcardindexview;
    }

    /**
     * 强行绑定数据到首页
     */
    public void bindData() {

        // Without a network, only the list is hidden and the panel shown; the like-data request
        // and the models below are still set up.
        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(GONE);
            newmain_xrecycler.refresh();
        } else {
            newmain_xrecycler.setVisibility(GONE);
            mNonetLayout.setVisibility(VISIBLE);
        }
        getLikeData();
        mBannerListModel = new BannerListModel(mContext);
        mHomeProductListModel = new HomeProductListModel(mContext);

        newmain_xrecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1, so the success handler clears the old items
                // before adding new ones.
                page = 1;
                LoggerUtil.e("-------", "触发下拉刷新");
                loadDefaultCardPage();
                getLikeData();
            }

            @Override
            public void onLoadMore() {
                LoggerUtil.e("-------", "触发加载更多");

                // page is raised before the request, and if the request fails, failed() lowers it
                // again so the next load-more retries the same page.
                page++;
                getLikeData();
            }
        });
        loadDefaultCardPage();
    }


    @Override
    public void OnHttpResponse(HttpApi request) {
        // Only the banner API response is handled here. It ends both the refresh and load-more
        // indicators and passes the banners to the header; responses from other requests are
        // ignored.
        if (request.getClass().equals(EcBannerListApi.class)) {//广告轮播图
            newmain_xrecycler.refreshComplete();//下拉刷新
            newmain_xrecycler.loadMoreComplete();//加载更多
            mDefaultCard.setbannerData(mBannerListModel.banners);
        }
    }

    private void loadDefaultCardPage() {
        LoggerUtil.e("-------", "触发加载数据");

        // 普通首页第一次加载时读取缓存
        if (firstTimeLoaderDefaultCard) {
            readDefaultCache();
            firstTimeLoaderDefaultCard = false;
        }
        // 普通首页 网络请求
        mBannerListModel.getBannerList(this);//广告图片
        mHomeProductListModel.getHomeProductList(this);//服务器数据
        mDefaultCard.setListViewIsVisible(true);//分类网格
        mDefaultCard.loadfenlei();//加载分类网格
    }

    private void readDefaultCache() {
    }

    @Override
    public void onClick(View v) {

        // Reload checks the network again. If it is up, the panel is hidden, the list is shown and
        // a refresh starts; otherwise the panel stays.
        if (v.getId() == R.id.not_network_reload) {
            if (NetUtil.checkNet(mContext)) {//检查网络
                mNonetLayout.setVisibility(GONE);
                newmain_xrecycler.setVisibility(VISIBLE);
                newmain_xrecycler.refresh();
            } else {
                newmain_xrecycler.setVisibility(GONE);
                mNonetLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void getLikeData() {
        //猜你喜欢数据
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("page",page + "");
        params.put("num", "30");
        // The callbacks change the list and adapter only inside runOnUiThread, which needs
        // mContext to be an Activity for the cast to succeed.
        NetUtils.getInstance().getDataAsynFromNet(NetDate.likeMain, params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, final Response response) throws IOException {
                LoggerUtil.e("success");
                String string = response.body().string();

                // A body that is not JSON is dropped without a toast and without ending the
                // load-more indicator.
                if (!IsJSON.isJson(string)) {
                    return;
                }
                if (string.trim().startsWith("<!DOCTYPE html>")) {

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                final MainCaiNiLikeBean mainCaiNiLikeBean = JSON.parseObject(string, MainCaiNiLikeBean.class);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // page is read when this runnable runs on the UI thread: page 1 replaces
                        // the list, and later pages append to it.
                        if (page == 1) {
                            likeBeans.clear();
                        }
                        likeBeans.addAll(mainCaiNiLikeBean.getData().getData());
                        homeMainAdapter.notifyDataSetChanged();
                        newmain_xrecycler.loadMoreComplete();
                        // A page shorter than the requested 30 marks the end; for example, 12
                        // items on page 3 turns load-more off.
                        if (mainCaiNiLikeBean.getData().getData().size() < 30) {
                            newmain_xrecycler.setNoMore(true);
                        }
                    }
                });

            }

            @Override
            public void failed(Call call, IOException e) {
                Log.i("tag", "failed");

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "请求失败！", Toast.LENGTH_SHORT).show();
                        // page never drops below 1: a failure on page 3 sets it back to 2, while a
                        // failure on page 1 leaves it at 1.
                        if (page > 1) {
                            page--;
                        }
                        newmain_xrecycler.loadMoreComplete();
                    }
                });

            }
        });
    }
}
