/*
 * Declares operations for sending Android Message objects, built from a what code with optional
 * arg1, arg2 and a payload, and for posting Runnable tasks, delaying them by mill, and removing
 * them again.
 */
package com.base.ui.library.logic;

import android.os.Message;

public interface IMessageSend {

    /**
     * 发送message
     */
    public void sendMessage(int what, Object data);

    /**
     * 发送message
     */
    public void sendMessage(Message msg);

    /**
     * 发送空message
     */
    public void sendEmptyMessage(int what);

    /**
     * 发送message
     */
    public void sendMessage(int what, int arg1, int arg2, Object data);

    /**
     * 投递Runnable执行
     */
    public void postRunnable(Runnable runnable);

    /**
     * 投递Runnable 并延迟一定时间执行
     *
     * @param mill
     *            执行延迟的时间
     */
    public void postRunnable(final Runnable runnable, final long mill);

    /**
     * 移除原先延迟执行的Runnable
     */
    public void removeRunnable(Runnable runnable);

}
