/*
 * Builds a product detail page as a pull-to-refresh XPageListView whose content is made only of
 * header views: the product header, a footer holding a WebView or a no-detail placeholder, and the
 * recommendation section. bindData fills the header and loads the product's intro_url into the
 * WebView. Pull-to-refresh asks ProductInfoModel for the same product again, and OnHttpResponse
 * rebinds the same parts from the model's result. Page scroll events from the list are forwarded
 * over EventBus as Message objects.
 */
package goodsDetail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import brarilia.model.ProductInfoModel;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

import uikit.component.XPageListView;
import uikit.component.YsnowScrollViewPageOne;
import uikit.component.YsnowWebView;
import uikit.component.view.IXListViewListener;

public class GoodsDetailView1 extends LinearLayout implements IXListViewListener, HttpApiResponse, XPageListView.PagerScrollListener{

    private View mNoDetailLayout;
    private YsnowWebView mWebView;
    private PRODUCT mProduct;
    private YsnowScrollViewPageOne mScrollViewPage;
    /**
     * Set by bindData; while it is null, refresh sends no request.
     */
    private String mProductId;
    private ProductInfoModel mProDuctInfoModel;
    public ProductDetailHeaderView1 mHeaderView;
    private XPageListView mListView;
    private View mFooterView;
    private boolean mIsStort;//是否从搜索界面进入详情
    private GoodsDetailFootCaiNiXiHuan footcainixihuan;// 猜你喜欢
    private Context mContext;
    public GoodsDetailView1(Context context) {
        this(context, null);
    }

    public GoodsDetailView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GoodsDetailView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }
    private void init(){
        mProDuctInfoModel = new ProductInfoModel(mContext);
        mListView = (XPageListView) findViewById(R.id.goodsdetail_view_listview);
        mHeaderView = (ProductDetailHeaderView1) View.inflate(mContext, R.layout.goods_details_headview,null);
        mFooterView = View.inflate(mContext, R.layout.detail_pager_footer_view,null);
        // Inflating this layout runs the section's onFinishInflate, which already starts its
        // recommendation request.
        footcainixihuan = (GoodsDetailFootCaiNiXiHuan) View.inflate(mContext, R.layout.view_goodsdetail_foot_cainnixihuan,null);
        mWebView = (YsnowWebView) mFooterView.findViewById(R.id.ysnowswebview);
        mNoDetailLayout = mFooterView.findViewById(R.id.no_detail);
        ImageView noDetailImage = (ImageView) mFooterView.findViewById(R.id.no_detail_image);
        TextView noDetailText = (TextView) mFooterView.findViewById(R.id.no_detail_text);
        noDetailImage.setImageBitmap(ThemeCenter.getInstance().getGoodsDetailsEmptyIcon());
        noDetailText.setTextSize(ThemeCenter.getInstance().getH2Size());
        noDetailText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // All three views go in as headers in this order, and the adapter is null. The list
        // therefore scrolls through the header, the detail WebView and the recommendations with no
        // item rows.
        mListView.addHeaderView(mHeaderView);
        mListView.addHeaderView(mFooterView);
        mListView.addHeaderView(footcainixihuan);
        mListView.setAdapter(null);
        mListView.setPagerScrollListener(this);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

        });
        // setMixedContentMode exists only from API 21; COMPATIBILITY_MODE keeps http scripts and
        // frames from loading inside an https page, while http images still show.
        if( Build.VERSION.SDK_INT >= 21 ){
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    public void bindData(PRODUCT product,boolean isStort){
        // A null product only switches to the no-detail placeholder; fields from any earlier bind
        // are kept, so refresh still targets the previous id.
        if (product != null) {
            mProductId = product.id;
            mProduct = product;
            mIsStort = isStort;
            if (product != null) {
                mHeaderView.bindData(product,mIsStort);
                // A non-empty intro_url loads into the WebView and hides the placeholder;
                // otherwise the placeholder replaces the WebView.
                if (!TextUtils.isEmpty(product.intro_url)&&product.intro_url.length()>0) {
                    mWebView.loadUrl(product.intro_url);
                        mNoDetailLayout.setVisibility(GONE);
                        mWebView.setVisibility(VISIBLE);
                } else {
                    mWebView.setVisibility(GONE);
                    mNoDetailLayout.setVisibility(VISIBLE);
                }
            }
        } else {
            mWebView.setVisibility(GONE);
            mNoDetailLayout.setVisibility(VISIBLE);
        }
    }


    public void setProperties(List<PRODUCT_SELECT_ATTACHMENT> properties, int selectQuantity){
        // Delegates to the header view, which exists only after onFinishInflate has run init.
        mHeaderView.setProperties(properties, selectQuantity);
    }


    @Override
    public void onRefresh(int id) {

        if(mProductId != null){
            mProDuctInfoModel.info(this,mProductId,null);
        }
        // The refresh indicator is stopped at once, not when the reply arrives; OnHttpResponse
        // stops it again later.
        mListView.stopRefresh();
    }

    @Override
    public void onLoadMore(int id) {

    }
    @Override
    public void OnHttpResponse(HttpApi api) {

        // Both indicators are stopped for any reply, before the type check.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // The exact class comparison means only EcProductGetApi itself, not a subclass, rebinds
        // the view. The isStort flag from the last bindData is reused because the reply does not
        // carry it.
        if(api.getClass() == EcProductGetApi.class && mProDuctInfoModel.product != null){
            mHeaderView.bindData(mProDuctInfoModel.product,mIsStort);


            if(!TextUtils.isEmpty(mProDuctInfoModel.product.intro_url)&&mProDuctInfoModel.product.intro_url.length()>0){
                mWebView.loadUrl(mProDuctInfoModel.product.intro_url);
                    mNoDetailLayout.setVisibility(GONE);
                    mWebView.setVisibility(VISIBLE);
            } else {
                mWebView.setVisibility(GONE);
                mNoDetailLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void scrollPager(int num) {
        // The page number goes in arg1, and subscribers tell this event apart by its what value.
        Message msg = new Message();
        msg.what = 10061;
        msg.arg1 = num;
        EventBus.getDefault().post(msg);
    }

    public void setPagerHeight(int height){

    }
}
