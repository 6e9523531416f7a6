/*
 * Static app-level helpers: numeric version comparison, a garbage-collection request, sending the
 * task to the background, opening the package installer for an APK Uri, and a SIM readiness check.
 */
package com.base.ui.library.util.software;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * 应用工具
 */
public class AppUtil {

    /**
     * 比较两个版本号，如 "1.10.0" 与 "1.9"，逐段按数字比较，缺的段算0
     *
     * @return 大于0：version1 新；0：相同；小于0：version2 新
     */
    public static int compareVersion(String version1, String version2) {
        // split takes a regex, so the dot is escaped; trailing empty pieces are dropped.
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing segments count as 0, so "1.0" and "1" compare equal.
            int x = i < a.length ? versionPart(a[i]) : 0;
            int y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                // For "1.10.0" against "1.9", segment 1 differs first and 10 - 9 gives 1.
                return x - y;
            }
        }
        return 0;
    }

    private static int versionPart(String part) {
        // Non-digits are stripped before parsing, so "2-beta" counts as 2 and "rc" as 0; a segment
        // beyond int range makes parseInt throw.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * 内存不足时回收内存
     */
    public static void gc(Context context) {
        // System.gc only asks the runtime for a collection; it need not run one.
        System.gc();
    }

    /**
     * 把应用退到后台（不结束界面）
     */
    public static void hideFromForeground(Activity activity) {
        // true moves the task back even when this activity is not its root.
        activity.moveTaskToBack(true);
    }

    /**
     * 打开系统安装界面安装apk
     */
    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open a content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * SIM卡是否可用（可以打电话）
     */
    public static boolean isCanUseSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown states give false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
