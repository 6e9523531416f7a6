/*
 * Sends text with an optional picture to Sina Weibo through SinaUtil. share keeps its arguments in
 * fields, then does one of two things: when SinaUtil has no valid session it starts authorization;
 * otherwise it shows a toast, loads the picture with the image loader and sends it. The outcome of
 * the send reaches the caller's Callback through weiboAuthListener, as an ACTION_SHARE success or
 * failure. shareToDirectional, shareWithImageUrl and onActivityResult have empty bodies.
 */
package com.elrivio.textile.nest.xpark.ui.sns.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.sns.ThirdPartManager;
import com.elrivio.textile.nest.xpark.ui.sns.sina.SinaUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

public class SinaShare implements IShareListener {

    private Activity mActivity;
    private boolean mShareWithImageUrl = false;

    private String mContent;
    private String mImageFile;
    private boolean mIsShare;
    private IShareListener.Callback mCallback;
    private boolean mShareFlag;
    private boolean misAddLoovee;

    private SinaUtil sinaUtil;

    @Override
    public void share(Activity activity, String content, String imageFileUrl, boolean isAddXpark, Callback callback) {

        // With an empty or null image URL nothing happens: no field changes, no toast and no
        // Callback call, so this method never sends a text-only share.
        if (!TextUtils.isEmpty(imageFileUrl)) {
            // Every call overwrites these fields, and the listeners read mActivity and mCallback
            // only when they fire, so a second share made before the first finishes sends the
            // first result to the second Callback.
            mActivity = activity;
            mContent = content;
            mImageFile = imageFileUrl;
            misAddLoovee = isAddXpark;
            mIsShare = true;
            mCallback = callback;
            mShareWithImageUrl = false;
            sinaUtil = ThirdPartManager.getSinaInstants(activity);
            //未授权先授权，已授权则分享
            if (!sinaUtil.isSessionValid()) {
                mShareFlag = true;
                // Only authorization starts on this path. authCallBackListener has empty bodies,
                // so finishing it neither sends the stored content nor calls the Callback; the
                // content is sent only by a later share call made once the session is valid.
                sinaUtil.authorize(authCallBackListener);
            } else {
                //UI线程 Toast
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // runOnUiThread puts the toast on the main thread whichever thread calls
                        // share.
                        ToastUtil.getInstance().showToast(mActivity.getString(R.string.thrid_Sharing));
                    }
                });
                // The picture is loaded first and sent with the text; one that fails to load
                // leaves the text alone. The title is empty, so SinaUtil adds no webpage object.
                UIL.getImageLoader().loadImage(imageFileUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        onLoadingComplete(s, view, null);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        try {
                            // The outcome comes back later through weiboAuthListener rather than
                            // from this call, which throws WeiboException only for a send error.
                            sinaUtil.share(mActivity, mContent, bitmap, "", "", null, "", weiboAuthListener);
                        } catch (WeiboException e) {
                            // A send error is printed and reported to the callback as a failure.
                            e.printStackTrace();
                            if (mCallback != null)
                                mCallback.onFailed(ACTION_SHARE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void shareToDirectional(Activity activity, String content, String imageFileUrl, boolean isAddXpark, Callback callback) {

    }

    @Override
    public void shareWithImageUrl(Activity activity, String content, String imageFileUrl, boolean isAddXpark, Callback callback) {

    }

    /**
     * Each method is empty, so this class ignores authorization success, cancel and failure alike.
     */
    private SinaUtil.AuthCallBackListener authCallBackListener = new SinaUtil.AuthCallBackListener() {

        @Override
        public void onGetCodeCancel() {
        }

        @Override
        public void onAuthSuccess(String access_token, String uid) {

        }

        @Override
        public void onGetToken2SSOFailed() {
        }
    };
    /**
     * Receives the result of the share request sent above; onComplete and onWeiboException report to the caller.
     */
    private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {

        @Override
        public void onWeiboException(WeiboException exception) {
            if (mCallback != null)
                mCallback.onFailed(ACTION_SHARE);
        }

        @Override
        public void onComplete(Bundle bundle) {

            if (mCallback != null)
                mCallback.onSuccess(ACTION_SHARE);
        }

        // A cancelled send calls neither onSuccess nor onFailed, so the caller hears nothing.
        @Override
        public void onCancel() {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
