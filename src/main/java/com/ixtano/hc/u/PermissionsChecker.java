/*
 * Checks runtime permission grants against the application context, telling either whether any
 * listed permission is denied or which ones are.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:   权限检测器
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Holding the application context keeps the checker from retaining an activity.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合，true 表示有缺失权限
    public boolean lacksPermissions(List<String> permissions) {
        // Stops at the first denied permission; an empty list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取未授予的权限
     *
     */
    public List<String> lacksPermissionsList(List<String> permissions) {
        List<String> unPermission = new ArrayList<>();
        // Keeps input order and any duplicates; an empty input gives an empty list.
        for (String permission : permissions)
            if (lacksPermission(permission))
                unPermission.add(permission);
        return unPermission;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
