/*
 * Shows a web page inside a BridgeWebView and lets its scripts call into the app. onCreateView
 * reads the URL (or inline HTML), title and origin flags from the host activity's intent, adds the
 * session token to shop-host URLs, themes the title bar and registers the bridge handlers.
 * Chrome-client callbacks keep the title, share title, progress bar and back button in step with
 * the page. pickFile and onActivityResult share mUploadMessage to answer the page's file request.
 * setUrl and hasBack take effect only if called before onCreateView, which reads both.
 */
package bootstrap.webContainer.jsbridge.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.EnviromentConfig;
import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.webContainer.jsbridge.base.BridgeHandler;
import bootstrap.webContainer.jsbridge.base.BridgeWebView;
import bootstrap.webContainer.jsbridge.base.CallBackFunction;
import bootstrap.webContainer.jsbridge.base.DefaultHandler;
import bootstrap.webContainer.jsbridge.view.WebViewPopWindow;

import com.hnbyshop.and.R;
import com.hnbyshop.and.wxapi.WXEntryActivity;

import foundation.helper.Utils;

import module.home.activity.MainActivity;
import module.user.activity.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;

import util.LoggerUtil;

public class BridgeWebViewFragment extends Fragment implements WebViewPopWindow.OnItemOnClickListener {
    BridgeWebView webView;
    private TextView  mReturn_text;
    private TextView mTitle;
    /**
     * Pending upload callback from the page; set by openFileChooser, answered and cleared in
     * onActivityResult.
     */
    ValueCallback<Uri> mUploadMessage;
    private RelativeLayout mUserTopView;
    private TextView mBack;
    private ImageView mReturn_image;
    LinearLayout web_back;
    private ImageView mRight;
    Button button;
    private ImageView mWebView_top;
    private View mView;
    private ProgressBar mProgressbar;
    private String mTitleText;
    public SharedPreferences.Editor mEditor;
    private SharedPreferences mShared;
    /**
     * Address used for sharing; captured before the token is appended, so shared links carry no
     * token.
     */
    private String shareUrl;
    private String shareTitle;
    private boolean isFromAD = false;
    private boolean isFrom_preview = false;
    private String url;
    private boolean isClick = false;
    /**
     * When false, the back control is shown only while the web history can go back, and it never
     * finishes the activity.
     */
    private boolean mHasBack = true;


    public void hasBack(boolean hasBack){
        mHasBack = hasBack;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Request code for the image picker; onActivityResult answers the upload only when this code
     * comes back.
     */
    int RESULT_CODE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bridge_webview_activity, null);
        // Setting a listener, even null, makes the root clickable, so touches stop here instead of
        // reaching views beneath the fragment.
        mView.setOnClickListener(null);
        LoggerUtil.e("----进入了网页BridgeWebViewFragment----");
        if (Build.VERSION.SDK_INT >= 19) {
            // This switch is static, so it enables content debugging for every WebView in the
            // process, not just this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mShared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, Activity.MODE_PRIVATE);

        webView = (BridgeWebView) mView.findViewById(R.id.webView);
        mUserTopView = (RelativeLayout) mView.findViewById(R.id.user_top_view);
        mReturn_text = (TextView) mView.findViewById(R.id.user_top_view_back_text);
        mReturn_image = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mBack = (TextView) mView.findViewById(R.id.user_top_view_finish);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mRight = (ImageView) mView.findViewById(R.id.user_top_view_right);
        mWebView_top = (ImageView) mView.findViewById(R.id.webview_top);


        final Intent intent = getActivity().getIntent();

        // A URL given through setUrl wins; the intent extra is only a fallback.
        if (url == null) {
            url = intent.getStringExtra("weburl");
        }
        shareUrl = url;    //分享的URL
        // Only the shop's own pages get the session token.
        if(url != null && isShopUrl(url)){
            if(url.contains("?")){
                url = url+"&token="+ SESSION.getInstance().getToken();
            }else {
                url = url+"?token="+ SESSION.getInstance().getToken();
            }
        }
        String data = intent.getStringExtra("webdata");

        // When both extras are present, the URL load below is issued after the inline HTML.
        if (data != null) webView.loadData(data, "text/html", "utf-8");
        if (url != null){
            webView.loadUrl(url);
            LoggerUtil.e("----进入了网页BridgeWebViewFragment url----"+url);
        }

        mTitleText = intent.getStringExtra("webtitle");
        isFromAD = intent.getBooleanExtra("isFromAD", false);
        isFrom_preview = intent.getBooleanExtra("isfrom_preview", false);

        mBack.setVisibility(View.GONE);
        mReturn_text.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mReturn_text.setTextSize(ThemeCenter.getInstance().getH3Size());
        mBack.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mBack.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());

        mReturn_image.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());


        // A title from the intent is fixed; otherwise onReceivedTitle fills the bar from the page.
        if (mTitleText != null) {
            mTitle.setText(mTitleText);
        }
        mProgressbar = (ProgressBar) mView.findViewById(R.id.pb);
        //水平加载条
        mProgressbar.setMax(100);


        // Menu item positions arrive in onItemClick through the listener set on the next line.
        final WebViewPopWindow mWebViewPopWindow = new WebViewPopWindow(getActivity(), Utils.dip2px(getActivity(), 90), Utils.dip2px(getActivity(), 80), url);
        mWebViewPopWindow.setItemListener(this);

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The share title follows the page title unless the intent gave one, in which case
                // the intent title is shared and the bar text is left alone.
                shareTitle = title;      //分享的标题
                if (TextUtils.isEmpty(mTitleText)) {
                    mTitle.setText(title);
                } else {
                    shareTitle = mTitleText;    //分享的标题
                }
                // In no-back mode the back control is re-evaluated on every title change, so it
                // appears once navigation creates history.
                if(!mHasBack){
                    if (webView.canGoBack()) {
                        web_back.setVisibility(View.VISIBLE);
                    } else {
                        web_back.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //view: WebView; newProgress: 0~100
                mProgressbar.setProgress(newProgress);
                // The bar is hidden at 100; within this class only a reload from the menu makes it
                // visible again.
                if (newProgress == 100) {
                    mProgressbar.setVisibility(View.GONE);
                    if(!mHasBack) {
                        if (webView.canGoBack()) {
                            web_back.setVisibility(View.VISIBLE);
                        } else {
                            web_back.setVisibility(View.GONE);
                        }
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            // Every openFileChooser form ignores the type and capture hints and falls through to
            // the one-argument form, which always opens an image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

        };
        webView.setWebChromeClient(wvcc);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString());
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                finish();
            }

        });

        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offsets nudge the menu slightly left of and below the option icon.
                mWebViewPopWindow.showAsDropDown(mRight, -3, 8);
            }
        });
        mWebView_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true scrolls straight to the top of the page rather than by one page.
                webView.pageUp(true);
            }
        });

        web_back = (LinearLayout) mView.findViewById(R.id.user_top_view_back_ll);
        if(!mHasBack){
            web_back.setVisibility(View.GONE);
        }
        // If history exists the click goes back and, in normal mode, reveals the close button; in
        // no-back mode with no history it just hides itself; otherwise the activity is finished.
        web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();   //返回上一个页面
                    if(mHasBack) {
                        mBack.setVisibility(View.VISIBLE);
                    }
                }else if(!mHasBack){
                    web_back.setVisibility(View.GONE);
                }else {
                    finish();
                }
            }
        });
        webView.setDefaultHandler(new DefaultHandler());
        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The token is given only while the current page is on the shop host; otherwise no
                // callback is made and the page gets no reply.
                if (isShopUrl(webView.getUrl())) {
                    function.onCallBack(SESSION.getInstance().getToken());
                }
            }
        });
        webView.registerHandler("getProfile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same host check as getToken, so profile data reaches only shop pages.
                if (isShopUrl(webView.getUrl())) {
                    function.onCallBack(SESSION.getInstance().getUserInfo());
                }
            }
        });
        webView.registerHandler("checkInApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Always reports success and a positive check, whatever data the page sends.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("succeed", true);
                    jsonObject.put("checkResult", true);
                    function.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("openLink", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw bridge data is handed to the deep-link router unchanged.
                DeepLinkingUtils.showDeepLinking(getActivity(), data);
            }
        });

        webView.registerHandler("doLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the login screen over the web view with a bottom slide animation; the page
                // receives no callback.
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                intent.putExtra("needLogin", true);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        });
        webView.registerHandler("showOptionMenu", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The option icon starts in the layout's state and is toggled only by these two
                // handlers.
                mRight.setVisibility(View.VISIBLE);
            }
        });
        webView.registerHandler("hideOptionMenu", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mRight.setVisibility(View.GONE);
            }
        });
        return mView;
    }

    /**
     * Whether the address is on the shop server's host, the only pages that may see the session.
     */
    private static boolean isShopUrl(String address) {
        // A null address or one with no host, such as a relative "/page", yields false; hosts
        // compare case-insensitively, so "Shop.Host" matches "shop.host".
        String host = address == null ? null : Uri.parse(address).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(EnviromentConfig.serviceUrl()).getHost());
    }

    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        // Started from the fragment so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE && mUploadMessage != null) {
            // A cancelled pick or missing data sends null, which still answers the page so its
            // pending request ends.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared so the callback is answered once and a later unrelated result with this code
            // is ignored.
            mUploadMessage = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so analytics record the time spent on the "/webview" page.
        LeancloudUtil.onFragmentStart("/webview");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/webview");
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 reloads and re-shows the progress bar; any other position shares.
        if (position == 0) {
            webView.reload();
            mProgressbar.setVisibility(View.VISIBLE);
        } else {
            LeancloudUtil.onEvent(getActivity(), "/webview", "click/share");
            Intent intent = new Intent(getActivity(), WXEntryActivity.class);
            // The page URL travels under the image key together with the current share title.
            intent.putExtra("SHARE_IMG", shareUrl);
            intent.putExtra("SHARE_TITLE", shareTitle);
            intent.putExtra("from_webview",true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }

    }

    public void finish() {
        // An ad launch opens the main screen first; a preview launch opens it with CLEAR_TOP so
        // activities above an existing main screen are removed; the ad flag wins when both are
        // set.
        if (isFromAD) {
            Intent it = new Intent(getActivity(), MainActivity.class);
            startActivity(it);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else if(isFrom_preview){
            Intent it = new Intent(getActivity(), MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        // Runs in every case, so the host activity always closes after any redirect.
        getActivity().finish();
    }
}
