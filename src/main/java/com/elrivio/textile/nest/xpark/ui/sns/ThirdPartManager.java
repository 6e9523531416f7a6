/*
 * Hands out shared helpers for third-party platforms. There is one WeChatUtil for the whole app,
 * built on the application object, and one QQUtil and one SinaUtil tied to the activity that asked
 * last.
 */
package com.elrivio.textile.nest.xpark.ui.sns;

import android.app.Activity;

import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.sns.qq.QQUtil;
import com.elrivio.textile.nest.xpark.ui.sns.sina.SinaUtil;
import com.elrivio.textile.nest.xpark.ui.sns.wechat.WeChatUtil;

/**
 * 第三方平台工具类的统一入口：微信全局一个，QQ、新浪按当前界面各保留一个，
 * 所以同一界面里登录/分享的结果回到同一个实例
 */
public class ThirdPartManager {

    private static WeChatUtil weChatUtil;
    private static QQUtil qqUtil;
    private static SinaUtil sinaUtil;
    private static Activity qqActivity, sinaActivity;

    public static synchronized WeChatUtil getWeChatInstants() {
        if (weChatUtil == null) {
            weChatUtil = new WeChatUtil(App.getInstance());
        }
        return weChatUtil;
    }

    public static synchronized QQUtil getQQInstants(Activity activity) {
        // A call from a different activity replaces the helper. A screen that asked earlier
        // therefore gets a new helper if another screen asked in between.
        if (qqUtil == null || qqActivity != activity) {
            qqUtil = new QQUtil(activity);
            qqActivity = activity;
        }
        return qqUtil;
    }

    public static synchronized SinaUtil getSinaInstants(Activity activity) {
        if (sinaUtil == null || sinaActivity != activity) {
            sinaUtil = new SinaUtil(activity);
            sinaActivity = activity;
        }
        return sinaUtil;
    }
}
