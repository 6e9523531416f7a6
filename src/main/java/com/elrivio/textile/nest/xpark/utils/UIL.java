/*
 * Static wrapper around the Universal-Image-Loader singleton. init configures it once with a disk
 * cache folder and default options, and the display methods hand a URL and a target view to it.
 * init has to run before any display call, because every display goes through the singleton it
 * configures.
 */
package com.elrivio.textile.nest.xpark.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elrivio.textile.nest.xpark.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * Universal-Image-Loader 的初始化和显示图片的快捷方法
 */
public class UIL {

    /**
     * 产品图片的显示选项(加载中、空链接、失败时显示默认产品图)
     */
    public static DisplayImageOptions optionsProduct = getOption(R.drawable.default_product);

    /**
     * 初始化，图片缓存到 cacheDir
     */
    public static void init(Context context, File cacheDir) {
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), and the memory cache keeps
        // one size per image. The disk cache has no size limit, and the newest request loads first
        // (LIFO). Options with no placeholder (0) become the default.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(getOption(0))
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * 显示选项: resId 为加载中、空链接和加载失败时显示的图片(0 表示不显示)
     */
    public static DisplayImageOptions getOption(int resId) {
        // Every option set caches in memory and on disk and rotates by EXIF orientation. It also
        // decodes to RGB_565, which takes 2 bytes a pixel instead of 4 and has no alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static void display(String url, ImageView imageView) {
        // Uses the default options set in init, so no placeholder image is shown.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void display(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 显示 SD 卡上的图片
     */
    public static void displayFromSDCard(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }

    /**
     * 显示 drawable 资源
     */
    public static void displayResDrawable(int resId, ImageView imageView) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, imageView);
    }
}
