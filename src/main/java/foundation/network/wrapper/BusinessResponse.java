package foundation.network.wrapper;

import foundation.network.vender.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener for a raw JSON answer of a url, added to a model with addResponseListener.
 */
public interface BusinessResponse {
    void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
