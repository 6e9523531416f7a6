/*
 * Routes every level method through one log method. That method takes the tag from the calling
 * class, prints to logcat when enabled, and sends lines to LogToSD only from i(msg, true).
 */
package com.base.ui.library.util.log;

import android.util.Log;

/**
 * 日志工具，TAG 为调用者的类名；{@link #init(boolean)} 打开或关闭 logcat 输出。
 */
public class Logger {

    private static boolean enabled = true;

    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg, false);
    }

    public static void i(String msg) {
        log(Log.INFO, msg, false);
    }

    /**
     * @param toSD 同时写入 {@link LogToSD} 的日志文件
     */
    public static void i(String msg, boolean toSD) {
        log(Log.INFO, msg, toSD);
    }

    public static void w(String msg) {
        log(Log.WARN, msg, false);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg, false);
    }

    public static void e(Throwable tr) {
        log(Log.ERROR, Log.getStackTraceString(tr), false);
    }

    private static void log(int priority, String msg, boolean toSD) {
        // Index 2 skips log itself and the public level method, so Logger.d called in a.b.Home
        // yields "a.b.Home"; calling log from any other depth would pick a different frame.
        String cls = new Throwable().getStackTrace()[2].getClassName();
        // Keeps the simple name, so "a.b.Home" becomes "Home"; an anonymous class keeps its
        // suffix, as in "Home$1".
        String tag = cls.substring(cls.lastIndexOf('.') + 1);
        if (enabled) {
            // String.valueOf prints a null msg as "null".
            Log.println(priority, tag, String.valueOf(msg));
        }
        // File output doesn't depend on enabled, so lines still reach LogToSD with logcat turned
        // off.
        if (toSD) {
            LogToSD.write(tag, msg);
        }
    }
}
