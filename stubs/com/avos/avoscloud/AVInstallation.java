// Stand-in for com.avos.avoscloud.AVInstallation (LeanCloud SDK), written from MainActivity: this
// device's push installation. Its id is generated once (random UUID, no dashes) and kept in the
// app's shared preferences "avoscloud_installation", so it stays the same across runs.
// saveInBackground stores it locally and answers the callback on the main thread with no error.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AVInstallation {

    private static final String PREFS = "avoscloud_installation";
    private static final String KEY_ID = "installation_id";
    private static final String KEY_SAVED_AT = "saved_at";

    private static AVInstallation sCurrent;
    private static String sMemoryId;

    public static synchronized AVInstallation getCurrentInstallation() {
        if (sCurrent == null) {
            sCurrent = new AVInstallation();
        }
        return sCurrent;
    }

    public String getObjectId() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            synchronized (AVInstallation.class) {
                if (sMemoryId == null) {
                    sMemoryId = newId();
                }
                return sMemoryId;
            }
        }
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = newId();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        getObjectId();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_SAVED_AT, System.currentTimeMillis()).apply();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
    }

    private static SharedPreferences prefs() {
        Context context = AVOSCloud.applicationContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
