/*
 * Sets up process-wide services once in onCreate and exposes them through a static instance.
 * onCreate stores the instance and then runs initConfiger, which sets things up in a fixed order:
 * logging and crash reporting, directories, the SD log and Getui push, screen metrics, the HTTP
 * client, the image loader, URL config, the database, logic, preferences, the inflater, dialogs,
 * the app service, the network monitor and the IM SDK. Other code reaches these through
 * getInstance() and the getters, which return null, or 0 for the screen fields, until initConfiger
 * has finished.
 */
package com.elrivio.textile.nest.xpark.build;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;

import com.base.ui.library.db.sharepre.SharePreWrap;
import com.base.ui.library.db.sharepre.SharePreferencesManager;
import com.base.ui.library.util.dir.DirUtil;
import com.base.ui.library.util.log.LogToSD;
import com.base.ui.library.util.log.Logger;
import com.base.ui.library.util.software.AppUtil;
import com.base.ui.library.util.software.DisplayMetricsUtil;
import com.igexin.sdk.PushManager;
import com.jxccp.im.chat.manager.JXImManager;
import com.jxccp.ui.JXUiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misarex.library.TigerOkHttp;
import com.misarex.library.common.WrapperJson;
import com.elrivio.textile.nest.xpark.db.DBManager;
import com.elrivio.textile.nest.xpark.logic.LogicManager;
import com.elrivio.textile.nest.xpark.service.AppService;
import com.elrivio.textile.nest.xpark.service.GeTPushService;
import com.elrivio.textile.nest.xpark.service.ServiceManager;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.utils.DirHelper;
import com.elrivio.textile.nest.xpark.utils.CrashUtils;
import com.elrivio.textile.nest.xpark.utils.UIL;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class App extends Application {
    /**
     * Filled in by initConfiger from DisplayMetricsUtil; these stay 0 until onCreate has run.
     */
    public static int screen_width = 0;
    public static int screen_height = 0;
    public static float density = 0;
    /**
     * Assigned in onCreate before initConfiger, so code run during initialization can already call
     * getInstance().
     */
    private static App instance = null;
    private AppDialogManager dialogManager;
    //配置接口
    private VersionConfig versionConfig;
    //缓存器
    private SharePreferencesManager sharePreferencesManager;
    private SharePreWrap defaultSharePre;
    private LayoutInflater layoutInflater;
    //逻辑类
    private LogicManager logicManager;
    //服务管理器
    private ServiceManager serviceManager;
    //数据库管理器
    private DBManager dbManager;

    /**
     * 初始化下一些配置如日志系统,服务等等
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initConfiger, because the Getui initialization there gets its context
        // through App.getInstance().
        instance = this;
        initConfiger();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.i("APP被干死了");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // clearMemoryCache is only called on an initialized loader, so if low memory arrives
        // before setup, the loader is first initialized with the cache image directory.
        if (!ImageLoader.getInstance().isInited()) {
            UIL.init(getApplicationContext(), new File(DirUtil.Cache.getCacheImageDir()));
        }
        ImageLoader.getInstance().clearMemoryCache();
        AppUtil.gc(this);
    }

    /**
     * 初始化一下操作:日志系统,数据库,个推服务,推送服务等
     */
    private void initConfiger() {
        //日志开关
        Logger.init(ProjectConfigure.LOG_ENABLED);
        // Runs after Logger.init, so whether it is written depends on LOG_ENABLED, which is false
        // in ProjectConfigure.
        Logger.i("------App启动了------");
        //腾讯bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        DirHelper.initDir();
        // Only below API level 23: on 23 and above, the SD-card log file, the CrashUtils handler
        // and the Getui push service are not set up here.
        if(Build.VERSION.SDK_INT<23){
            //日志文件写入
            LogToSD.init(false, DirUtil.Report.getReportLogDir() + File.separator + "log.txt");
            //Log崩溃日志捉取
            CrashUtils.getInstance().init(this);
            //个推服务
            Logger.i("初始化个推服务");
            PushManager.getInstance().initialize(App.getInstance().getContext(), GeTPushService.class);
        }
        //屏幕相关参数
        screen_width = DisplayMetricsUtil.getScreenWidth(this);
        screen_height = DisplayMetricsUtil.getScreenHeight(this);
        density = DisplayMetricsUtil.getScreenDensity(this);

        //OKHTTP
        WrapperJson wrapperJson = new WrapperJson();
        // Sets the keys TigerOkHttp reads from server replies: the result code under "code", with
        // 0 as the success value, the payload under "data" and the message under "retMsg".
        wrapperJson.setResultCodeKey("code");
        wrapperJson.setResultCodeValuesSuccess(0);
        wrapperJson.setResultDataKey("data");
        wrapperJson.setResultMessageKey("retMsg");
        TigerOkHttp.init(this,wrapperJson);
        //UIL
        UIL.init(this, new File(DirUtil.Cache.getCacheImageDir()));
        //配置信息
        versionConfig = new VersionConfig(ProjectConfigure.RELEASE_VERSION);
        //数据库管理器
        dbManager = new DBManager(getContext());
        //通用逻辑管理器
        logicManager = new LogicManager(getContext());
        //SP
        sharePreferencesManager = new SharePreferencesManager(getContext());
        // Depends on sharePreferencesManager, created on the line above.
        defaultSharePre = sharePreferencesManager.getDefaultSharePreferences();
        //layoutInflater
        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //dialog manage
        dialogManager=new AppDialogManager();
        //服务管理器
        serviceManager = new ServiceManager(getContext());
        //启动应用服务
        serviceManager.startService(AppService.class);
        //网络状态监听器
        logicManager.getSystemLogic().startNetMonitor();

        JXImManager.getInstance().init(getApplicationContext(), "YOUR_JX_APP_KEY");
        JXImManager.getInstance().setDebugMode(false);
        JXImManager.Message.getInstance().setMessageCallback(JXUiHelper.getInstance());
        Logger.i("------APP初始化配置完成------");
    }


    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the current pid against the running processes and returns that entry's name, or
        // null when no entry matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 退出应用
     */
    public void exit() {
        // Finishes every tracked activity and stops AppService before System.exit(0) ends the
        // process; serviceManager is only set once initConfiger has run.
        com.base.ui.library.ui.view.ActivityManager.getInstance().finishAllActivity();
        serviceManager.stopService(AppService.class);
        System.exit(0);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 返回上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        return this.getApplicationContext();
    }
    /********************************************
     * 通用逻辑模块
     ********************************************
     */
    /**
     * 获取通用逻辑管理类实例
     *
     * @return 通用逻辑类
     */
    public LogicManager getLogicManager() {
        // The only getter that creates its object on demand when it is null; the others return
        // whatever initConfiger stored.
        if (logicManager == null) {
            logicManager = new LogicManager(getContext());
        }
        return logicManager;
    }


    /**
     * 默认默认共享文件的操作
     *
     * @return
     */
    public SharePreWrap getDefaultSharePre() {
        // Set in initConfiger from sharePreferencesManager.getDefaultSharePreferences().
        return this.defaultSharePre;
    }


    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    public VersionConfig getVersionConfig() {
        return versionConfig;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public AppDialogManager getDialogManager() {
        return dialogManager;
    }
}
