// Stand-in for com.snappydb.DBFactory, written from appcore/utility/FileCacheImpl. SnappyDB is served
// but its native LevelDB store cannot run on this host, so open() returns the small file-backed
// store in DB.java, kept in <files dir>/snappydb/<name>.db. Opening the same name twice shares one
// store, so both handles see each other's writes.
package com.snappydb;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DBFactory {

    private static final Map<String, DB.Store> sStores = new HashMap<String, DB.Store>();

    public static DB open(Context context, String dbName) throws SnappydbException {
        if (context == null || dbName == null || dbName.length() == 0) {
            throw new SnappydbException("Context and database name are required");
        }
        File dir = new File(context.getFilesDir(), "snappydb");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("Cannot create " + dir);
        }
        File file = new File(dir, dbName + ".db");
        synchronized (sStores) {
            String path = file.getAbsolutePath();
            DB.Store store = sStores.get(path);
            if (store == null) {
                store = DB.Store.load(file);
                sStores.put(path, store);
            }
            return new DB(store);
        }
    }
}
