/*
 * Gives logic classes one place to send messages, post runnables and broadcast intents: every
 * IMessageSend call is forwarded to the MessageCenter singleton, and sendIntent goes through the
 * local broadcast manager of the stored context.
 */
package com.base.ui.library.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

public class BaseLogic implements IMessageSend {

    /**
     * getClass() is resolved at run time, so each subclass gets its own simple name here.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context context;

    public BaseLogic(Context context) {
        this.context = context;
    }

    @Override
    public void sendMessage(int what, Object data) {
        MessageCenter.getInstance().sendMessage(what, data);
    }

    @Override
    public void sendMessage(Message msg) {
        MessageCenter.getInstance().sendMessage(msg);
    }

    @Override
    public void sendEmptyMessage(int what) {
        MessageCenter.getInstance().sendEmptyMesage(what);
    }

    @Override
    public void sendMessage(int what, int arg1, int arg2, Object data) {
        // Packs all four values into one Message, then forwards it the same way as
        // sendMessage(Message).
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = data;
        MessageCenter.getInstance().sendMessage(msg);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        MessageCenter.getInstance().postRunnable(runnable);
    }

    @Override
    public void postRunnable(Runnable runnable, long mill) {
        MessageCenter.getInstance().postRunnable(runnable, mill);
    }

    @Override
    public void removeRunnable(Runnable runnable) {
        MessageCenter.getInstance().removeRunnable(runnable);
    }

    /**
     * 发送本地广播
     */
    public void sendIntent(Intent intent) {
        // Local broadcasts stay inside this app's process and reach only the receivers registered
        // with the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
