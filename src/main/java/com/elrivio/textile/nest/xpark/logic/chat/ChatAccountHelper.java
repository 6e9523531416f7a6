/*
 * Lazily creates one shared helper that forwards initMcsRequest straight to the IM library's
 * McsUser singleton, with results arriving through the callback.
 */
package com.elrivio.textile.nest.xpark.logic.chat;

import android.app.Activity;

import com.jxccp.im.chat.manager.JXImManager;

/**
 * 客服IM账号：自动创建账号并登录客服系统，结果码交给回调（1805 成功，1013 appkey 不存在）
 */
public class ChatAccountHelper {

    private static ChatAccountHelper instance;

    public static synchronized ChatAccountHelper getInstance() {
        if (instance == null) {
            instance = new ChatAccountHelper();
        }
        return instance;
    }

    public void initMcsRequest(Activity activity, OnInitMcsRequestCallback callback) {
        JXImManager.McsUser.getInstance().initMcsRequest(callback);
    }

    /**
     * Extends the library's callback type, so callers use this package's name while the library
     * still accepts the object.
     */
    public interface OnInitMcsRequestCallback extends com.jxccp.im.chat.mcs.OnInitMcsRequestCallback {
    }
}
