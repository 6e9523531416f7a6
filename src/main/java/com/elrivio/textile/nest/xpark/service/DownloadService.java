/*
 * Shows app-update download progress in an ongoing status-bar notification. onCreate builds the
 * notification and registers a lazily created Handler with MessageCenter. Each
 * UPDATE_APP_DOWNLOAD_PROGRESS message carries a percent, which is written into the notification's
 * RemoteViews before the notification is posted under id 1. onDestroy unregisters that same
 * Handler and drops its queued messages.
 */
package com.elrivio.textile.nest.xpark.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;

/**
 * 版本更新下载的后台服务
 *
 */

public class DownloadService extends Service {
    /**
     * Rebuilt by initNotification on create and on every start command, and updated in place by
     * each progress message.
     */
    private Notification notification;
    private Handler mhanlder;


    @Override
    public void onCreate() {
        super.onCreate();
        // 进度可能先于 onStartCommand 到达，先建好通知
        initNotification();
        MessageCenter.getInstance().addHandler(getHandler());
    }

    /**
     * Lazy creation keeps one Handler per service, so removeHandler in onDestroy receives the
     * exact object that addHandler got. The no-argument Handler is bound to the looper of the
     * thread that creates it, which here is the main thread during onCreate.
     */
    protected Handler getHandler() {
        if (mhanlder == null) {
            mhanlder = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    handleStateMessage(msg);
                }
            };
        }
        return mhanlder;
    }

    private void handleStateMessage(Message msg) {
        switch (msg.what) {
            // 下载进度变化
            case SystemMsgType.UPDATE_APP_DOWNLOAD_PROGRESS: {
                // msg.obj must hold an Integer percent. For example, 42 gives the text "42%" and a
                // bar filled 42 of 100.
                int count = (int) msg.obj;
                notification = displayNotificationMessage(notification, count);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        MessageCenter.getInstance().removeHandler(getHandler());
        // Clearing queued messages stops progress that arrived before unregistering from updating
        // the notification after the service is destroyed.
        getHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start resets the notification to the preparing text at 0%, and nothing is shown
        // until the next progress message calls notify.
        initNotification();
        // If the process is killed, the system restarts the service and redelivers the last start
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * 初始化通知
     */
    private void initNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), getClass());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        notification = new Notification(R.mipmap.app_icon, getString(R.string.app_name), 100);
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view_update_version_notification_item);
        contentView.setTextViewText(R.id.n_title, "准备下载");
        contentView.setTextViewText(R.id.n_text, "当前进度：0% ");
        contentView.setProgressBar(R.id.n_progress, 100, 0, false);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
    }

    /**
     * 在通知栏显示消息条目
     *
     * @param notification 要更新的通知
     * @param count        当前进度
     */
    private Notification displayNotificationMessage(Notification notification, int count) {
        RemoteViews contentView = notification.contentView;
        Logger.i(String.format("updata  count ==%s", new Object[]{count}));
        contentView.setTextViewText(R.id.n_title, getString(R.string.app_name));
        contentView.setTextViewText(R.id.n_text, count + "%");
        contentView.setProgressBar(R.id.n_progress, 100, count, false);
        notification.contentView = contentView;
        return notification;
    }


}
