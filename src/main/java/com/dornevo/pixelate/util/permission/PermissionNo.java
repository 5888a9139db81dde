package com.dornevo.pixelate.util.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method of calling if the application permission is rejected: [methodName(List<String>)], found by {@link AndPermission} even when private. It must take
 * the list of granted (yes) or denied (no) permissions.
 *
 * must be the listener argument which origin interface also have, normally use {@link #value()}.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionNo {

    /**
     * Its own method parameters, but the parameters must be the same as the original application permissions are defined in the parameters.
     * <p>
     * Like this: {@code Activity.requestPermissions(String[], int)}, the parameters of which is int, and it does contain the specified identified
     * parameters, then it can hit the method declared.
     *
     * @return request code.
     */
    int value() default 0;

}
