/*
 * Home header card that holds a banner, a notice ticker, a category grid and three product
 * sections, and fills them from data passed in or loaded itself. Banner and product data come from
 * its owner through setbannerData and setHomeProduct. Categories and notices come from loadfenlei:
 * the first call creates the models and shows any cached category list, and every call asks both
 * models for fresh data. The card receives their results in OnHttpResponse as the HttpApiResponse,
 * telling the two requests apart by API class and binding copies of the models' lists into the
 * grid or ticker.
 */
package module.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import appcore.model.AppDataCenter;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.model.NoticeModel;
import brarilia.model.ProductCategoryModel;
import brarilia.protocol.BANNER;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcCategoryListApi;
import brarilia.protocol.EcCategoryListResponse;
import brarilia.protocol.EcNoticeListApi;
import brarilia.protocol.PRODUCT;

/**
 * Header card of the older home page (root of card_page_default_view): banner, notice ticker,
 * category grid and the hot, new and good product sections.
 */
public class CardDefaultView extends LinearLayout implements HttpApiResponse {
    private Context mContext;
    private BannerView mBannerView;
    private NoticeView mNoticeView;
    private View mContentLayout;
    private ProductCategoryHomeView mCategoryView;
    private ProductRecommendHomeView mHotView, mNewView, mGoodView;

    private ProductCategoryModel mProductCategoryModel;
    private NoticeModel mNoticeModel;

    public CardDefaultView(Context context) {
        // Delegates so both constructors store mContext the same way.
        this(context, null);
    }

    public CardDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBannerView = (BannerView) findViewById(R.id.main_binner_bg);
        mNoticeView = (NoticeView) findViewById(R.id.card_default_notice);
        mContentLayout = findViewById(R.id.card_default_content);
        mCategoryView = (ProductCategoryHomeView) findViewById(R.id.card_default_category);
        mHotView = (ProductRecommendHomeView) findViewById(R.id.card_default_hot);
        mNewView = (ProductRecommendHomeView) findViewById(R.id.card_default_new);
        mGoodView = (ProductRecommendHomeView) findViewById(R.id.card_default_good);
        // The four sections start hidden after inflation; the card itself never sets them visible
        // again.
        mCategoryView.setVisibility(GONE);
        mHotView.setVisibility(GONE);
        mNewView.setVisibility(GONE);
        mGoodView.setVisibility(GONE);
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

    public void setHomeProduct(ArrayList<PRODUCT> hot, ArrayList<PRODUCT> newly, ArrayList<PRODUCT> good) {
        mHotView.bindData(hot, ProductRecommendHomeView.HOT_PRDUCT);
        mNewView.bindData(newly, ProductRecommendHomeView.NEW_PRDUCT);
        mGoodView.bindData(good, ProductRecommendHomeView.GOOD_PRDUCT);
    }

    /**
     * Loads the category grid (cached list first) and the notices of the ticker.
     */
    public void loadfenlei() {
        // Models are created only on the first call, so the cache is shown once and later calls
        // only refresh from the network.
        if (mProductCategoryModel == null) {
            mProductCategoryModel = new ProductCategoryModel(mContext);
            mNoticeModel = new NoticeModel(mContext);
            String cache = AppDataCenter.getInstance().getProductCategory();
            if (!TextUtils.isEmpty(cache)) {
                try {
                    EcCategoryListResponse response = new EcCategoryListResponse();
                    response.fromJson(new JSONObject(cache));
                    // A copy is bound so the view does not share the parsed response's list.
                    mCategoryView.bindData(new ArrayList<CATEGORY>(response.categories));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both requests go out on every call, and their answers arrive later through
        // OnHttpResponse.
        mProductCategoryModel.getMainGoods(this, null, null);
        mNoticeModel.notice(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compared by exact class, so a subclass of either API would not match and its response
        // would be ignored.
        if (api.getClass() == EcCategoryListApi.class) {
            // Copies of the model lists are bound, so a later refresh replacing the model's list
            // does not change what the grid or ticker holds until the next response.
            mCategoryView.bindData(new ArrayList<>(mProductCategoryModel.mainCategories));
        } else if (api.getClass() == EcNoticeListApi.class) {
            mNoticeView.bindData(new ArrayList<>(mNoticeModel.notices));
        }
    }
}
