/*
 * Resizes, rotates and JPEG-compresses images, mainly for sending them in messages.
 * handleBitmapForSendMessageToFile chains the steps: it reads only the bounds to fit the longer
 * side within 960 pixels, then decodes and crops to that size. Next it turns the pixels by the
 * rotation BitmapUtil reports and lowers JPEG quality until the bytes fit 100 KB, and saveBmpToSd
 * writes the result. decodeBitap with formatInSampleSize gives a separate sampled decode, and
 * scaleBitmap a matrix downscale.
 */
package com.elrivio.textile.nest.xpark.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import com.base.ui.library.util.dir.FileUtil;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.utils.media.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 图片处理. */

public class UiBitmapUtil {

    private static final String TAG = UiBitmapUtil.class.getSimpleName();

    //缩放后的最大宽度
    private static final int MAX_PICTURE_WIDTH = 960;

    /** 把图片转成Bitmap. */
    public static Bitmap decodeBitap(String pathName, int maxWidth) {
        // Two passes: the bounds-only decode fills outWidth and outHeight without allocating
        // pixels, and the second decode uses the sample size derived from them.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, newOpts);//此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int sampleSize = formatInSampleSize(newOpts, maxWidth);
        Bitmap bitmap = null;
        if (sampleSize == 1) {
            bitmap = BitmapFactory.decodeFile(pathName);
        } else {
            newOpts.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(pathName, newOpts);
        }
        return bitmap;
    }

    /** 等比例压缩图片. */
    public static Bitmap scaleBitmap(Bitmap bmp, int maxWidth){
        int bitWidth = bmp.getWidth();
        int bitHeight = bmp.getHeight();
        Bitmap bitmap = null;
        float ss = 0;
        // Scales by the longer side: 1920 x 1080 with maxWidth 960 gives 0.5 and a 960 x 540
        // result. A square image matches neither branch and, like any image within the limit, is
        // returned as the same object.
        if (bitWidth > bitHeight && bitWidth > maxWidth){
            ss = (float) maxWidth / bitWidth;
        } else if (bitWidth < bitHeight && bitHeight > maxWidth){
            ss = (float) maxWidth / bitHeight;
        }
        if (ss != 0){
            //产生reSize后的Bitmap对象
            Matrix matrix = new Matrix();
            matrix.postScale(ss, ss);
            bitmap = Bitmap.createBitmap(bmp, 0, 0, bitWidth, bitHeight, matrix, true);
        } else {
            bitmap = bmp;
        }
        return bitmap;
    }

    /** 质量压缩. */
    public static Bitmap compressBitmap(Bitmap bitmap,int maxSize){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops from 100 in steps of 10 until the size, in whole KB by integer division,
        // is at most maxSize or quality reaches 0. At 0 the last output is kept even if still
        // larger.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) {  //循环判断压缩后图片是否大于maxSize kb,大于继续压缩
            options -= 10;//每次都减少10
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Returns a new bitmap decoded from the compressed bytes; the input bitmap is not
        // recycled.
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }


    /** 根据最大宽度计算图片采样率. */
    public static int formatInSampleSize(BitmapFactory.Options options, int maxWidth) {
        int originHeight = options.outHeight;
        int originWidth = options.outWidth;
        int inSampleSize = 1;

        if (originWidth > originHeight && originWidth > maxWidth) {
            // Example: 4000 x 3000 with maxWidth 960 gives round(4.17) = 4, decoding about 1000 x
            // 750. The decoder rounds values that are not powers of two down, so 6 acts as 4.
            inSampleSize = Math.round((float) originWidth / (float) (maxWidth));
        } else if (originWidth < originHeight && originHeight > maxWidth) {
            inSampleSize = Math.round((float) originHeight / (float) (maxWidth));
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    /** 把Bitmap保存到Sd卡中. */
    public static boolean saveBmpToSd(String path, Bitmap bm) {
        if (bm == null) {
            return false;
        }
        boolean isSaveSuccess = true;
        File file = new File(path);
        OutputStream outStream = null;
        try {

            // An existing file is not an error: createNewFile then returns false, and the stream
            // below overwrites the file.
            file.createNewFile();
            outStream = new FileOutputStream(file);

            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            isSaveSuccess = false;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            isSaveSuccess = false;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return isSaveSuccess;
    }

    /** 发送消息时候调用,压缩图片并保存到文件. */
    public static boolean handleBitmapForSendMessageToFile(String inputPath, String outPath) {
        FileUtil.createDirectory(outPath);

        Logger.i(("文件大小：" + FileUtil.getFileSize(inputPath)));

        Bitmap bmp;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, newOpts);//此时返回bm为空

        // srcHeight holds the decoded height and srcWidth the width. So resultWidth starts
        // as the real width.
        int srcHeight = newOpts.outHeight;
        int srcWidth = newOpts.outWidth;

        // The target size fits the longer side to 960: 4000 x 3000 gives 960 x round(0.24 x 3000)
        // = 960 x 720, a 1200-pixel square gives 960 x 960, and anything within 960 keeps its
        // size.
        int resultWidth = srcWidth;
        int rewultHeight = srcHeight;
        if (srcWidth > srcHeight && srcWidth > MAX_PICTURE_WIDTH) {
            resultWidth = MAX_PICTURE_WIDTH;
            rewultHeight = Math.round(((float) MAX_PICTURE_WIDTH / (float) srcWidth) * srcHeight);
        } else if (srcWidth < srcHeight && srcHeight > MAX_PICTURE_WIDTH) {
            rewultHeight = MAX_PICTURE_WIDTH;
            resultWidth = Math.round(((float) MAX_PICTURE_WIDTH / (float) srcHeight) * srcWidth);
        } else if (srcWidth == srcHeight && srcWidth > MAX_PICTURE_WIDTH) {
            resultWidth = MAX_PICTURE_WIDTH;
            rewultHeight = MAX_PICTURE_WIDTH;
        }
        // The full image is decoded without sampling; an unreadable file returns false before
        // anything is written.
        Bitmap temp = BitmapFactory.decodeFile(inputPath);
        if (temp == null) {
            return false;
        }
        // extractThumbnail scales to cover the target and centre-crops to exactly that size,
        // recycling temp, which must not be used after this.
        bmp = ThumbnailUtils.extractThumbnail(temp, resultWidth, rewultHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        int degree = 0; // 图片旋转角度
        try {
            // A failure reading the rotation leaves degree at 0, and the image is saved unrotated.
            degree = BitmapUtil.getRotate(inputPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //如果需要旋转， 将图片旋转回来，
        Bitmap outputBitmap = null;
        if (degree != 0) {
            Matrix m = new Matrix();
            m.preRotate(degree);
            outputBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        } else {
            outputBitmap = bmp;
        }

        // The 100 KB limit applies to this intermediate JPEG; saveBmpToSd then re-encodes the
        // decoded result at quality 100.
        Bitmap resultBitmap = compressBitmap(outputBitmap, 100);
        // 保存图片
        boolean isSaved = saveBmpToSd(outPath, resultBitmap);

        if (!resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        return isSaved;
    }
}
