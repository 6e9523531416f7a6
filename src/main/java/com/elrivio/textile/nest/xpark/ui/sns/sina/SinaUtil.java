/*
 * Wraps the Sina Weibo SDK for one activity. The constructor builds the AuthInfo, an SsoHandler
 * for login and a registered share API, and later calls reuse these. authorize runs single sign-on
 * through the inner AuthListener, which stores the parsed Oauth2AccessToken and reports to the
 * AuthCallBackListener that authorize saved. share packs text, an image and an optional webpage
 * into one multi-message and sends it with the stored token, or with an empty token before
 * authorization; the result goes to the WeiboAuthListener passed in. handleWeiboResponse turns the
 * SDK's reply Intent into ShareCallbackListener calls.
 */
package com.elrivio.textile.nest.xpark.ui.sns.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.ui.library.util.log.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;

public class SinaUtil {

    private SsoHandler mSsoHandler = null;
    /** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
    private Oauth2AccessToken mAccessToken;

    private IWeiboShareAPI weiboShareAPI;

    private AuthCallBackListener listener;
    private AuthInfo mAuthInfo;

    /**
     * Builds every SDK object up front from the same app key, so a SinaUtil is usable right after
     * construction. The AuthInfo is kept because share passes it again with each request.
     */
    public SinaUtil(Activity act) {

        // The third argument is the OAuth redirect address, and the fourth is the comma-separated
        // permission scope requested during authorization.
        mAuthInfo = new AuthInfo(act, "YOUR_SINA_APP_KEY", "http://app.example/index",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(act, mAuthInfo);
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(act, "YOUR_SINA_APP_KEY");
        // Registration with the share API happens once here, before any sendRequest from share.
        weiboShareAPI.registerApp();
    }

    public Oauth2AccessToken getmAccessToken() {
        return mAccessToken;
    }

    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    public boolean isSessionValid() {
        // False when no authorization has completed yet. After a failed authorization the stored
        // token is the unusable one parsed from that reply, so this stays false then too.
        return mAccessToken != null ? mAccessToken.isSessionValid() : false;
    }

    public void authorize(AuthCallBackListener listener) {
        // Only the latest listener is kept; a second authorize call before the first finishes
        // sends the first attempt's results to the second listener.
        this.listener = listener;
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * 分享到新浪微博
     *
     * @param activity
     * @param text2send
     * @param img2send
     * @param title
     * @param desc
     * @param webThumb
     * @param webpageUrl
     * @param listener
     */
    public void share(final Activity activity, String text2send, Bitmap img2send, String title, String desc, Bitmap webThumb, String webpageUrl, WeiboAuthListener listener) {

        // Each part is added only when present, so any mix of text, image and webpage can be sent;
        // with all three absent an empty message still goes out.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        if (!TextUtils.isEmpty(text2send)) {
            weiboMessage.textObject = getTextObj(text2send);// 设置分享的内容（文字）
        }
        if (img2send != null) {
            weiboMessage.imageObject = getImageObj(img2send);// 设置分享的内容（图片）
        }
        // The title alone decides whether a webpage object is added; with an empty title, desc,
        // webThumb and webpageUrl are ignored.
        if (!TextUtils.isEmpty(title)) {
            weiboMessage.mediaObject = getWebpageObj(title, desc, webThumb, webpageUrl);// 设置分享的内容（链接）
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();// 初始化微博分享请求
        // The current time in milliseconds serves as the transaction id, so two requests built in
        // the same millisecond share an id.
        request.transaction = String.valueOf(System.currentTimeMillis());// 事务id
        request.multiMessage = weiboMessage;// 设置消息数据
        // An empty token is sent when no authorization has completed, rather than skipping the
        // request.
        String token = "";
        if (mAccessToken != null) {
            token = mAccessToken.getToken();
        }
        weiboShareAPI.sendRequest(activity, request, mAuthInfo, token, listener);// 发送分享请求
    }

    // 设置分享的内容（文字）
    private TextObject getTextObj(String text) {
        TextObject mediaObject = new TextObject();
        mediaObject.text = text;
        return mediaObject;
    }

    // 设置分享的内容（图片）
    private ImageObject getImageObj(Bitmap imgBitmap) {
        ImageObject imgObj = new ImageObject();
        imgObj.setImageObject(imgBitmap);
        return imgObj;
    }

    // 设置分享的内容（网页）
    private WebpageObject getWebpageObj(String title, String desc, Bitmap thumb, String url) {
        WebpageObject mediaObject = new WebpageObject();
        // Utility.generateGUID gives each webpage object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = desc;
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = url;
        return mediaObject;
    }

    /**
     * 处理新浪微博发送消息给第三方应用的回应
     *
     * @param intent
     * @param callbackListener
     */
    public void handleWeiboResponse(Intent intent, final ShareCallbackListener callbackListener) {
        // Pass the Intent that came back to the activity. Only response codes 0, 1 and 2 are
        // mapped, so any other code, or a null response, calls nothing on callbackListener.
        weiboShareAPI.handleWeiboResponse(intent, new IWeiboHandler.Response() {
            @Override
            public void onResponse(BaseResponse baseResp) {
                if (baseResp != null) {
                    switch (baseResp.errCode) {
                        case 0://成功
                            if (callbackListener != null) {
                                callbackListener.onSuccess();
                            }
                            break;
                        case 1://取消
                            if (callbackListener != null) {
                                callbackListener.onCancel();
                            }
                            break;
                        case 2://失败
                            if (callbackListener != null) {
                                callbackListener.onFail();
                            }
                            break;
                    }
                }
            }
        });
    }
    
    /**
     * 获取access_token的监听器
     */
    class AuthListener implements WeiboAuthListener {

        /**
         * Parsing always replaces mAccessToken, whether or not the parsed result is valid.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                if (listener != null) {
                    listener.onAuthSuccess(mAccessToken.getToken(), mAccessToken.getUid());
                }

            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                String code = values.getString("code");
                // For an invalid token the log message starts from the auth_failed string, and a
                // code in the reply is appended on a new line; for example, code "abc" logs the
                // failure text followed by "Obtained the code: abc".
                String message = App.getInstance().getString(R.string.auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Logger.i(message);

                // An invalid token here and an SDK exception below map to the same
                // onGetToken2SSOFailed call, so the listener cannot tell them apart.
                if (listener != null) {
                    listener.onGetToken2SSOFailed();
                }
            }

        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onGetCodeCancel();
            }

        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (listener != null) {
                listener.onGetToken2SSOFailed();
            }
            Logger.e("Auth exception : " + e.getMessage());
        }
    }

    /**
     * Results of authorize, delivered by AuthListener as one method per SDK callback, and nothing
     * at all when no listener was set.
     */
    public interface AuthCallBackListener {
        /**
         * 取消授权
         */
        void onGetCodeCancel();

        /**
         * 授权成功
         *
         * @param access_token
         * @param uid
         */
        void onAuthSuccess(String access_token, String uid);

        /**
         * 失败回调
         */
        void onGetToken2SSOFailed();
    }

    /**
     * Results of handleWeiboResponse: success for code 0, cancel for 1, failure for 2.
     */
    public interface ShareCallbackListener {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 取消
         */
        void onCancel();

        /**
         * 失败
         */
        void onFail();
    }

}
