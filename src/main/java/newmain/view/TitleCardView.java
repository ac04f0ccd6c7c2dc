/*
 * Fills the home page's header card from two sources. The banner is bound from outside through
 * setbannerData, while loadfenlei starts the card's own requests: categories and notices through
 * the app's model classes, answered in OnHttpResponse, and five book sections posted through
 * NetUtils, answered on OkHttp threads and moved to the UI thread before binding. bindSection
 * picks the bean class by comparing the request address with the NetDate names, and a section
 * whose list is empty is hidden. onFinishInflate must have run before loadfenlei, since every view
 * is looked up there.
 */
package newmain.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import appcore.model.AppDataCenter;

import com.alibaba.fastjson.JSON;
import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import module.home.view.BannerView;
import module.home.view.NoticeView;
import module.home.view.ProductCategoryHomeView;

import newmain.Bean.DangZhengJingXuanBean;
import newmain.Bean.ReXiaoPaiHangBean;
import newmain.Bean.RenQiZuoJiaBean;
import newmain.Bean.XinShuShangJiaBean;
import newmain.Bean.ZhuBianTuiJianBean;
import newmain.adapter.DangZhengJingXuanAdapter;
import newmain.adapter.RenQiZuoJiaAdapter;
import newmain.adapter.RexiaoPaiHangAdapter;
import newmain.adapter.XinShuShangJiaAdapter;
import newmain.adapter.ZhuBianTuiJianAdapter;
import newmain.network.NetDate;
import newmain.network.NetUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.model.NoticeModel;
import brarilia.model.ProductCategoryModel;
import brarilia.protocol.BANNER;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcCategoryListApi;
import brarilia.protocol.EcCategoryListResponse;
import brarilia.protocol.EcNoticeListApi;

import uikit.component.viewPager.NoScrollViewPager;

import util.IsJSON;

/**
 * Header card of the new home page (root of view_titlecard): the banner, the notice ticker, the
 * category grid and the book sections (best sellers, new books, editor's picks, selected
 * political reading, popular authors) above the "guess you like" grid.
 */
public class TitleCardView extends LinearLayout implements HttpApiResponse {
    private Context mContext;
    /**
     * Public so the host can reach the banner directly; setTitleview also passes through it.
     */
    public BannerView mBannerView;
    private NoticeView mNoticeView;
    private View mContentLayout;
    private ProductCategoryHomeView mCategoryView;

    private View mReXiaoLayout, mXinShuLayout, mZhuBianLayout, mDangZhengLayout, mRenQiLayout;
    private RecyclerView mReXiaoRecycler, mXinShuRecycler, mZhuBianRecycler, mDangZhengRecycler;
    private NoScrollViewPager mRenQiPager;

    private ProductCategoryModel mProductCategoryModel;
    private NoticeModel mNoticeModel;

    public TitleCardView(Context context) {
        this(context, null);
    }

    public TitleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBannerView = (BannerView) findViewById(R.id.main_binner_bg);
        mNoticeView = (NoticeView) findViewById(R.id.title_card_notice);
        mContentLayout = findViewById(R.id.title_card_content);
        mCategoryView = (ProductCategoryHomeView) findViewById(R.id.title_card_category);
        // Starts hidden; the only later call this class makes on it is bindData.
        mCategoryView.setVisibility(GONE);

        mReXiaoLayout = findViewById(R.id.title_card_rexiao_layout);
        mXinShuLayout = findViewById(R.id.title_card_xinshu_layout);
        mZhuBianLayout = findViewById(R.id.title_card_zhubian_layout);
        mDangZhengLayout = findViewById(R.id.title_card_dangzheng_layout);
        mRenQiLayout = findViewById(R.id.title_card_renqi_layout);
        mReXiaoRecycler = (RecyclerView) findViewById(R.id.title_card_rexiao_recycler);
        mXinShuRecycler = (RecyclerView) findViewById(R.id.title_card_xinshu_recycler);
        mZhuBianRecycler = (RecyclerView) findViewById(R.id.title_card_zhubian_recycler);
        mDangZhengRecycler = (RecyclerView) findViewById(R.id.title_card_dangzheng_recycler);
        mRenQiPager = (NoScrollViewPager) findViewById(R.id.title_card_renqi_pager);

        // Best sellers scroll sideways in one row; the other three sections use three-column
        // grids, e.g. num 6 fills two rows and num 3 one row.
        mReXiaoRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mXinShuRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        mZhuBianRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        mDangZhengRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Nested scrolling is off so vertical scrolling is left to the page that holds this card.
        mReXiaoRecycler.setNestedScrollingEnabled(false);
        mXinShuRecycler.setNestedScrollingEnabled(false);
        mZhuBianRecycler.setNestedScrollingEnabled(false);
        mDangZhengRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * The top bar whose colour follows the current banner picture.
     */
    public void setTitleview(View view) {
        mBannerView.setTitleview(view);
    }

    /**
     * Shows or hides everything below the banner and the ticker.
     */
    public void setListViewIsVisible(boolean visible) {
        mContentLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setbannerData(ArrayList<BANNER> banners) {
        mBannerView.bindData(banners);
    }

    /**
     * Loads the card's own content: the category grid (cached list first), the notices of the
     * ticker and the book sections.
     */
    public void loadfenlei() {
        // The models are created and the cached categories shown only on the first call; later
        // calls reuse the models and just request again.
        if (mProductCategoryModel == null) {
            mProductCategoryModel = new ProductCategoryModel(mContext);
            mNoticeModel = new NoticeModel(mContext);
            readCategoryCache();
        }
        mProductCategoryModel.getMainGoods(this, null, null);
        mNoticeModel.notice(this);

        // The second argument is the num form field, how many items to ask for: 10 best sellers, 6
        // new books, 3 picks, 6 political titles, 5 authors.
        loadSection(NetDate.reXiaoMain, "10");
        loadSection(NetDate.xinShuMain, "6");
        loadSection(NetDate.zhuBianMain, "3");
        loadSection(NetDate.dangZhengMain, "6");
        loadSection(NetDate.renQiMain, "5");
    }

    private void readCategoryCache() {
        // Cached category JSON lets the grid fill before the network answers; with an empty cache
        // the grid waits for the request.
        String cache = AppDataCenter.getInstance().getProductCategory();
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        try {
            EcCategoryListResponse response = new EcCategoryListResponse();
            response.fromJson(new JSONObject(cache));
            bindCategories(response.categories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindCategories(ArrayList<CATEGORY> categories) {
        // A copy is bound, so later changes to the model's list do not reach the list object the
        // view holds.
        mCategoryView.bindData(new ArrayList<>(categories));
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class matches route the two model answers; anything else is ignored.
        if (api.getClass() == EcCategoryListApi.class) {
            bindCategories(mProductCategoryModel.mainCategories);
        } else if (api.getClass() == EcNoticeListApi.class) {
            mNoticeView.bindData(new ArrayList<>(mNoticeModel.notices));
        }
    }

    /**
     * Fetches one book section; the answer is bound on the UI thread, a failed or foreign answer
     * leaves the section as it is.
     */
    private void loadSection(final String url, String num) {
        // Sorted map; with a single field the order makes no difference to the form.
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("num", num);
        NetUtils.getInstance().getDataAsynFromNet(url, params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // Read on the OkHttp thread; NetUtils closes the response after this method
                // returns.
                final String body = response.body().string();
                // A body that IsJSON rejects is dropped and the section keeps its earlier state.
                if (!IsJSON.isJson(body)) {
                    return;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // View work has to run on the UI thread; url is final so the runnable can
                        // pick the matching section.
                        bindSection(url, body);
                    }
                });
            }

            // Network failures are ignored, so a section never loaded stays as the layout defines
            // it.
            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }

    private void bindSection(String url, String body) {
        // url is still the short NetDate name, e.g. "reXiaoMain", because NetUtils resolves it
        // only for the request, so plain string equality finds the section.
        if (url.equals(NetDate.reXiaoMain)) {
            List<ReXiaoPaiHangBean.DataBean> list = JSON.parseObject(body, ReXiaoPaiHangBean.class).getData();
            showSection(mReXiaoLayout, list);
            // The adapter is replaced only when there are rows; an empty answer just hides the
            // section and leaves any earlier adapter in place.
            if (list != null && list.size() > 0) {
                mReXiaoRecycler.setAdapter(new RexiaoPaiHangAdapter(mContext, list));
            }
        } else if (url.equals(NetDate.xinShuMain)) {
            List<XinShuShangJiaBean.DataBean> list = JSON.parseObject(body, XinShuShangJiaBean.class).getData();
            showSection(mXinShuLayout, list);
            if (list != null && list.size() > 0) {
                mXinShuRecycler.setAdapter(new XinShuShangJiaAdapter(mContext, list));
            }
        } else if (url.equals(NetDate.zhuBianMain)) {
            List<ZhuBianTuiJianBean.DataBean> list = JSON.parseObject(body, ZhuBianTuiJianBean.class).getData();
            showSection(mZhuBianLayout, list);
            if (list != null && list.size() > 0) {
                mZhuBianRecycler.setAdapter(new ZhuBianTuiJianAdapter(mContext, list));
            }
        } else if (url.equals(NetDate.dangZhengMain)) {
            List<DangZhengJingXuanBean.DataBean> list = JSON.parseObject(body, DangZhengJingXuanBean.class).getData();
            showSection(mDangZhengLayout, list);
            if (list != null && list.size() > 0) {
                mDangZhengRecycler.setAdapter(new DangZhengJingXuanAdapter(mContext, list));
            }
        } else if (url.equals(NetDate.renQiMain)) {
            List<RenQiZuoJiaBean.DataBeanX> list = JSON.parseObject(body, RenQiZuoJiaBean.class).getData();
            showSection(mRenQiLayout, list);
            if (list != null && list.size() > 0) {
                // With a single author there is nothing to swipe to, so paging is locked; e.g. 5
                // authors leave it swipeable.
                mRenQiPager.setNoScroll(list.size() <= 1);
                mRenQiPager.setAdapter(new RenQiZuoJiaAdapter(mContext, list, mRenQiPager));
            }
        }
    }

    /**
     * A section with nothing to show is hidden.
     */
    private void showSection(View section, List<?> list) {
        section.setVisibility(list != null && list.size() > 0 ? VISIBLE : GONE);
    }
}
