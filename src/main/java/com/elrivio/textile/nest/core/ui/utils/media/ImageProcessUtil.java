package com.elrivio.textile.nest.core.ui.utils.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops pictures for the photo flow: the largest part of a region that has the requested shape,
 * taken from the region's centre, scaled to the requested size and saved as JPEG.
 */
public class ImageProcessUtil {

    /**
     * Crops the whole picture at param's image path to param's size.
     *
     * @return param's save path, or null when the picture can't be read or saved
     */
    public static String cropImage(Context context, ImageProcessParams param) {
        Bitmap source = decodeFile(param.getImagePath(), param.getRequestWidth(), param.getRequestHeight());
        if (source == null) {
            return null;
        }
        return cropImage(source, new RectF(0, 0, source.getWidth(), source.getHeight()),
                param.getRequestWidth(), param.getRequestHeight(), param.getSavePath());
    }

    /**
     * Decodes a picture shrunk by a power of two while it stays at least width x height.
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * @param region part of source to crop from, inside its bounds
     * @return savePath, or null when it can't be written
     */
    public static String cropImage(Bitmap source, RectF region, int width, int height, String savePath) {
        float scale = Math.min(region.width() / width, region.height() / height);
        int w = Math.max(1, (int) (width * scale));
        int h = Math.max(1, (int) (height * scale));
        Bitmap cropped = Bitmap.createBitmap(source, (int) (region.centerX() - w / 2f), (int) (region.centerY() - h / 2f), w, h);
        Bitmap result = Bitmap.createScaledBitmap(cropped, width, height, true);
        try (FileOutputStream fos = new FileOutputStream(savePath)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return savePath;
    }
}
