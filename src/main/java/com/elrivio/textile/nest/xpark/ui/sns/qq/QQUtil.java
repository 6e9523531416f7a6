/*
 * Wraps the Tencent SDK for one activity. login and shareToQQ start the SDK's flows, and the
 * activity's onActivityResult must pass the results back through loginCallBack or
 * shareCallbackOnActivityResult. Both paths end in fixed listeners that forward to whichever
 * caller listener is set at that moment. Listeners should therefore be set before a flow starts;
 * with none set, results are dropped.
 */
package com.elrivio.textile.nest.xpark.ui.sns.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.model.system.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录与分享
 */
public class QQUtil {

    private Activity activity;
    private Tencent tencent;
    private QQCallBackListener qqCallBackListener;
    private QQShareCallBackListener qqShareCallBackListener;

    public QQUtil(Activity activity) {
        this.activity = activity;
        // The SDK instance is built once per helper on the application context, and the activity
        // is kept for starting the login and share screens.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
    }

    public void setQQCallBackListener(QQCallBackListener listener) {
        qqCallBackListener = listener;
    }

    public void setQQShareCallBackListener(QQShareCallBackListener listener) {
        qqShareCallBackListener = listener;
    }

    /**
     * 授权登录，结果回到 QQCallBackListener
     */
    public void login() {
        // The outcome reaches loginListener only after loginCallBack forwards the activity result.
        tencent.login(activity, "all", loginListener);
    }

    /**
     * 登录界面返回的结果（requestCode 11101/10102）
     */
    public void loginCallBack(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    /**
     * 分享界面返回的结果（requestCode 10103）
     */
    public void shareCallbackOnActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    /**
     * 图文分享到QQ好友
     */
    public void shareToQQ(ShareInfo shareInfo) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.getTitle());
        params.putString("summary", shareInfo.getContent());
        params.putString("targetUrl", shareInfo.getTargetShareUrl());
        params.putString("imageUrl", shareInfo.getImageURL());
        tencent.shareToQQ(activity, params, shareListener);
    }

    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (qqCallBackListener == null) {
                return;
            }
            // The response is treated as a JSON object. A missing openid reads as an empty string
            // and is reported as a failure with no UiError.
            JSONObject json = (JSONObject) response;
            String openId = json.optString("openid");
            if (openId.isEmpty()) {
                qqCallBackListener.onLoginFailed("QQ登录失败", null);
            } else {
                // Success passes access_token, or an empty string if it is absent, together with
                // the openid.
                qqCallBackListener.onLoginSuccess(json.optString("access_token"), openId);
            }
        }

        @Override
        public void onError(UiError error) {
            // Errors are logged even when no listener is set.
            Logger.i("QQ登录失败：" + error.errorMessage);
            if (qqCallBackListener != null) {
                qqCallBackListener.onLoginFailed(error.errorMessage, error);
            }
        }

        @Override
        public void onCancel() {
            if (qqCallBackListener != null) {
                qqCallBackListener.onCancel();
            }
        }
    };

    private IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Share results are passed on unchanged, while errors are reduced to their message.
            if (qqShareCallBackListener != null) {
                qqShareCallBackListener.onComplete(response);
            }
        }

        @Override
        public void onError(UiError error) {
            if (qqShareCallBackListener != null) {
                qqShareCallBackListener.onError(error.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (qqShareCallBackListener != null) {
                qqShareCallBackListener.onCancel();
            }
        }
    };

    /**
     * Login outcome: one of these is called for each result the SDK reports, and only if a
     * listener is set.
     */
    public interface QQCallBackListener {
        void onLoginSuccess(String token, String openId);

        void onLoginFailed(String errorMessage, UiError error);

        void onCancel();
    }

    public interface QQUserInfoCallbackListener {
        void onSuccess(JSONObject userInfo);

        void onError(UiError error);

        void onCancel();
    }

    public interface QQShareCallBackListener {
        void onError(String errorMsg);

        void onCancel();

        void onComplete(Object data);
    }
}
