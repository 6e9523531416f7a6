/*
 * Appends timestamped lines to one file whose path is fixed by init. write is package-private and
 * is reached through Logger in the same package. Both methods synchronize on the class, so lines
 * from different threads don't interleave.
 */
package com.base.ui.library.util.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志写入文件(SD卡)，{@link #init(boolean, String)} 之前不写
 */
public class LogToSD {

    private static File logFile;

    /**
     * @param clearOld 是否先删除已有的日志文件
     * @param path     日志文件路径
     */
    public static synchronized void init(boolean clearOld, String path) {
        File file = new File(path);
        // The log directory is created first; a path with no parent directory makes getParentFile
        // null, and this line throws.
        file.getParentFile().mkdirs();
        if (clearOld) {
            file.delete();
        }
        logFile = file;
    }

    static synchronized void write(String tag, String msg) {
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Append mode keeps earlier lines, and the file is created on the first write if clearOld
        // removed it.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // 写不进文件时只丢弃这一条
        }
    }
}
