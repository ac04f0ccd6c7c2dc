package bootstrap.webContainer.jsbridge.base;

/**
 * Carries a handler's answer back to the page.
 */
public interface CallBackFunction {

    void onCallBack(String data);

}
