package appcore.utility;

import android.content.Context;

import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.NetworkCallback;

import org.json.JSONObject;

/**
 * 网络错误事件监听器
 */
public interface NetworkErrorListener {
    /**
     * 处理HTTP内容错误
     * @return 当前错误是否被处理
     */
    boolean handleHttpError(NetworkCallback callback, String url, JSONObject jo, AjaxStatus status);

    /**
     * 处理应用层错误
     * @return 当前错误是否被处理
     */
    boolean handleAppError(Context context, String url, int code, String message);
}
