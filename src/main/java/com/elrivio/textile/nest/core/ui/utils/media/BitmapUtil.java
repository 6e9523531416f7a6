/*
 * Maps a photo's EXIF orientation tag to a rotation in degrees.
 */
package com.elrivio.textile.nest.core.ui.utils.media;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 读取照片EXIF里记录的旋转角度(0, 90, 180, 270)
     */
    public static int getRotate(String path) throws IOException {
        // A missing tag defaults to normal, and mirrored or other orientations also give 0; a file
        // ExifInterface can't open throws IOException.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
