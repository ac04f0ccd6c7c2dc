/*
 * Home screen view that shows a default card, filled with banners and home product lists, as the
 * header of a pull-to-refresh list. Layout inflation calls initView, which finds the child views
 * and adds the card; bindData must then run, because it creates the two models that every later
 * load uses. Each load issues a banner request and a product request with this view as the
 * callback, and OnHttpResponse passes each model's data to the card. Cached product JSON fills the
 * card once, before the first requests. With no connection, a reload panel replaces the list, and
 * its button checks connectivity again.
 */
package uikit.homeView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.GoodsHomeListAdapter;
import module.home.view.CardDefaultView;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.model.BannerListModel;
import brarilia.model.HomeProductListModel;
import brarilia.protocol.EcBannerListApi;
import brarilia.protocol.EcHomeProductListApi;
import brarilia.protocol.EcHomeProductListResponse;
import brarilia.protocol.PRODUCT;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class HomeDefaultView extends LinearLayout implements HttpApiResponse, IXListViewListener, View.OnClickListener {

    private Context mContext;
    private XListView mXListView;
    private View mNonetLayout;

    private TextView mReload;
    private CardDefaultView mDefaultCard;
    private HomeProductListModel mHomeProductListModel;
    private BannerListModel mBannerListModel;
    private GoodsHomeListAdapter mGoodsListAdapter;
    private int defaultPageNum = 10;
    /**
     * Cleared after the first load, so cached data is read at most once and later loads use only
     * the network.
     */
    private boolean firstTimeLoaderDefaultCard = true;

    @TargetApi(11)
    public HomeDefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is kept because initView inflates the header card with it after inflation
        // finishes.
        mContext = context;
    }

    public HomeDefaultView(Context context) {
        this(context, null);
    }

    public HomeDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation is complete, so looking them up earlier would
        // return null.
        initView();
    }

    private void initView() {

        mXListView = (XListView) findViewById(R.id.card_system_listview);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);

        // The card is inflated without a parent so that it can be added as the list header; its
        // inner list stays hidden until the first load.
        mDefaultCard = (CardDefaultView) inflate(mContext, R.layout.card_page_default_view, null);
        mXListView.addHeaderView(mDefaultCard);
        mDefaultCard.setListViewIsVisible(false);

        // The reload button gets a rounded background, radius 8, in the theme's primary color.
        int mainColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable mGrad = new GradientDrawable();
        mGrad.setColor(mainColor);
        mGrad.setCornerRadius(8);
        mReload.setBackground(mGrad);
        mReload.setOnClickListener(this);
        mXListView.setHeaderBg();
    }

    public void bindData() {
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this, 0);
        // With no adapter set, the list shows only its header card.
        mXListView.setAdapter(null);

        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(View.GONE);
            mXListView.startHeaderRefresh();
        } else {
            mXListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
        mXListView.startHeaderRefresh();
        // The models are created here, before loadDefaultCardPage calls them, so a refresh that
        // ran before bindData would find them null.
        mBannerListModel = new BannerListModel(mContext);
        mHomeProductListModel = new HomeProductListModel(mContext);
        loadDefaultCardPage();
    }

    @Override
    public void OnHttpResponse(HttpApi requestApi) {
        // Responses are matched by the exact request class, so a subclass of either request would
        // match neither branch. Both branches stop the refresh and load-more indicators, so
        // whichever response arrives first ends the refresh.
        if (requestApi.getClass().equals(EcBannerListApi.class)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mDefaultCard.setbannerData(mBannerListModel.banners);
        } else if (requestApi.getClass().equals(EcHomeProductListApi.class)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mDefaultCard.setHomeProduct(mHomeProductListModel.hotProducts, mHomeProductListModel.newProducts, mHomeProductListModel.goodProducts);
        }
    }

    @Override
    public void onRefresh(int viewId) {
        loadDefaultCardPage();
    }

    @Override
    public void onLoadMore(int viewId) {

    }

    private void loadDefaultCardPage() {
        if (firstTimeLoaderDefaultCard) {
            readDefaultCache();
            firstTimeLoaderDefaultCard = false;
        }

        // Both requests start together, and each response updates only its own part of the card,
        // so they may arrive in any order.
        mBannerListModel.getBannerList(this);
        mHomeProductListModel.getHomeProductList(this);
        mDefaultCard.setListViewIsVisible(true);
        mDefaultCard.loadfenlei();
    }

    // Shows the cached home product lists before the network response arrives
    private void readDefaultCache() {
        // A null or empty cache leaves the card as it is, and a JSON error is only logged, so the
        // card waits for the network data.
        String cache = AppDataCenter.getInstance().getDefaultData();
        ArrayList<PRODUCT> hot = new ArrayList<>();
        ArrayList<PRODUCT> newly = new ArrayList<>();
        ArrayList<PRODUCT> good = new ArrayList<>();
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject json = new JSONObject(cache);
                EcHomeProductListResponse response = new EcHomeProductListResponse();
                response.fromJson(json);
                // If all three cached lists are empty, the method returns without passing empty
                // lists to the card.
                if (response.hot_products.size() == 0 && response.recently_products.size() == 0 && response.good_products.size() == 0) {
                    return;
                }
                hot.addAll(response.hot_products);
                newly.addAll(response.recently_products);
                good.addAll(response.good_products);
                mDefaultCard.setHomeProduct(hot, newly, good);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only the reload button is handled, and connectivity is checked again on every tap rather
        // than reusing the result from bindData.
        if (view.getId() == R.id.not_network_reload) {
            if (NetUtil.checkNet(mContext)) {
                mNonetLayout.setVisibility(View.GONE);
                mXListView.setVisibility(View.VISIBLE);
                mXListView.startHeaderRefresh();
            } else {
                mXListView.setVisibility(View.GONE);
                mNonetLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
