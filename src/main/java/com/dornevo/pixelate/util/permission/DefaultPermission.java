/*
 * Collects permissions, a request code and an optional rationale listener; send() then picks a
 * path: report all as granted, show the rationale, or ask the system for the ones still denied.
 * The object also serves as the Rationale given to the listener, whose resume() or cancel() must
 * come only after send() has stored the denied list.
 */
package com.dornevo.pixelate.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * {@link Permission} 的实现, 也是交给 {@link RationaleListener} 的 {@link Rationale}
 */
class DefaultPermission implements Permission, Rationale {

    private final Activity activity;
    /**
     * With this empty default, send() without permission() reports PermissionYes with an empty
     * list.
     */
    private String[] permissions = new String[0];
    private int requestCode;
    private RationaleListener rationaleListener;
    private String[] deniedPermissions;

    DefaultPermission(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Permission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @NonNull
    @Override
    public Permission requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @NonNull
    @Override
    public Permission rationale(RationaleListener rationale) {
        this.rationaleListener = rationale;
        return this;
    }

    @Override
    public void send() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6, permissions come with installation, so every requested name is
            // reported as granted.
            AndPermission.callback(activity, PermissionYes.class, requestCode, Arrays.asList(permissions));
            return;
        }
        List<String> denied = AndPermission.getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            AndPermission.callback(activity, PermissionYes.class, requestCode, Arrays.asList(permissions));
            return;
        }
        // Only the missing permissions are asked again; camera and audio with camera already held
        // requests just audio.
        deniedPermissions = denied.toArray(new String[denied.size()]);
        // Before a first request the system usually returns false here, so the rationale appears
        // only after an earlier denial.
        if (rationaleListener != null && shouldShowRationale(deniedPermissions)) {
            rationaleListener.showRequestPermissionRationale(requestCode, this);
        } else {
            resume();
        }
    }

    private boolean shouldShowRationale(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用户同意后继续申请
     */
    @Override
    public void resume() {
        // The answer reaches the activity's onRequestPermissionsResult, which has to pass it on to
        // AndPermission.
        ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
    }

    /**
     * 用户不同意: 按当前授权状态分发结果
     */
    @Override
    public void cancel() {
        // Each permission is checked again, so one granted in the meantime counts as granted; the
        // rest go to PermissionNo.
        int[] results = new int[deniedPermissions.length];
        for (int i = 0; i < deniedPermissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, deniedPermissions[i]);
        }
        AndPermission.onRequestPermissionsResult(activity, requestCode, deniedPermissions, results);
    }
}
