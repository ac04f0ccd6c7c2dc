/*
 * Static entry points for LeanCloud analytics: each method forwards to the matching AVAnalytics
 * call only while AppDataCenter reports statistics enabled and a non-empty LeanCloud id, and
 * otherwise does nothing. The check runs on every call, so a change to either setting takes effect
 * on the next call.
 */
package shared_service.leancloud;

import android.content.Context;

import appcore.model.AppDataCenter;

import com.avos.avoscloud.AVAnalytics;

/**
 * Leancloud 工具类，进行Leancloud统计柱发送
 *
 */

public class LeancloudUtil {


    /**
     * 开始记录
     *
     * @param context
     */
    public static void onResume(Context context) {
        // Both conditions must hold; an empty id alone turns tracking off even when statistics are
        // enabled.
        if (AppDataCenter.getInstance().isLeanCloudStatisticsEnable() && !AppDataCenter.getInstance().getLeanCloudId().equals("")) {
            AVAnalytics.onResume(context);
        }
    }

    /**
     * 结束记录
     *
     * @param context
     */
    public static void onPause(Context context) {
        if (AppDataCenter.getInstance().isLeanCloudStatisticsEnable() && !AppDataCenter.getInstance().getLeanCloudId().equals(""))
            AVAnalytics.onPause(context);
    }

    /**
     * 开始记录
     *
     * @param pageName
     */
    public static void onFragmentStart(String pageName) {
        // Pass the same pageName to onFragmentEnd so the start and end of the page visit pair up.
        if (AppDataCenter.getInstance().isLeanCloudStatisticsEnable() && !AppDataCenter.getInstance().getLeanCloudId().equals("")) {
            AVAnalytics.onFragmentStart(pageName);
        }
    }


    /**
     * 结束记录
     *
     * @param pageName
     */
    public static void onFragmentEnd(String pageName) {
        if (AppDataCenter.getInstance().isLeanCloudStatisticsEnable() && !AppDataCenter.getInstance().getLeanCloudId().equals("")) {
            AVAnalytics.onFragmentEnd(pageName);
        }
    }

    /**
     * 统计事件
     *
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context, String eventId) {
        // Records one occurrence of eventId; the overload below also attaches a label to it.
        if (AppDataCenter.getInstance().isLeanCloudStatisticsEnable() && !AppDataCenter.getInstance().getLeanCloudId().equals("")) {
            AVAnalytics.onEvent(context, eventId);
        }
    }

    /**
     * 统计事件
     *
     * @param context
     * @param eventId
     * @param label
     */
    public static void onEvent(Context context, String eventId, String label) {
        if (AppDataCenter.getInstance().isLeanCloudStatisticsEnable() && !AppDataCenter.getInstance().getLeanCloudId().equals("")) {
            AVAnalytics.onEvent(context, eventId, label);
        }
    }
}
