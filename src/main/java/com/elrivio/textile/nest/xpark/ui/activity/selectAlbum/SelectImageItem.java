/*
 * Holds one image path and decodes its thumbnail on the first getBitmap call, keeping it; setting
 * a new path drops the kept bitmap, so the next call decodes the new file.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.graphics.Bitmap;

import com.elrivio.textile.nest.xpark.ui.utils.UiBitmapUtil;

/**
 * 一张可选的图片, 缩略图在第一次取用时从文件解码
 */
public class SelectImageItem {
    private String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        bitmap = null;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            // A null decode result is not kept, so each later call tries again.
            bitmap = UiBitmapUtil.decodeBitap(imagePath, 300);
        }
        return bitmap;
    }
}
