/*
 * Opens the system details screen for this app so the user can grant permissions by hand.
 */
package com.evlezo.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evlezo.app.home.activity.SellerApplication;

/**
 * 权限设置工具
 */
public class PermissionUtils {

    /**
     * 打开本应用的系统设置页, 以便用户手动授予权限
     */
    public static void startPermissionSetting() {
        Context context = SellerApplication.getInstence();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The context is the application, not an activity, and starting an activity from it
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
