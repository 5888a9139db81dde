/*
 * Asks for Android runtime permissions and reports the outcome. with() returns a DefaultPermission
 * builder whose send() checks, explains or requests. The activity must forward its
 * onRequestPermissionsResult here; the results are then split, and one list is passed by
 * reflection to the activity's annotated methods for that request code. hasAlwaysDeniedPermission,
 * the settings dialog and the rationale dialog help a screen respond when permissions are refused.
 */
package com.dornevo.pixelate.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。结果分发给 activity 中注解了 {@link PermissionYes}/{@link PermissionNo}(requestCode) 的方法,
 * 方法可以是私有的, 参数为 List&lt;String&gt;(全部授权时为授权列表, 否则为被拒列表)。
 */
public class AndPermission {

    private AndPermission() {
    }

    @NonNull
    public static Permission with(@NonNull Activity activity) {
        return new DefaultPermission(activity);
    }

    /**
     * 在 Activity.onRequestPermissionsResult 中调用
     */
    public static void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults lines up with permissions by index. With empty arrays nothing is denied, so
        // the PermissionYes methods get an empty list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // One denial is enough for PermissionNo, which gets only the denied names; for example,
        // camera granted and storage denied sends just storage.
        if (denied.isEmpty()) {
            callback(activity, PermissionYes.class, requestCode, granted);
        } else {
            callback(activity, PermissionNo.class, requestCode, denied);
        }
    }

    /**
     * 是否有被"不再询问"拒绝的权限
     */
    public static boolean hasAlwaysDeniedPermission(@NonNull Activity activity, @NonNull List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            // After a denial, false here means the system will no longer show its own dialog. An
            // empty list gives false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 引导去设置里开权限的对话框, 结果以 requestCode 回到 onActivityResult
     */
    @NonNull
    public static SettingDialog defaultSettingDialog(@NonNull Activity activity, int requestCode) {
        return new SettingDialog(activity, new SettingExecutor(activity, requestCode));
    }

    /**
     * 说明权限用途的对话框: 继续 -> rationale.resume(), 取消 -> rationale.cancel()
     */
    @NonNull
    public static RationaleDialog rationaleDialog(@NonNull Context context, Rationale rationale) {
        return new RationaleDialog(context, rationale);
    }

    static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Keeps the input order, and these same names are later passed to requestPermissions.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    static void callback(Object target, Class<? extends Annotation> annotationClass, int requestCode, List<String> permissions) {
        // Only methods declared on the target's own class are scanned, not inherited ones, and
        // every method with a matching code runs.
        for (Method method : target.getClass().getDeclaredMethods()) {
            Annotation annotation = method.getAnnotation(annotationClass);
            if (annotation == null) {
                continue;
            }
            int value = annotation instanceof PermissionYes ? ((PermissionYes) annotation).value() : ((PermissionNo) annotation).value();
            if (value != requestCode) {
                continue;
            }
            try {
                // Lets private methods be called. The method must take one List parameter, or
                // invoke throws IllegalArgumentException.
                method.setAccessible(true);
                method.invoke(target, permissions);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // A failure inside a callback comes back unchecked, with the callback's own
                // exception as the cause.
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
