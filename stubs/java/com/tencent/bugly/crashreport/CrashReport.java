// Stand-in for Tencent Bugly's crash reporting: the real SDK sends reports to its own servers from a
// background thread as soon as it starts, which no run here may do. It takes the call and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        // nothing is reported
    }
}
