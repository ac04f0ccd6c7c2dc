/*
 * A fallback bridge handler that ignores the incoming data and answers any non-null callback with
 * a fixed response string.
 */
package bootstrap.webContainer.jsbridge.base;

/**
 * 默认回调
 */
public class DefaultHandler implements BridgeHandler {
    
    String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }

}
