/*
 * Turns permission strings into a list of short names for display.
 */
package com.ixtano.hc.u.permission;

import java.util.List;

public class PermissionUtils {
    private static final PermissionUtils instance = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return instance;
    }

    /**
     * One line per permission, its short name: "android.permission.CAMERA" gives "CAMERA".
     */
    public String getPermissionNames(List<String> permissions) {
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            // Each name is preceded by a newline, so the text starts with one and an empty list
            // gives "". A string with no dot stays whole: lastIndexOf gives -1, and adding 1 makes
            // 0.
            sb.append('\n').append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        return sb.toString();
    }
}
