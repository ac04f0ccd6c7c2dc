/*
 * Turns LeanCloud push broadcasts into system notifications that open the app when tapped.
 * onReceive checks the user's push preference, the broadcast action and an app-wide push switch,
 * then reads a link and alert text from the JSON payload and wraps a MainActivity launch carrying
 * the link in a PendingIntent. On Android O and later it passes that intent to startnotify, which
 * posts through a notification channel; on earlier versions it builds the notification with
 * NotificationCompat itself.
 */
package shared_service.leancloud;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import appcore.model.AppDataCenter;
import appcore.utility.UserAppConst;

import com.avos.avoscloud.AVOSCloud;
import com.zly.widget.R;

import module.home.activity.MainActivity;

import org.json.JSONObject;

import util.LoggerUtil;

public class CustomReceiver extends BroadcastReceiver {

    /**
     * Re-read from the USER_DATA preferences at the start of every onReceive; nothing in it is
     * kept between broadcasts.
     */
    private SharedPreferences mShared;

    @Override
    public void onReceive(Context context, Intent intent) {
        mShared = context.getSharedPreferences(UserAppConst.USER_DATA,
                Context.MODE_PRIVATE);

        // A missing "isPush" key counts as enabled, so pushes are shown until the user turns them
        // off.
        boolean isAccept = mShared.getBoolean("isPush", true);

        if(isAccept) {     //接收信息推送

            try {
                // Only broadcasts whose action equals the app's package name are handled, and only
                // while the app-wide LeanCloud push switch is on; a null action throws, and the
                // catch below ends the broadcast with nothing shown.
                if (intent.getAction().equals(context.getPackageName())&&AppDataCenter.getInstance().isLeanCloudPushEnable()) {

                    // The payload is a JSON string under the SDK's data extra; getString throws if
                    // "link" or "alert" is absent, which also lands in the catch, so no
                    // notification appears.
                    String jsonData = intent.getExtras().getString("com.avos.avoscloud.Data");
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String link = jsonObject.getString("link");
                    String content = jsonObject.getString("alert");

                    // Tapping opens MainActivity with the PUSHCLICK action and the link under
                    // "CustomContent"; the new-task flag is needed because the launch does not
                    // come from an activity.
                    Intent msgIntent = new Intent(AVOSCloud.applicationContext, MainActivity.class);
                    msgIntent.setAction("bccsclient.action.PUSHCLICK");
                    msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    msgIntent.putExtra("CustomContent", link);

                    LoggerUtil.e("------触发了通知：-----" + jsonObject.toString());

                    // A time-derived request code gives each push its own PendingIntent, so each
                    // notification keeps its own link.
                    PendingIntent pi = PendingIntent.getActivity(AVOSCloud.applicationContext, (int) System.currentTimeMillis(), msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Android O and later require a channel, which startnotify sets up; older
                    // versions use the channel-less builder below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        startnotify(context, pi, AVOSCloud.applicationContext.getResources().getString(R.string.app_name), content);
                    } else {

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(AVOSCloud.applicationContext)
                                .setSmallIcon(com.geek_zoo.xx.R.drawable.applogo)
                                .setContentTitle(AVOSCloud.applicationContext.getResources().getString(R.string.app_name))
                                .setContentText(content)
                                .setTicker(content);
                        builder.setContentIntent(pi);

                        builder.setAutoCancel(true);

                        // Keeps the low 32 bits of the millisecond clock, so pushes in different
                        // milliseconds get different ids.
                        int id = (int) System.currentTimeMillis();
                        NotificationManager manager = (NotificationManager) AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

                        manager.notify(id, builder.build());
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Creates or reuses the high-importance "push" channel on Android O and later, then posts the
     * notification with the caller's title, text and tap intent.
     */
    public void startnotify(Context context, PendingIntent pendingIntent,String title,String content) {

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification =null;
        long when = System.currentTimeMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push", "通知", NotificationManager.IMPORTANCE_HIGH));
            notification = new Notification.Builder(AVOSCloud.applicationContext, "push")
                    .setSmallIcon(com.geek_zoo.xx.R.drawable.applogo)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.geek_zoo.xx.R.drawable.applogo))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .build();
        }
        // Same time-derived id as the pre-O path.
        int id = (int) System.currentTimeMillis();
        manager.notify(id, notification);
    }
}
