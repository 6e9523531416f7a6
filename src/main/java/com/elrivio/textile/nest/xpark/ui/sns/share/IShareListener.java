package com.elrivio.textile.nest.xpark.ui.sns.share;

import android.app.Activity;
import android.content.Intent;

/**
 * 第三方平台分享的接口
 */
public interface IShareListener {
    /**
     * Action codes passed to Callback.onSuccess and Callback.onFailed, so one callback can tell
     * authorization, follow and share results apart.
     */
    int ACTION_AUTHORIZE = 1;   //授权
    int ACTION_FOLLOW = 2;      //关注
    int ACTION_SHARE = 3;       //分享

    /**
     * 分享结果回调
     */
    public interface Callback {

        /**
         * 成功回调
         *
         * @param action
         */
        public void onSuccess(int action);

        /**
         * 失败回调
         *
         * @param action
         */
        public void onFailed(int action);
    }

    /**
     * activity回调
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
   void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * 分享
     *
     * @param activity
     * @param content      分享内容
     * @param imageFileUrl 图片资源地址
     * @param isAddXpark    是否加上xpark标签
     * @param callback     分享回调
     */
    void share(Activity activity, String content, String imageFileUrl, boolean isAddXpark, Callback callback);

    /**
     * 指定某个朋友分享
     *
     * @param activity
     * @param content      分享内容
     * @param imageFileUrl 图片资源地址
     * @param isAddXpark    是否加上xpark标签
     * @param callback     分享回调
     */
    void shareToDirectional(Activity activity, String content, String imageFileUrl, boolean isAddXpark, Callback callback);

    /**
     * 分享带图片URL
     *
     * @param content
     * @param imageFileUrl
     * @param isAddXpark
     * @param callback
     */
    void shareWithImageUrl(Activity activity, String content, String imageFileUrl, boolean isAddXpark, Callback callback);
}
