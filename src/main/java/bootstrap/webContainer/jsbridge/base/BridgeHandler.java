package bootstrap.webContainer.jsbridge.base;

/**
 * Answers one call the page makes through the bridge.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
