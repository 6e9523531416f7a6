/*
 * Starts and stops services by class through a Context held from construction.
 */
package com.elrivio.textile.nest.xpark.service;

import android.content.Context;
import android.content.Intent;

import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.utils.ServiceUtil;

/**
 * Title: 服务操作:启动和关闭
 */
public class ServiceManager {

    public static final String TAG = ServiceManager.class.getSimpleName();
    private Context context;

    public ServiceManager(Context context) {
        super();
        this.context = context;
    }


    /**
     * 开启服务
     *
     * @param service
     */
    public void startService(Class<?> service) {
        // A SecurityException from startService is logged and swallowed, so callers get no signal
        // that the start failed.
        try {
            context.startService(new Intent(context, service));
        } catch (SecurityException ex) {
            Logger.e(ex);
        }
    }

    /**
     * 关闭服务
     *
     * @param service
     */
    public void stopService(Class<?> service) {
        // Stopping is delegated entirely to ServiceUtil, using the same stored context.
        ServiceUtil.stopService(context, service);
    }
}
