// Stand-in for the Sina Weibo SDK (Weibo not installed): registering fails, a share is cancelled, an answer Intent (extra "_weibo_resp_errcode") is handed on.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
    public static final String ERRCODE = "_weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                // The share is cancelled without opening anything, unlike the Weibo SDK, which can
                // fall back to its web share page.
                if (listener != null) {
                    listener.onCancel();
                }
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(ERRCODE)) {
                    return false;
                }
                handler.onResponse(new BaseResponse(intent.getIntExtra(ERRCODE, 2)));
                return true;
            }
        };
    }
}
