/*
 * A serializable holder for what a share needs: the title and content text, a local image path or
 * an image link, the link to share, and optional views and a bitmap. Title, content and
 * imageLocalPath start as empty strings. imageURL, targetShareUrl, the views and the bitmap stay
 * null until they are set.
 */
package com.elrivio.textile.nest.xpark.model.system;

import android.graphics.Bitmap;
import android.view.View;

import java.io.Serializable;

/**
 * 分享实体类
 */
public class ShareInfo implements Serializable {

    private static final long serialVersionUID = 5638974768461857718L;
    /**
     * Holds a reference to a live View object, not a copy of its content.
     */
    private  View contentView ;//内容视图
    private View shareView;//分享图片
    private String title = "";//分享的标题
    private String content = "";//分享的内容
    private String imageLocalPath = "";//本地图片路径
    private String imageURL ;//图片链接
    private String targetShareUrl;//目标分享出去的链接
    private Bitmap shareBitmap;//分享的bitamp


    /**
     * Names the two image sources a share can use, matching the imageLocalPath and imageURL
     * fields.
     */
    public  enum ImageType{
        image_local,
        image_url;
    }

    public String getContent() {
        return content;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getShareView () {
        return shareView;
    }

    public void setShareView(View shareView) {
        this.shareView = shareView;
    }

    public String getTargetShareUrl() {
        return targetShareUrl;
    }

    public void setTargetShareUrl(String targetShareUrl) {
        this.targetShareUrl = targetShareUrl;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    @Override
    public String toString() {
        // Leaves out the views and the bitmap. It prints "null" for imageURL or targetShareUrl
        // when they were never set.
        return "title:" +title +"\n"
                +" content:" + content+"\n"
                + " imageLocalPath:"+imageLocalPath +"\n"
                +" imageURL:"+imageURL+"\n"
                +" targetShareUrl:"+targetShareUrl;
    }
}
