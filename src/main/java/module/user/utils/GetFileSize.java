package module.user.utils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 * 缓存大小: sizes of files and folders, their display text, and deleting them.
 */
public class GetFileSize {

    /**
     * Size of one file in bytes, 0 when it does not exist.
     */
    public static long getFileSizes(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.getChannel().size();
            } finally {
                fis.close();
            }
        }
        return size;
    }

    /**
     * Size of a folder and everything below it, in bytes.
     */
    public static long getFileSize(File dir) throws Exception {
        long size = 0;
        File[] list = dir.listFiles();
        if (list == null) {
            return 0;
        }
        for (File file : list) {
            if (file.isDirectory()) {
                size = size + getFileSize(file);
            } else {
                size = size + file.length();
            }
        }
        return size;
    }

    /**
     * Bytes as the settings screen shows them, in M with two decimals ("0.00M" for nothing).
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format((double) size / 1048576) + "M";
    }

    /**
     * Deletes what the folder holds (or the file itself); the folder stays for the cache to reuse.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }
}
