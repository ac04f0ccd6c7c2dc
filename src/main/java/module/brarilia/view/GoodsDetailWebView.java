/*
 * Inflated custom layout that finds its WebView and empty-state views once inflation is done,
 * themes the empty state, and then lets bindData switch between the two: a product with an
 * intro_url loads it, and anything else shows the notice. webViewDestory stops, detaches, destroys
 * and nulls the WebView, so it must be the last call made on this view; bindData afterwards would
 * find mWebView null.
 */
package module.brarilia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import brarilia.protocol.PRODUCT;

/**
 * 图文详情: the product's description page (intro_url) in a WebView, or a notice when the product has
 * none.
 */
public class GoodsDetailWebView extends LinearLayout {

    private Context mContext;
    private WebView mWebView;
    private View mNoDetailLayout;
    private PRODUCT mProduct;

    public GoodsDetailWebView(Context context) {
        this(context, null);
    }

    /**
     * Inflation from XML comes through here; view lookup waits for onFinishInflate, when the child
     * views exist.
     */
    public GoodsDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the lookups and the ThemeCenter singleton are skipped, so the
        // preview can render.
        if (isInEditMode()) {
            return;
        }
        mWebView = (WebView) findViewById(R.id.goods_detail_webview_web);
        mNoDetailLayout = findViewById(R.id.goods_detail_webview_empty);
        ImageView noDetailImage = (ImageView) findViewById(R.id.goods_detail_webview_empty_image);
        TextView noDetailText = (TextView) findViewById(R.id.goods_detail_webview_empty_text);
        noDetailImage.setImageBitmap(ThemeCenter.getInstance().getGoodsDetailsEmptyIcon());
        noDetailText.setTextSize(ThemeCenter.getInstance().getH2Size());
        noDetailText.setTextColor(ThemeCenter.getInstance().getTextColor());
        // Links inside the description stay in this page.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded in the same WebView, and returning true marks the url as
                // handled.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Loads the product's intro_url; a null product or an empty url shows the no-detail notice.
     */
    public void bindData(PRODUCT product) {
        mProduct = product;
        if (product != null && !TextUtils.isEmpty(product.intro_url)) {
            mNoDetailLayout.setVisibility(GONE);
            mWebView.setVisibility(VISIBLE);
            mWebView.loadUrl(product.intro_url);
        } else {
            mWebView.setVisibility(GONE);
            mNoDetailLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Releases the WebView when the screen goes away.
     */
    public void webViewDestory() {
        if (mWebView != null) {
            mWebView.stopLoading();
            // The WebView is detached from its parent before destroy, so the layout no longer
            // holds a destroyed view.
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }
}
