/*
 * Hands out the UI module's directory paths as strings, each forwarded from one of DirUtil's temp,
 * cache, download or report groups with File.separator appended. The class keeps no state of its
 * own. initDir passes two fixed names to DirUtil to set up the app directory tree, and every
 * getter reads its path back from DirUtil on each call.
 */
package com.elrivio.textile.nest.xpark.ui.utils;

import com.base.ui.library.util.dir.DirUtil;

import java.io.File;

/**
 * ui 模块目录管理类
 */
public class DirHelper {


    public static void initDir() {
        // 创建app目录
        DirUtil.initDir("textile","xpark");
    }

    /** 获取临时图片目录. */
    public static String getTempImage() {
        // Because the separator is already appended, callers build a file path by plain
        // concatenation, for example getTempImage() + name; each getter in this class follows the
        // same rule.
        return DirUtil.Temp.getTempImageDir() + File.separator;
    }

    /** 获取临时语音目录. */
    public static String getTempAudio() {
        return DirUtil.Temp.getTempAudioDir() + File.separator;
    }

    /** 获取临时视频目录. */
    public static String getTempVideo() {
        return DirUtil.Temp.getTempVideoDir() + File.separator;
    }

    /** 缓存图片目录 */
    public static String getCacheImage(){
        return DirUtil.Cache.getCacheImageDir() + File.separator;
    }

    /** 缓存视频目录. */
    public static String getCacheVideo(){
        return DirUtil.Cache.getCacheVideoDir() + File.separator;
    }

    /** 缓存音频目录. */
    public static String getCacheAudio(){
        return DirUtil.Cache.getCacheAudioDir() + File.separator;
    }

    /** 缓存文件目录. */
    public static String getCacheContent(){
        return DirUtil.Cache.getCacheContentDir() + File.separator;
    }


    /** 获取下载升级的目录. */
    public static String getDownloadUpgrade() {
        return DirUtil.Download.getUpgradeDir() + File.separator;
    }

    /** 下载语音目录. */
    public static String getDownloadAudio() {
        return DirUtil.Download.getAudioDir() + File.separator;
    }

    /** 下载视频目录. */
    public static String getDownloadVideo() {
        return DirUtil.Download.getVideoDir() + File.separator;
    }

    /** 下载图片目录. */
    public static String getDownloadImage() {
        return DirUtil.Download.getImageDir() + File.separator;
    }


    /** 获取上传日志的目录. */
    public static String getReportLog() {
        return DirUtil.Report.getReportLogDir() + File.separator;
    }

    /** 获取Crash日志的目录. */
    public static String getCrashReport() {
        return DirUtil.Report.getCrashDir() + File.separator;
    }
}
