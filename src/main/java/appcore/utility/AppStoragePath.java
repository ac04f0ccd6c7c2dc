/*
 * Resolves the disk cache directory for the current service URL. When write-external-storage
 * permission is granted, it builds and creates a subdirectory named by the URL's MD5 disk key.
 * Otherwise it posts an event tagged SETCACHEPATH and returns the last stored path.
 */
package appcore.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import bootstrap.appContainer.ElephantApp;

import foundation.helper.MD5Tools;
import foundation.helper.StorageUtils;

import java.io.File;

import org.simple.eventbus.EventBus;

public class AppStoragePath {
    private static String CACHE_PATH = "";

    public static void setCachePath(String cachePath) {
        CACHE_PATH = cachePath;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static String getCachePath() {

        // Without the permission nothing is created here, so the returned path stays the previous
        // value, which is empty until setCachePath has run.
        if (ContextCompat.checkSelfPermission(ElephantApp.getInstance().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(0, "SETCACHEPATH");
        } else {
            // Hashing the service URL keeps the caches for different servers in separate folders.
            setCachePath(StorageUtils.getCacheDirectory(ElephantApp.getInstance().getApplicationContext()) + "/" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl()));
        }
        return CACHE_PATH;
    }

    /**
     * fresco imageCache dir
     */
    public static String getFrescoCachePath(Context context) {
        return context.getExternalCacheDir() + "/imageCache";
    }

}
