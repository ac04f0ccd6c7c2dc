package foundation.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its cached files.
 */
public class StorageUtils {

    /**
     * The external cache directory when external storage is mounted, otherwise the internal one.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = new File("/data/data/" + context.getPackageName() + "/cache/");
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
