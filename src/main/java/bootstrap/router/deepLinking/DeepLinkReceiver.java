/*
 * Declares a broadcast receiver whose onReceive is empty, so any broadcast delivered to it is
 * received and ignored.
 */
package bootstrap.router.deepLinking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeepLinkReceiver extends BroadcastReceiver {

    private static final String TAG = "DeepLinkReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
