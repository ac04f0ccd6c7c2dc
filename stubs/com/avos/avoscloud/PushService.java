// Stand-in for com.avos.avoscloud.PushService (LeanCloud SDK), written from MainActivity: remembers
// the activity that push notifications open and logs the channels subscribed to. No push service
// runs, so no push arrives from outside; shared_service/leancloud/CustomReceiver handles one if a
// test broadcasts it.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PushService {

    private static final String TAG = "PushService";
    private static Class<? extends Activity> sDefaultCallback;

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        sDefaultCallback = cls;
    }

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        Log.d(TAG, "subscribed to " + channel + ", opens " + (cls != null ? cls : sDefaultCallback));
    }
}
