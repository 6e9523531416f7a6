/*
 * Process-wide handler for uncaught exceptions. init records the app's version name and installs
 * this handler ahead of the previous default one. On a crash, it writes the version, thread name
 * and stack trace to a timestamped file, then passes the exception on to that previous handler.
 */
package com.elrivio.textile.nest.xpark.utils;

import android.content.Context;

import com.elrivio.textile.nest.xpark.ui.utils.DirHelper;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志: 未捕获的异常写到 Crash 目录，再交给系统原来的处理器
 */
public class CrashUtils implements Thread.UncaughtExceptionHandler {
    private static final CrashUtils instance = new CrashUtils();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String versionName = "";

    private CrashUtils() {
    }

    public static CrashUtils getInstance() {
        return instance;
    }

    /**
     * Installs this handler once; later calls only refresh the version name.
     */
    public void init(Context context) {
        try {
            // If the package info cannot be read, versionName stays the empty string.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Comparing with this keeps a second init from saving this object as defaultHandler, which
        // would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Dashes and an underscore in place of colons and spaces keep the time usable in a file
        // name; Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        File dir = new File(DirHelper.getCrashReport());
        dir.mkdirs();
        // try-with-resources closes the writer; a write failure is printed, and the crash still
        // goes on to the previous handler.
        try (PrintWriter writer = new PrintWriter(new File(dir, "crash_" + time + ".txt"))) {
            writer.println("version: " + versionName + ", thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a previous handler, nothing more happens here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
