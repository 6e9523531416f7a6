/*
 * Shows the share panel and forwards each tap to a ShareItemCallback. initUI inflates the layout
 * and attaches one shared click listener to the four platform views, the cancel text and the
 * background. The listener picks the callback method by the tapped view's id. When no callback has
 * been set, taps do nothing.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elrivio.textile.nest.xpark.R;

/**
 * 分享第三方平台视图
 */

public class ShareThirdPlatformView extends LinearLayout {
    //---------------------view----------------------
    private View view_share_qq, view_share_wechat, view_share_wechat_friends, view_share_sina;

    //----------------------callback--------------------
    private ShareItemCallback shareItemCallback;

    /**
     * May be set at any time; the listener reads the field on each click, so a later call changes
     * where taps go.
     */
    public void setShareItemCallback(ShareItemCallback shareItemCallback) {
        this.shareItemCallback = shareItemCallback;
    }

    /**
     * Every tap is checked for a null callback, so a tap before setShareItemCallback is simply
     * ignored.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the background behind the panel counts the same as tapping cancel.
                case R.id.view_background:
                case R.id.text_cancel:
                    if (shareItemCallback != null) {
                        shareItemCallback.onCancelListener();
                    }
                    break;
                case R.id.view_share_wechat:
                    if (shareItemCallback != null) {
                        shareItemCallback.onShareWeChatListener();
                    }
                    break;
                case R.id.view_share_wechat_friends:
                    if (shareItemCallback != null) {
                        shareItemCallback.onShareWeChat2FriendsListener();
                    }
                    break;
                case R.id.view_share_qq:
                    if (shareItemCallback != null) {
                        shareItemCallback.onShareQQListener();
                    }
                    break;
                case R.id.view_share_sina:
                    if (shareItemCallback != null) {
                        shareItemCallback.onShareSinaListener();
                    }
                    break;

            }
        }
    };

    public ShareThirdPlatformView(Context context) {
        super(context);
        initUI();
    }

    public ShareThirdPlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ShareThirdPlatformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Layout ids here must match the cases in onClickListener; a view added to the layout without
     * a case there does nothing when tapped.
     */
    private void initUI() {
        inflate(getContext(), R.layout.view_share_third_platform_dialog, this);
        view_share_qq = findViewById(R.id.view_share_qq);
        view_share_wechat = findViewById(R.id.view_share_wechat);
        view_share_wechat_friends = findViewById(R.id.view_share_wechat_friends);
        view_share_sina = findViewById(R.id.view_share_sina);

        view_share_qq.setOnClickListener(onClickListener);
        view_share_wechat.setOnClickListener(onClickListener);
        view_share_wechat_friends.setOnClickListener(onClickListener);
        view_share_sina.setOnClickListener(onClickListener);
        findViewById(R.id.text_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.view_background).setOnClickListener(onClickListener);
    }

    //--------------------callback====-----------
    public interface ShareItemCallback {
        /**
         * Fired by both the cancel text and the background tap, so the receiver cannot tell them
         * apart.
         */
        void onCancelListener();

        void onShareWeChatListener();

        void onShareWeChat2FriendsListener();

        void onShareQQListener();

        void onShareSinaListener();
    }
}
