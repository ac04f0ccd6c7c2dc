// Stand-in for com.avos.avoscloud.AVAnalytics (LeanCloud analytics), written from MainActivity and
// shared_service/leancloud/LeancloudUtil: the app's analytics calls are written to the log (tag
// "AVAnalytics") instead of being sent to LeanCloud.
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AVAnalytics {

    private static final String TAG = "AVAnalytics";

    public static void trackAppOpened(Intent intent) {
        Log.d(TAG, "app opened" + (intent == null ? "" : " by " + intent.getAction()));
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + name(context));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + name(context));
    }

    public static void onFragmentStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onFragmentEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " [" + label + "]");
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
