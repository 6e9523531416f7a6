/*
 * Drives the WeChat SDK through one IWXAPI, created and registered in the constructor, for login,
 * sharing, payment and result toasts. shareData is the entry point for sharing: it picks a
 * webpage, image or text message from the ShareInfo and hands it to a private sender. That sender
 * builds a SendMessageToWX.Req with a time-based transaction id and a chat or Moments scene. Image
 * and webpage shares that need a network picture load it with the image loader first and send from
 * the load callback, so the request goes out asynchronously. onResp, as the IWXAPIEventHandler,
 * turns the SDK's result code into a toast.
 */
package com.elrivio.textile.nest.xpark.ui.sns.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.base.ui.library.util.BitmapUtil;
import com.base.ui.library.util.crypto.MD5;
import com.base.ui.library.util.log.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.system.ShareInfo;
import com.elrivio.textile.nest.xpark.model.system.WeChatPrepayIdSignData;
import com.elrivio.textile.nest.xpark.utils.UIL;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Random;

/**
 * 微信工具类
 */
public class WeChatUtil implements IWXAPIEventHandler {

    private Context context;
    private IWXAPI api;

    /**
     * The same app id is used to create and to register the api, and every later call goes through
     * this instance.
     */
    public WeChatUtil(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 打开微信下载页
     *
     * @param activity
     */
    public void showInstallWeixin(Activity activity) {
        downWeixin(activity);
    }

    public boolean isInstalled() {
        boolean flag = true;
        // Shows a toast when WeChat is missing, so callers need not show their own message;
        // returns true otherwise.
        if (!api.isWXAppInstalled()) {
            ToastUtil.getInstance().showToast(R.string.has_no_weixin_app);
            flag = false;
        }
        return flag;
    }

    /**
     * 下载微信
     *
     * @param activity
     */
    private void downWeixin(Activity activity) {
        Uri uri = Uri.parse("http://weixin.qq.com");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the WeChat download site with an ACTION_VIEW Intent started from the given
        // activity.
        activity.startActivity(it);
    }

    /**
     * 微信授权登录
     */
    public void sendWeChatLoginReq() {
        // Without WeChat installed only a toast is shown and no authorization request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.getInstance().showToast("您未安装最新版微信");
        } else {
            Logger.i("授权登录(api.sendReq)");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "nest_xpark";
            api.sendReq(req);
        }
    }

    /**
     * 分享文本
     *
     * @param text
     * @param toTimeline 聊天界面或朋友圈
     */
    private void sendText(String text, boolean toTimeline) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text doubles as the description, so the message carries it in two fields.
        msg.description = text;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // toTimeline true posts to Moments (Timeline), false sends to a chat (Session).
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享图片文件
     *
     * @param filePath
     * @param toTimeline 聊天界面或朋友圈
     */
    private void sendImageLocalPath(String filePath, boolean toTimeline) {
        // 1.判断图片文件是否存在
        File file = new File(filePath);
        // A missing file only shows a toast and sends nothing.
        if (!file.exists()) {
            ToastUtil.getInstance().showToast(R.string.share_img_file_not_exist);
        } else {
            // 2.初始化WXImageObject和WXMediaMessage对象
            WXImageObject imgObj = new WXImageObject();
            imgObj.imagePath = filePath;
            imgObj.setImagePath(filePath);
            // 3.初始化WXImageObject和WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // 设置缩略图
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            // If the file cannot be decoded as a bitmap, the image is still sent, just without a
            // thumbnail.
            if (bmp != null) {
                // The thumbnail is squeezed to THUMB_SIZE by THUMB_SIZE pixels without keeping the
                // aspect ratio, so 600x300 becomes 150x150. The full decoded bitmap is recycled
                // once the thumbnail exists.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                bmp.recycle();
                msg.thumbData = BitmapUtil.getBytesFromBitmap(thumbBmp, true);
            }
            // 4.构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline :
                    SendMessageToWX.Req.WXSceneSession;
            // 5.调用api接口发送数据到微信
            api.sendReq(req);
        }
    }

    /**
     * share imageView
     *
     * @param imageBitmap imageView bitmap
     * @param toTimeline  聊天界面或朋友圈
     */
    private void shareImageView(Bitmap imageBitmap, boolean toTimeline) {
        // 2.初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject(imageBitmap);

        // 3.初始化WXImageObject和WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(imageBitmap, THUMB_SIZE, THUMB_SIZE, true);
        // Uses the same square THUMB_SIZE thumbnail as the file route, while the full bitmap goes
        // into the WXImageObject itself.
        msg.thumbData = BitmapUtil.getBytesFromBitmap(thumbBmp, true);

        // 4.构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline :
                SendMessageToWX.Req.WXSceneSession;
        // 5.调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享图片
     *
     * @param shareInfo 分享model
     * @param toTimeline 聊天界面或朋友圈
     */
    private void shareImage(ShareInfo shareInfo, boolean toTimeline) {
        // Sources are tried in order: local file path, then in-memory bitmap, then image URL, so a
        // set file path wins even when a bitmap is also given. shareData calls this only when some
        // image source is set, so the last branch runs with a non-empty image URL.
        if (!TextUtils.isEmpty(shareInfo.getImageLocalPath())) {
            sendImageLocalPath(shareInfo.getImageLocalPath(), toTimeline);
        } else if (shareInfo.getShareBitmap() != null) {
            shareImageView(shareInfo.getShareBitmap(), toTimeline);
        } else {
            // 加载网络图片后分享
            UIL.getImageLoader().loadImage(shareInfo.getImageURL(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                // Only a completed load sends; a failed or cancelled load ends silently, with no
                // request and no toast.
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    shareImageView(bitmap, toTimeline);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * 分享内嵌网页连接
     *
     * @param shareInfo 分享 Info
     * @param toTimeline 聊天界面或朋友圈
     */
    private void shareWeb(final ShareInfo shareInfo, final boolean toTimeline) {
        // The web request is sent once the thumbnail load ends; a failed load, or no image URL,
        // sends it with no thumbnail, and a cancelled load sends nothing.
        WXWebpageObject webpage = new WXWebpageObject();
        // The target URL is what the shared card opens, and the title and description come from
        // ShareInfo's title and content.
        webpage.webpageUrl = shareInfo.getTargetShareUrl();

        // msg is final because the load callback fills in the thumbnail and sends it later.
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getContent();

        // 加载缩略图后再发送
        UIL.getImageLoader().loadImage(shareInfo.getImageURL(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                onLoadingComplete(s, view, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                    msg.thumbData = BitmapUtil.getBytesFromBitmap(thumbBmp, true);
                    // The size is logged in whole kilobytes by integer division, so 20,480 bytes
                    // logs 20 and 1,000 bytes logs 0.
                    int size = msg.thumbData.length / 1024;
                    Logger.i("微信分享：" + shareInfo.toString() + "\n" +
                            String.format("缩略图大小：%s", size), true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline :
                        SendMessageToWX.Req.WXSceneSession;

                // 调用api接口发送数据到微信
                api.sendReq(req);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 分享数据
     *
     * @param shareInfo 分享 Info
     * @param toTimeline 聊天界面或朋友圈
     */
    public void shareData(ShareInfo shareInfo, boolean toTimeline) {
        // Any non-empty target URL means a webpage share, even when images are set. Otherwise any
        // image source means an image share, and failing that the content is sent as plain text,
        // even when it is empty.
        if (TextUtils.isEmpty(shareInfo.getTargetShareUrl())) {
            if (!TextUtils.isEmpty(shareInfo.getImageLocalPath()) ||
                    !TextUtils.isEmpty(shareInfo.getImageURL()) ||
                    shareInfo.getShareBitmap() != null) {
                Logger.i("纯图片分享");
                shareImage(shareInfo, toTimeline);
            } else {
                Logger.i("纯文本分享");
                sendText(shareInfo.getContent(), toTimeline);
            }
        } else {
            Logger.i("网页分享");
            shareWeb(shareInfo, toTimeline);
        }
    }

    /**
     * 当微信发送请求到第三方应用时，会回调到该方法
     *
     * @param req 微信请求数据对象
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信处理请求后的回调，提示处理结果
     *
     * @param resp resp 微信处理的结果数据
     */
    @Override
    public void onResp(BaseResp resp) {
        int stringID;
        // Every result code shows exactly one toast, and codes not listed fall back to the
        // unknown-error text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                stringID = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                stringID = R.string.errcode_sent_failed;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                stringID = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_COMM:
                stringID = R.string.errcode_comm;
                break;
            case BaseResp.ErrCode.ERR_OK:
                stringID = R.string.errcode_success;
                break;
            default:
                stringID = R.string.errcode_unknown;
                break;
        }
        ToastUtil.getInstance().showToast(stringID);
    }

    /**
     * 构建一个用于唯一标识的事物Id
     *
     * @param type
     * @return
     */
    private String buildTransaction(final String type) {
        // The type is a prefix to the current time in milliseconds, so "img" at time 12345 gives
        // "img12345"; a null type gives the bare time.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 判断Weixin支付是否可用
     *
     * @return
     */
    public boolean isWeixinPayEnable() {
        // True when the installed WeChat reports an API level at least as high as the SDK's
        // pay-support level.
        return api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * 微信支付请求
     */
    public void sendPayReq(WeChatPrepayIdSignData prepayIdSignData) {
        PayReq req = new PayReq();

        // The app id and partner id are fixed in code, and packageValue is the constant
        // Sign=WXPay. The prepay id, nonce, timestamp and signature all come from
        // prepayIdSignData.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepayIdSignData.getPrepayId();
        req.nonceStr = prepayIdSignData.getNonceStr();
        req.timeStamp = prepayIdSignData.getTimeStamp();
        req.sign = prepayIdSignData.getSign();
        req.packageValue = "Sign=WXPay";

        api.sendReq(req);
    }

    /**
     * 生成一个随机nonce
     *
     * @return
     */
    private String genNonceStr() {
        Random random = new Random();
        // Picks a number from 0 to 9999 and passes the bytes of its decimal string to
        // MD5.getMessageDigest; for example, 42 digests the bytes of "42".
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    public static final int WEIXIN_SHARE_TYPE_FRIENDS = 1;// 微信好友圈
    public static final int WEIXIN_SHARE_TYPE_PERSONAHOME = 2;// 微信个人主页
    /**
     * Edge length in pixels of the square thumbnails made for image and webpage shares.
     */
    public static final int THUMB_SIZE = 150;
}
