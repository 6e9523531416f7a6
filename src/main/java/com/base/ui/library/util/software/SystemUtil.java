/*
 * Gives this app's versionName as the package manager reports it for the app's own package name,
 * or "" when that package is not found.
 */
package com.base.ui.library.util.software;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统/应用信息
 */
public class SystemUtil {

    /**
     * @return 本应用的版本名(versionName)，取不到为 ""
     */
    public static String getAppVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
