// Stand-in for the Sina Weibo SDK (Weibo not installed): the text of a post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
