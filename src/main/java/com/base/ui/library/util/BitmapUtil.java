/*
 * Scales a bitmap by one factor on both axes, and encodes a bitmap as full-quality JPEG bytes.
 */
package com.base.ui.library.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 按比例缩放，宽高都乘以 scale
     */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filter true smooths the result; a scale of 0.5 turns a 200x100 bitmap into 100x50.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 图片压成 JPEG 字节
     *
     * @param needRecycle 取得字节后回收该图片
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Recycling comes only after compress has put the bytes into out; the bitmap can't be
        // drawn or used after this.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
