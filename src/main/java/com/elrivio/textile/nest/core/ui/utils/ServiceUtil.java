/*
 * Checks whether a service class appears in the system's list of running services, and stops that
 * service only when the check finds it running.
 */
package com.elrivio.textile.nest.core.ui.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * desc : util for service.
 */
public class ServiceUtil {
    /**
     * getRunningServices returns at most this many entries, so a running service beyond the first
     * 50 reported is treated as not running.
     */
    private final static int MAX_LIST_SRV = 50;
    public static boolean isServiceRunning(Context context, final Class<?> service){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(MAX_LIST_SRV);
        for(ActivityManager.RunningServiceInfo srvInfo: serviceList){
            // Matches on the fully qualified class name, so a same-named class in another package
            // would not match.
            if(service.getName().equals(srvInfo.service.getClassName())){
                return true;
            }
        }
        return false;
    }

    public static void stopService(Context context, final Class<?> service){
        if(isServiceRunning(context, service)){
            context.stopService(new Intent(context, service));
        }
    }
}
