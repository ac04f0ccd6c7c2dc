// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxJava 2), written from the app's
// callers (MainActivity, HomeFragment, UserInfomationFragment). requestEach emits one Permission per
// name, in order, from the host's real permission state: granted from
// ContextCompat.checkSelfPermission, the rationale flag from
// ActivityCompat.shouldShowRequestPermissionRationale. It shows no system dialog; a permission the
// host has not granted is reported as not granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> result = new ArrayList<Permission>();
        for (String name : permissions) {
            boolean granted = isGranted(name);
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name);
            result.add(new Permission(name, granted, rationale));
        }
        return Observable.fromIterable(result);
    }
}
