/*
 * Runs third-party login with QQ, WeChat and Sina Weibo for every activity built on this class.
 * The doLogin methods create or fetch a helper from ThirdPartManager and start authorization.
 * Results that come back through onActivityResult and onNewIntent are handed to the QQ and Sina
 * helpers, which report through the listeners kept as fields. A successful QQ login hides the
 * loading indicator and sends an account message carrying the openId.
 */
package com.elrivio.textile.nest.xpark.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.ui.library.ui.base.BaseFragmentActivity;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.ui.sns.ThirdPartManager;
import com.elrivio.textile.nest.xpark.ui.sns.qq.QQUtil;
import com.elrivio.textile.nest.xpark.ui.sns.sina.SinaUtil;
import com.elrivio.textile.nest.xpark.ui.sns.wechat.WeChatUtil;
import com.elrivio.textile.nest.xpark.wxapi.WXEntryActivity;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity父类，第三方登录模块统一处理
 */
public class XparkBaseFragmentActivity extends BaseFragmentActivity {

    /**
     * QQ登录工具类
     */
    private QQUtil qqUtil = null;

    /**
     * Replaced with a fresh helper from ThirdPartManager on every WeChat login request.
     */
    private WeChatUtil weChatUtil;

    /**
     * Null until doLoginSina runs; once set, every activity result and new intent is passed to it.
     */
    private SinaUtil sinaUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the QQ helper on first use and keeps it, so login and result routing share one
     * instance.
     */
    public QQUtil getQQUtil() {
        if (qqUtil == null) {
            qqUtil = ThirdPartManager.getQQInstants(this);
        }

        return qqUtil;
    }

    /**
     * Shows the loading indicator before authorizing; each outcome handled in qqCallback dismisses
     * it.
     */
    public void doLoginQQ() {
        Logger.i("QQ开始授权登录");
        showLoadingProgress();

        if (qqUtil == null) {
            qqUtil = ThirdPartManager.getQQInstants(this);
        }

        qqUtil.setQQCallBackListener(qqCallback);
        qqUtil.login();
    }

    public void doLoginWeChat() {
        Logger.i("Wechat开始授权登录");
        weChatUtil = ThirdPartManager.getWeChatInstants();
        WXEntryActivity.setWechatRespType(1);
        weChatUtil.sendWeChatLoginReq();
    }

    /**
     * Only creates the Sina helper; having it set is what turns on the forwarding in
     * onActivityResult and onNewIntent.
     */
    public void doLoginSina() {
        sinaUtil = ThirdPartManager.getSinaInstants(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ results are recognized by fixed request codes: two go to the login callback and one
        // to the share callback. They are skipped while no QQ helper exists.
        if (requestCode == 11101 || requestCode == 10102) {
            if (qqUtil != null) {
                qqUtil.loginCallBack(requestCode, resultCode, data);
            }
        }
        if (requestCode == 10103) {
            if (qqUtil != null) {
                qqUtil.shareCallbackOnActivityResult(requestCode, resultCode, data);
            }
        }

        // Sina's SSO handler receives every result, whatever the request code.
        if (sinaUtil != null) {
            sinaUtil.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sinaUtil != null) {
            sinaUtil.handleWeiboResponse(intent, sinaShareCallback);
        }
    }

    /**
     * QQ登录回调监听
     */
    private QQUtil.QQCallBackListener qqCallback = new QQUtil.QQCallBackListener() {
        @Override
        public void onLoginSuccess(String token, String openId) {
            dismissLoadingProgress();
            // On success, message LOGIN_FOR_QQ_RESULT is sent with the openId as its object.
            Logger.d(String.format("QQ登录成功,token(%s),openId(%s)", token, openId));
            // 登录成功
            sendMessage(AccountMsgType.LOGIN_FOR_QQ_RESULT, openId);

        }

        @Override
        public void onLoginFailed(String errorMessage, UiError error) {
            dismissLoadingProgress();
            // When the helper gives no message, the SDK error's detail text is shown instead.
            if (TextUtils.isEmpty(errorMessage)) {
                ToastUtil.getInstance().showToast("onError: " + error.errorDetail);

            } else {
                ToastUtil.getInstance().showToast(errorMessage);

            }

        }

        @Override
        public void onCancel() {
            dismissLoadingProgress();
            ToastUtil.getInstance().showToast(R.string.login_cancel);
        }
    };

    /**
     * 处理成功获取QQ信息
     */
    private QQUtil.QQUserInfoCallbackListener qqUserInfoListener = new QQUtil.QQUserInfoCallbackListener() {

        @Override
        public void onSuccess(JSONObject userInfo) {
            Logger.d(String.format("得到QQ用户信息：%s", userInfo.toString()));
            try {
                // getString throws JSONException for a missing key, so message LOGIN_FOR_QQ_RESULT is sent only
                // when all three fields exist.
                userInfo.getString("figureurl_qq_2");
                userInfo.getString("nickname");
                userInfo.getString("gender").equals("男");
                sendMessage(AccountMsgType.LOGIN_FOR_QQ_RESULT, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onCancel() {
        }

    };

    private SinaUtil.ShareCallbackListener sinaShareCallback = new SinaUtil.ShareCallbackListener() {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFail() {
        }

    };
}
