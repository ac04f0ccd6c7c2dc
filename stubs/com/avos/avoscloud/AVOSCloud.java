// Stand-in for com.avos.avoscloud.AVOSCloud (LeanCloud SDK), written from the app's callers
// (MainActivity, CustomReceiver, ElephantApp.initAVOSCloud): holds the application id, key and
// context that initialize() is given. No LeanCloud service is contacted.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    /** Null until initialize() runs; MainActivity registers push only once it is set. */
    public static String applicationId;
    public static String clientKey;
    public static Context applicationContext;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        applicationId = appId;
        clientKey = appKey;
    }
}
