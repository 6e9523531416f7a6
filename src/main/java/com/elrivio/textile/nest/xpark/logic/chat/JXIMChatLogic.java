/*
 * Offers the same chat-service methods as ChatLogic but keeps no group, so no send target is
 * stored on the instance. createImageMessage writes the same two cache files: a quality-100 JPEG
 * copy of the decoded source and a quality-60 thumbnail scaled to fit in 160 pixels. sendMessage
 * dispatches by message type to sendTextMessage or sendImageMessage. Unlike ChatLogic,
 * createTextMessage here takes only the text and declares a JXIM TextMessage return type instead
 * of a ChatMessage.
 */
package com.elrivio.textile.nest.xpark.logic.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.base.ui.library.logic.BaseLogic;
import com.base.ui.library.util.dir.DirUtil;
import com.jxccp.im.chat.common.message.TextMessage;
import com.jxccp.im.chat.mcs.OnInitMcsRequestCallback;
import com.elrivio.textile.nest.xpark.model.chat.ChatMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JXIMChatLogic extends BaseLogic {
    public static final int DEFAULT_COUNT_OF_PRELOAD_MESSAGE = 20;

    public static final int DEFAULT_MAX_TEXT_MESSAGE_LENGTH = 1000;

    public JXIMChatLogic(Context context) {
        super(context);
    }

    public void initCustomService(Activity activity, OnInitMcsRequestCallback ops) {

    }

    private void fetchWorkgroupFromServer() {

    }

    private void requestCustomerService(String groupId, String title) {

    }

    public void stopCustomService() {

    }

    public void disconnect() {

    }

    public void logoutRongIM() {

    }

    public TextMessage createTextMessage(String pushMsgContent) {
        return null;
    }

    public ChatMessage createImageMessage(String sorceImagePath) {
        // The fixed names "source.jpg" and "thumb.jpg" in the cache image directory mean repeated
        // calls replace earlier output.
        File localProductImgSourceFile = new File(DirUtil.Cache.getCacheImageDir(), "source.jpg");
        File localProductImgThumbFile = new File(DirUtil.Cache.getCacheImageDir(), "thumb.jpg");

        try {
            Bitmap sourceBm = BitmapFactory.decodeFile(sorceImagePath);
            // An unreadable or undecodable path gives a null bitmap from decodeFile, and the
            // method leaves before creating any file.
            if (sourceBm == null) {
                return null;
            }
            localProductImgSourceFile.createNewFile();
            FileOutputStream fosS = new FileOutputStream(localProductImgSourceFile);
            sourceBm.compress(Bitmap.CompressFormat.JPEG, 100, fosS);
            fosS.close();

            /*建立缩放缩略图*/
            Matrix matrix = new Matrix();
            // The bitmap is scaled uniformly to fit a 160x160 box; for example, 300x600 gets scale
            // about 0.267 and becomes 80x160.
            matrix.setRectToRect(new RectF(0, 0, sourceBm.getWidth(), sourceBm.getHeight()), new RectF(0, 0, 160, 160), Matrix.ScaleToFit.CENTER);
            Bitmap thumbBm = Bitmap.createBitmap(sourceBm, 0, 0, sourceBm.getWidth(), sourceBm.getHeight(), matrix, true);
            localProductImgThumbFile.createNewFile();
            FileOutputStream fosT = new FileOutputStream(localProductImgThumbFile);

            thumbBm.compress(Bitmap.CompressFormat.JPEG, 60, fosT);
            fosT.close();
        } catch (IOException ex) {
            // An IOException from file creation or writing is printed and not rethrown.
            ex.printStackTrace();
        }

        return null;
    }


    public void sendMessage(ChatMessage message) {
        if (message != null) {
            // Null messages and types other than text or image are skipped.
            switch (message.getMessageType()) {
                case ChatMessage.TYPE_TEXT:
                    this.sendTextMessage(message);
                    break;
                case ChatMessage.TYPE_IMAGE:
                    this.sendImageMessage(message);
                    break;
            }
        }
    }

    public void sendTextMessage(ChatMessage message) {

    }

    public void sendImageMessage(final ChatMessage message) {

    }

    public void getUnreadCount() {

    }

    public void getUnreadCountForType() {

    }

    public void clearUnreadStatus() {

    }

    public void getChatList() {

    }

}
