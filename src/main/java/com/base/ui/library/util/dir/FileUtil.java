/*
 * Static helpers for local files: existence and size checks, creating a file's parent directories,
 * and building unique-looking file names. It also copies one file to another with a buffered loop,
 * and turns a file or content Uri into a filesystem path through a MediaStore query.
 */
package com.base.ui.library.util.dir;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * @return 文件大小(字节)，文件不存在为0
     */
    public static long getFileSize(String path) {
        // File.length returns 0 for a missing file; a null path throws NullPointerException from
        // the File constructor.
        return new File(path).length();
    }

    /**
     * 创建文件路径所在的目录
     */
    public static boolean createDirectory(String filePath) {
        File dir = new File(filePath).getParentFile();
        // True when the parent already is a directory or mkdirs creates it; a bare name such as
        // "a.jpg" has no parent and gives false.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * 如 ("sendpic", ".jpg") 得到 "sendpic_1500000000000_42.jpg"
     */
    public static String createRandomFileName(String prefix, String suffix) {
        // The time plus a random number from 0 to 999 makes name clashes unlikely but not
        // impossible within the same millisecond.
        return prefix + "_" + System.currentTimeMillis() + "_" + new Random().nextInt(1000) + suffix;
    }

    /**
     * @return 路径中的文件名，如 "/sdcard/a.jpg" 得到 "a.jpg"
     */
    public static String getFileNamePath(String path) {
        // Without a separator lastIndexOf gives -1, so the whole path is returned; a path ending
        // in the separator gives "".
        return path == null ? null : path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * @param overwrite 目标已存在时是否覆盖
     * @return 是否复制成功
     */
    public static boolean copyFile(File src, File dst, boolean overwrite) {
        // An existing target with overwrite false is left alone and reported as failure.
        if (dst.exists() && !overwrite) {
            return false;
        }
        // try-with-resources closes both streams on every exit. Opening dst truncates it, and a
        // missing src or an unwritable dst lands in the IOException branch.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at end of file; only len bytes of each chunk are written, since
            // the last chunk usually fills the buffer only partly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 由 file:// 或媒体库 content:// 的 Uri 得到文件路径，得不到为 null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A null cursor or an empty result gives null; otherwise the DATA column of the first
            // row is returned.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
