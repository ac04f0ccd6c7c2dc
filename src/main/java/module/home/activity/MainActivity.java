/*
 * Hosts the home screen and runs the start-up work around it: it sets up the performance agent
 * with the logged-in user's details, requests config info, subscribes to push, checks the theme
 * and the site status, and starts a half-hourly timer. Network results come back through
 * OnHttpResponse. Internal events arrive as Message objects through onEvent, from the default
 * EventBus and, while a theme download is followed, from DownloadEventbus. Timer ticks and the
 * back-key reset go through one Handler that startTimer creates, so startTimer has to run in
 * onCreate before any back press. mShared and mEditor are opened in onCreate and every later
 * preference write uses them.
 */
package module.home.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import appcore.api.config.EcConfigGetApi;
import appcore.api.theme.THEMEDATA;
import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;
import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.service.DownloadService;

import bootstrap.appContainer.ElephantApp;
import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.blueware.agent.android.PerformanceConfiguration;
import com.hnbyshop.and.R;
import com.oneapm.agent.android.OneApmAgent;
import com.oneapm.agent.android.core.utils.ContextConfig;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import foundation.activeandroid.util.Log;
import foundation.eventbus.EventBus;
import foundation.helper.SystemInfo;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import module.home.view.UpdateDialog;
import module.message.activity.MessageListActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.UserAgent;
import brarilia.model.ConfigInfoModel;
import brarilia.model.PushUpdateModel;
import brarilia.model.SiteModel;
import brarilia.model.ThemeModel;
import brarilia.protocol.EcSiteGetApi;
import brarilia.protocol.USER;

import uikit.component.ToastUtil;

import util.LoggerUtil;
import util.NotificationsUtils;
import util.SharePreferenceTool;

public class MainActivity extends FragmentActivity implements HttpApiResponse {
    /**
     * Intent extra read by handleIntent on a push-click intent: null or empty opens the message
     * list, and any other text is handed to deep linking.
     */
    public static final String CUSTOM_CONTENT = "CustomContent";
    /**
     * Action that marks an intent as a push click; handleIntent routes only intents carrying it.
     */
    public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
    /**
     * Timer delay and period in milliseconds: 1000 * 60 * 30 = 1,800,000, so the first tick comes
     * 30 minutes after startTimer and then every 30 minutes.
     */
    private static int TIME = 1000 * 60 * 30;// 30分钟后发送消息
    private Handler mHandler;
    /**
     * Set by the first back press and cleared by BACK_KEY_EXIT_MESSAGE three seconds later; a
     * second press while it is true finishes the activity.
     */
    private boolean mIsExit = false;
    /**
     * Message code for MyHandler; it and CHECK_THEME_MESSAGE must stay different values, since
     * handleMessage tells them apart only by value.
     */
    public static int BACK_KEY_EXIT_MESSAGE = 2;

    private Timer mTimer;
    private ThemeModel mTheme;
    private HeartTimerTask mHeartTimerTask;

    private SiteModel mSiteModel;
    private PushUpdateModel mPushUdateModel;
    private ConfigInfoModel mConfigInfoModel;

    public static int CHECK_THEME_MESSAGE = 1;
    /**
     * Key of the application meta-data entry that getMetaData reads and onCreate hands to the
     * performance agent as its token.
     */
    public static final String ONE_APM_APP_ID_NAME = "ONE_APM_APP_ID_NAME";

    /**
     * Order matters: the intent is routed first, the editor is opened before the push block writes
     * object_id, and startTimer creates mHandler before anything can post to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        AVAnalytics.trackAppOpened(getIntent());
        mShared = getSharedPreferences(UserAppConst.USER_DATA, 0);
        mEditor = mShared.edit();

        // 在这里设置个人化信息
        ContextConfig contextConfig = new ContextConfig();
        // User details are added only when the session holds non-empty user JSON; if parsing
        // fails, the USER keeps its default fields and those still go into the map.
        if (!TextUtils.isEmpty(SESSION.getInstance().getUserInfo())) {
            USER user = new USER();
            try {
                user.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap map = new HashMap<>();
            String userId = user.id;
            map.put("userId", userId);
            map.put("userName", user.username);
            map.put("age", user.age);
            map.put("gender", user.gender + "");
            map.put("email", user.email);
            map.put("mobile", user.mobile);
            map.put("joined_at", user.joined_at);
            contextConfig.setSearchValue(userId);
            contextConfig.setExtra(map);
        }
        // getMetaData returns null when the key or the whole meta-data bundle is absent, so the
        // token can be null here.
        OneApmAgent.init(getApplicationContext()).setContextConfig(contextConfig).setToken((String) getMetaData(this, ONE_APM_APP_ID_NAME))
                .start();

        //启动FPS功能
        PerformanceConfiguration.getInstance().setEnableFps(true);

        mConfigInfoModel = new ConfigInfoModel(this);
        mConfigInfoModel.getConfigInfo(this);

        mPushUdateModel = new PushUpdateModel(this);
        // Push setup runs here only if the cloud SDK already has an application id; otherwise
        // OnHttpResponse repeats the same steps once the config response has initialised it.
        if (AVOSCloud.applicationId != null) {
            PushService.setDefaultPushCallback(this, MainActivity.class);
            PushService.subscribe(this, "public", MainActivity.class);
            String objectId = AVInstallation.getCurrentInstallation().getObjectId();
            LoggerUtil.e("------同步设备信息------" + objectId);
            mEditor.putString("object_id", objectId);
            mEditor.commit();

            // The installation is saved in the background, and when that save reports back, with
            // or without an error, it is saved a second time.
            AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    AVInstallation.getCurrentInstallation().saveInBackground();
                }
            });
            mPushUdateModel.pushUpade(this);
        }

        mTheme = new ThemeModel(this);
        mTheme.themeUpdate(this);
        mSiteModel = new SiteModel(this);

        startTimer();

        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        // The prompt appears only while notifications are off and NOTIFYCATION_ISLOAD is not "1";
        // tongzhidialog stores "1" when it shows the prompt, so it is not shown again.
        String notifycation_isload = mShared.getString("NOTIFYCATION_ISLOAD", null);
        if (!NotificationsUtils.isNotificationEnabled(this) && (notifycation_isload == null || !notifycation_isload.equals("1"))) {
            tongzhidialog();
        }
    }

    /**
     * 初始化UDID
     */
    private void initUDID() {
        // A one-element array lets the permission callback assign a value that the enclosing
        // method declared.
        final String[] UDID = {"0"};
        // Without READ_PHONE_STATE the permission is requested: on grant the device id goes to
        // UserAgent and the SHARE_ONEKEY preference; if a rationale applies, a time-based id is
        // used and the permission is requested again with request code 1; otherwise a toast asks
        // the user to enable it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            new RxPermissions(this).requestEach(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Permission>() {
                @Override public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        UDID[0] = SystemInfo.getDeviceId(getApplicationContext());
                        UserAgent.getInstance().UDID = UDID[0];
                        SharePreferenceTool.put(MainActivity.this.getBaseContext(), "SHARE_ONEKEY", UDID[0]);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        UserAgent.getInstance().UDID = "" + System.currentTimeMillis();
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    } else {
                        ToastUtil.toastShow(MainActivity.this, getString(R.string.please_open_read_mobile_phone));
                    }
                }
            });
        } else {
            UDID[0] = SystemInfo.getDeviceId(this);
            UserAgent.getInstance().UDID = UDID[0];
        }

        // requestEach delivers one result per permission, so the consumer runs separately for
        // storage and for camera.
        new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                        } else if (permission.shouldShowRequestPermissionRationale) {
                        } else {
                        }
                    }
                });
    }

    /**
     * Acts only on push-click intents; any other action leaves the screen as it is.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();

        if (ACTION_PUSHCLICK.equals(action)) {
            String title = intent.getStringExtra(CUSTOM_CONTENT);
            if (title != null) {
                if (title.length() == 0) {
                    startActivity(new Intent(MainActivity.this, MessageListActivity.class));
                } else {
                    DeepLinkingUtils.showDeepLinking(MainActivity.this, title);
                }
            } else {
                startActivity(new Intent(MainActivity.this, MessageListActivity.class));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that later getIntent calls see this intent and not the one that
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The site status is fetched on every resume; a closed site makes OnHttpResponse finish
        // this screen.
        mSiteModel.getSite(this);

        // onStop clears mIsActive only when the app has left the foreground, so this block runs
        // once per return from the background, not on every resume.
        if (!mIsActive) {
            mIsActive = true;

            if (ThemeCenter.getInstance().getIsPreviewTheme()) {
                ThemeCenter.getInstance().clearPreviewTheme();

                Message message = new Message();
                message.what = 10046;
                EventBus.getDefault().post(message);
            }
        }
    }

    /**
     * 返回键处理方式为按两次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first press returns true to consume the key; the second press calls finish() and
        // still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                mIsExit = true;
                ToastUtil.toastShow(getApplicationContext(), getString(R.string.press_and_exit));
                // After 3000 ms MyHandler clears mIsExit, so the second press must come within
                // three seconds.
                mHandler.sendEmptyMessageDelayed(BACK_KEY_EXIT_MESSAGE, 3000);
                return true;
            }
        }

        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Response types are matched by exact class, so a subclass of either API would match
        // neither branch.
        if (api.getClass() == EcConfigGetApi.class) {
            // Crash reporting is set up on every config response, while the cloud SDK and push are
            // set up only if no application id exists yet.
            ElephantApp.getInstance().initCrash();
            if (AVOSCloud.applicationId == null) {
                ElephantApp.getInstance().initAVOSCloud();
                if (AVOSCloud.applicationId != null) {
                    PushService.setDefaultPushCallback(this, MainActivity.class);
                    PushService.subscribe(this, "public", MainActivity.class);
                    String objectId = AVInstallation.getCurrentInstallation().getObjectId();
                    mEditor.putString("object_id", objectId);
                    mEditor.commit();

                    AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            AVInstallation.getCurrentInstallation().saveInBackground();
                        }
                    });
                    mPushUdateModel.pushUpade(this);
                }
            }
        } else if (api.getClass() == EcSiteGetApi.class) {
            EcSiteGetApi ecSiteGetApi = (EcSiteGetApi) api;

            // A missing site_info changes nothing; only a site marked as not opening finishes this
            // screen and opens AppOutActivity with the site info as an extra.
            if (ecSiteGetApi.response.site_info != null) {
                if (!ecSiteGetApi.response.site_info.opening) {
                    finish();
                    Intent intent = new Intent(this, AppOutActivity.class);
                    intent.putExtra("site_info", ecSiteGetApi.response.site_info);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        }
    }

    /**
     * Title is the find_new_version text plus " v" and the version; e.g. versionName "2.3.1" ends
     * the title with " v2.3.1".
     */
    public void showUpDateDialog(String versionName, String descrip, final String url) {
        String s = getResources().getString(R.string.find_new_version);
        String s2 = " v" + versionName;
        String title = s + s2;
        final UpdateDialog updateDialog = new UpdateDialog(this, title, descrip);
        updateDialog.show();

        updateDialog.negative.setText(getResources().getString(R.string.later_on));
        updateDialog.positive.setText(getResources().getString(R.string.now_update));

        // The positive button opens url through ACTION_VIEW and closes the dialog; the negative
        // button only closes it.
        updateDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                updateDialog.dismiss();
            }
        });

        updateDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        // The check time is stored as soon as the dialog is shown, whichever button is pressed
        // later.
        mEditor.putLong("last_check_version_time", System.currentTimeMillis());
        mEditor.commit();
    }

    /**
     * Runs on the Timer's own thread, so it only posts CHECK_THEME_MESSAGE and leaves the work to
     * MyHandler, which was created on the main thread.
     */
    private class HeartTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(CHECK_THEME_MESSAGE);
        }
    }

    /**
     * A new Timer is created on each call; any earlier task is cancelled before a fresh one is
     * scheduled with TIME as both delay and period.
     */
    private void startTimer() {
        mTimer = new Timer();

        if (mHeartTimerTask != null) {
            mHeartTimerTask.cancel();
        }

        mHeartTimerTask = new HeartTimerTask();
        mTimer.schedule(mHeartTimerTask, TIME, TIME);
        // mHandler is assigned after scheduling; the first tick is 30 minutes away, so it is set
        // before the task can use it.
        mHandler = new MyHandler(this);
    }

    /**
     * Request code 1 carries a scan result under scanResult; on RESULT_OK it is reposted as event
     * 10047, which onEvent passes to handleScanResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("scanResult");
                Message message = new Message();
                message.what = 10047;
                message.obj = result;
                EventBus.getDefault().post(message);
            }
        }
    }

    /**
     * Starts true so the first onResume skips the preview reset; onStop clears it when the app
     * goes to the background.
     */
    private boolean mIsActive = true;

    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            mIsActive = false;
        }
    }

    /**
     * Finds this app's process by package name and returns true only if it is marked
     * IMPORTANCE_FOREGROUND; a null process list returns false at once.
     */
    private boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        // When no foreground process matches, config info is requested again before false is
        // returned.
        mConfigInfoModel.getConfigInfo(this);
        return false;
    }

    /**
     * Holds the activity only through a WeakReference and skips the service restart if it has been
     * collected.
     */
    private class MyHandler extends Handler {
        private WeakReference<MainActivity> activityReference;

        private MyHandler(MainActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityReference.get();
            // Stopping DownloadService before starting it restarts the service on each tick,
            // rather than only sending another start request to a running one.
            if (msg.what == CHECK_THEME_MESSAGE) {
                if (activity != null) {
                    Intent intent = new Intent(MainActivity.this.getBaseContext(), DownloadService.class);
                    stopService(intent);
                    startService(intent);
                }
            }
            else if (msg.what == BACK_KEY_EXIT_MESSAGE) {
                mIsExit = false;
            }
        }

    }

    /**
     * Every event delivered here must be a Message, because it is cast without a check; codes with
     * no case are ignored.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        switch (message.what) {
            // 开始下载换肤包
            case 10052: {
                // While registered on DownloadEventbus, that bus also delivers to onEvent; 2037,
                // 2038 or onDestroy undoes this, and the guard prevents a second registration.
                if (!DownloadEventbus.getDownloadEvent().isregister(this)) {
                    DownloadEventbus.getDownloadEvent().register(this);
                }
                break;
            }
            case 2016: {
                Intent intent = new Intent(this, DownloadingThemeDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case 2033:
            case 2032: {
                break;
            }
            // The THEMEDATA in obj goes to the preview dialog, and then the activity leaves
            // DownloadEventbus; 2038 leaves it without showing a dialog.
            case 2037: {
                changeThemeDialog((THEMEDATA) message.obj);

                if (DownloadEventbus.getDownloadEvent().isregister(this)) {
                    DownloadEventbus.getDownloadEvent().unregister(this);
                }
                break;
            }
            case 2038: {
                if (DownloadEventbus.getDownloadEvent().isregister(this)) {
                    DownloadEventbus.getDownloadEvent().unregister(this);
                }
                break;
            }
            case 10047: {
                String result = (String) message.obj;
                handleScanResult(result);
                break;
            }
            // 20001 and 20002 record card-group and card clicks on the /index page.
            case 20001: {
                LeancloudUtil.onEvent(this, "/index", "click/cardgroup");
                break;
            }
            case 20002: {
                LeancloudUtil.onEvent(this, "/index", "click/card");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Ignores null or empty text. Anything java.net.URI can parse is passed unchanged to deep
     * linking; a parse failure is only printed, e.g. a string containing a space opens nothing.
     */
    public void handleScanResult(String url) {
        if (TextUtils.isEmpty(url)) return;
        URI uri = null;

        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (uri != null) {
            DeepLinkingUtils.showDeepLinking(this, url);
        }
    }

    private void changeThemeDialog(THEMEDATA theme) {
        // The theme is stored as ThemeCenter's next preview before ChangeThemeDialogActivity
        // starts, so it is already in place when that screen opens.
        ThemeCenter.getInstance().setNextPreviewTheme(theme);

        Intent intent = new Intent(this, ChangeThemeDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the task and the Timer stops further CHECK_THEME_MESSAGE posts; both buses
        // are then left so no events reach this destroyed activity.
        if (mTimer != null) {
            if (mHeartTimerTask != null) {
                mHeartTimerTask.cancel();
                mHeartTimerTask = null;
            }
            mTimer.cancel();
            mTimer = null;
        }

        if (DownloadEventbus.getDownloadEvent().isregister(this)) {
            DownloadEventbus.getDownloadEvent().unregister(this);
        }

        if (EventBus.getDefault().isregister(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Casts the meta-data value to the caller's type without a check; returns null if the key or
     * the bundle is missing, or if the lookup throws.
     */
    public static <T> T getMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA, metaData is null.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if ((applicationInfo != null) && (applicationInfo.metaData != null)) {
                return (T) (applicationInfo.metaData.get(key));
            }

        } catch (Exception e) {
            Log.w("Couldn't find meta-data: " + key);
        }
        return null;
    }

    /**
     * Opened on USER_DATA in onCreate; every write through mEditor is committed synchronously.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    /**
     * Returns at once, writing nothing, if notifications are already on; otherwise it shows the
     * prompt and stores NOTIFYCATION_ISLOAD as "1" right after show(), before the user answers.
     */
    public void tongzhidialog() {

        if (NotificationsUtils.isNotificationEnabled(this)) { //如果是开着的什么也不做
            return;
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您的通知权限未开启，需要开启后才能接收到通知消息！")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                        // The negative button calls NotificationsUtils.openPush, and the positive
                        // button only dismisses the dialog.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            NotificationsUtils.openPush(MainActivity.this);
                        }
                    })
                    .show();
        }
        // 储存通知信息
        mEditor.putString("NOTIFYCATION_ISLOAD", "1");
        mEditor.commit();
    }

}
