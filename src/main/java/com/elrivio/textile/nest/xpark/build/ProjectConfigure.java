/*
 * Holds the app's compile-time constants: database version and prefix, the release flag that App
 * passes to VersionConfig to pick the base URL, the logging switch and directory names.
 */
package com.elrivio.textile.nest.xpark.build;

/**
 * APP总配置文件
 */

public class ProjectConfigure {


    //数据库版本号
    public static final int DATABASE_VERSION = 2;
    //是否是正式环境
    public static final boolean RELEASE_VERSION = true;
    //数据库前缀
    public static final String DATABASE_PREFIX = "xpark_";
    //sharepre 名字
    public static final String SHAREPRE_NAME = DATABASE_PREFIX + "config";
    //是否开启日志
    public static final boolean LOG_ENABLED = false;

    //文档目录
    public static final String DIR_ROOT_NAME = "textile";
    public static final String DIR_APP_NAME = "xpark";
}
