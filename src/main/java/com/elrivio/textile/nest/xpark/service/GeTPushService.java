/*
 * Declares an Android service that refuses binding. onBind returns null, so the service can be
 * started but not bound.
 */
package com.elrivio.textile.nest.xpark.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务,由PushManager.initialize交给个推SDK运行
 */
public class GeTPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
