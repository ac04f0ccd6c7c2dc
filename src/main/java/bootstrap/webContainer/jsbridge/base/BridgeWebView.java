package bootstrap.webContainer.jsbridge.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page can call the app's named handlers; a call to a name without a handler
 * goes to the default handler.
 * <p>
 * The page side: once a page has loaded, window.WebViewJavascriptBridge.callHandler(name, data,
 * callback) reaches the handler registered under name, and the handler's answer comes back to
 * callback (as a string).
 */
public class BridgeWebView extends WebView {

    /** The name of the app's object in the page's window. */
    public static final String JS_OBJECT = "ElephantBridge";

    /** The page's WebViewJavascriptBridge, put into every loaded page. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},next=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var id='';"
            + "if(callback){id='cb_'+(++next);callbacks[id]=callback;}"
            + JS_OBJECT + ".callHandler(name,typeof data==='string'?data:JSON.stringify(data||''),id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> mMessageHandlers = new HashMap<String, BridgeHandler>();
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageInterface(), JS_OBJECT);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadUrl("javascript:" + BRIDGE_JS);
            }
        });
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mMessageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Runs the handler registered under the name (or the default one) with the page's data.
     */
    public void callHandlerFromPage(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlerName != null ? mMessageHandlers.get(handlerName) : null;
        if (handler == null) {
            handler = mDefaultHandler;
        }
        if (handler != null) {
            handler.handler(data, function);
        }
    }

    /**
     * Hands a handler's answer to the page's callback with that id (none when the page gave no
     * callback).
     */
    private void respond(String callbackId, String data) {
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        loadUrl("javascript:WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                + JSONObject.quote(data == null ? "" : data).replace("%", "%25") + ");");
    }

    /**
     * What the page calls; runs on a WebView thread, so the handler is run on the main thread.
     */
    public class PageInterface {

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callHandlerFromPage(handlerName, data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            respond(callbackId, answer);
                        }
                    });
                }
            });
        }
    }
}
