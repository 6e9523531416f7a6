/*
 * Measures and empties up to three cache folders: the app's internal cache, its external cache
 * when storage is mounted, and the folder from DirUtil.Cache. Size and clear both walk the list
 * from getCacheDirs, so they always cover the same folders.
 */
package com.elrivio.textile.nest.xpark.utils;

import android.content.Context;
import android.os.Environment;

import com.base.ui.library.util.dir.DirUtil;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理: 应用内部缓存、外部缓存和 SD 卡上的缓存目录(含图片缓存)
 */
public class DataCleanManager {

    private static File[] getCacheDirs(Context context) {
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        // The external entry is null when storage is not mounted; getFolderSize and deleteFiles
        // treat null as nothing to do.
        return new File[]{context.getCacheDir(), external, new File(DirUtil.Cache.getCacheDir())};
    }

    /**
     * 缓存大小(字节)
     */
    public static long getCacheSize(Context context) {
        long size = 0;
        for (File dir : getCacheDirs(context)) {
            size += getFolderSize(dir);
        }
        return size;
    }

    /**
     * 缓存大小文本，如 0K、12.5KB、3.2MB
     */
    public static String getTotalCacheSize(Context context) {
        return getFormatSize(getCacheSize(context));
    }

    /**
     * 删除缓存目录里的文件，目录本身保留
     */
    public static void clearAllCache(Context context) {
        for (File dir : getCacheDirs(context)) {
            deleteFiles(dir);
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Recursive sum of file lengths; a folder that cannot be listed adds 0.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteFiles(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Subfolders are emptied but kept, just like the top folders.
                    deleteFiles(f);
                } else {
                    // A file that fails to delete is left in place, and the walk goes on.
                    f.delete();
                }
            }
        }
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Anything under 1024 bytes shows as "0K".
            return "0K";
        }
        String[] units = {"KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 at most up to GB, so larger sizes stay in GB, for example 2048GB.
        while (kiloByte >= 1024 && i < units.length - 1) {
            kiloByte /= 1024;
            i++;
        }
        // Rounds half up to two places, then drops trailing zeros: 1536 bytes gives 1.5KB and
        // 3355443 bytes gives 3.2MB. toPlainString keeps 100 from printing as 1E+2.
        return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }
}
