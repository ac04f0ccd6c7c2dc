package appcore.utility;

import android.content.Context;

import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.NetworkCallback;

import org.json.JSONObject;

/**
 * 处理网络层错误
 */
public class NetworkErrorHandler {
    /**
     * 错误事件监听器
     */
    public static NetworkErrorListener networkErrorListener;

    /**
     * 处理HTTP内容错误
     * @param callback 回调对象
     * @param url 当前操作的URL
     * @param jo JSON数据
     * @param status 返回状态
     * @return 当前错误是否被处理
     */
    public static boolean handleHttpError(NetworkCallback callback, String url, JSONObject jo, AjaxStatus status) {
        // With no listener registered the error counts as handled. Otherwise the listener's result
        // decides.
        if (networkErrorListener != null) {
            return networkErrorListener.handleHttpError(callback, url, jo, status);
        }
        return true;
    }

    /**
     * 处理应用层错误
     * @param context 当前上下文数据，通常是当前界面
     * @param url 当前的请求URL
     * @param code 错误代码
     * @param message 错误信息
     * @return 当前错误是否被处理
     */
    public static boolean handleAppError(Context context, String url, int code, String message) {
        if (networkErrorListener != null) {
            // The listener's result decides whether the error counts as handled.
            return networkErrorListener.handleAppError(context, url, code, message);
        }
        return true;
    }
}
