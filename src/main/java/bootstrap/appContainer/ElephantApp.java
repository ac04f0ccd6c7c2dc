package bootstrap.appContainer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.FileCacheImpl;
import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.UIRouter;

import brarilia.SESSION;

import com.avos.avoscloud.AVOSCloud;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import foundation.activeandroid.ActiveAndroid;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * The application: starts what every screen relies on (file cache, app data, theme, Fresco, the
 * database, the router) and sets up crash reporting and LeanCloud once the config names them.
 */
public class ElephantApp extends Application {

    private static ElephantApp instance;
    private boolean mCrashInited = false;

    public static ElephantApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The user data folder is named after the server address, which is read at start.
        UserAppConst.init();
        // The signed-in user and token of the last run.
        SESSION.init(this);
        // The cache must be open before AppDataCenter loads the cached config from it.
        FileCacheImpl.init(this);
        AppDataCenter.init(this);
        ThemeCenter.init(this);
        // BrariLia needs no start: its getInstance() builds it on this application when first used.

        // Java-only image pipeline: no native memory chunks and no native transcoder.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config);

        ActiveAndroid.initialize(this);
        UIRouter.load();

        // A config cached by an earlier start already names the crash and push services.
        initCrash();
        initAVOSCloud();
    }

    /**
     * Crash reporting: once the config carries a crash-report (Bugly) id, uncaught exceptions are
     * written to files/crash/ before the default handler ends the process.
     */
    public void initCrash() {
        final String appId = AppDataCenter.getInstance().getBuglyId();
        if (mCrashInited || appId.length() == 0) {
            return;
        }
        mCrashInited = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    File dir = new File(getFilesDir(), "crash");
                    dir.mkdirs();
                    PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")));
                    writer.println("app_id: " + appId + " thread: " + thread.getName());
                    ex.printStackTrace(writer);
                    writer.close();
                } catch (Exception e) {
                    Log.e("ElephantApp", "crash log not written", e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * Starts LeanCloud with the ids of the config; without an id nothing is started and
     * AVOSCloud.applicationId stays null.
     */
    public void initAVOSCloud() {
        String appId = AppDataCenter.getInstance().getLeanCloudId();
        String appKey = AppDataCenter.getInstance().getLeanCloudKey();
        if (appId.length() > 0 && appKey.length() > 0) {
            AVOSCloud.initialize(this, appId, appKey);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }
}
