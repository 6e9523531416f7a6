/*
 * Keeps one lazily created shared instance. It fans each message out to every registered Handler,
 * and each handler receives the message on its own looper. Runnables go to a separate handler
 * bound to the main looper.
 */
package com.base.ui.library.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息中心（单例）：每条消息都发给所有已注册的 Handler，由各 Handler 在自己的线程（界面即主线程）处理；
 * Runnable 投递到主线程执行。
 */
public class MessageCenter {

    private static MessageCenter instance;

    /**
     * Copy-on-write, so the loop in sendMessage iterates over a snapshot and never throws
     * ConcurrentModificationException when handlers are added or removed meanwhile.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public void addHandler(Handler handler) {
        // The contains check keeps a handler from being registered twice, which would deliver
        // every message to it twice.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * Builds a pooled Message as a template; the overload below enqueues copies of it, never the
     * template itself.
     */
    public void sendMessage(int what, Object data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        sendMessage(msg);
    }

    public void sendMessage(Message msg) {
        // 一个 Message 只能入队一次，所以每个 Handler 收到一份拷贝
        for (Handler handler : handlers) {
            handler.sendMessage(Message.obtain(msg));
        }
    }

    /**
     * Sends only what, with a null obj.
     */
    public void sendEmptyMesage(int what) {
        sendMessage(what, null);
    }

    public void postRunnable(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * mill is the delay in milliseconds before the runnable runs on the main thread.
     */
    public void postRunnable(Runnable runnable, long mill) {
        mainHandler.postDelayed(runnable, mill);
    }

    /**
     * Removes only pending posts of this same runnable instance from the main handler; messages
     * already sent to registered handlers are untouched.
     */
    public void removeRunnable(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }
}
