// Stand-in for the Sina Weibo SDK (Weibo not installed): the parts of a post.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
