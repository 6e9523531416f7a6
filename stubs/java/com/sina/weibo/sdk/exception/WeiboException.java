// Stand-in for the Sina Weibo SDK (Weibo not installed): an error of the SDK.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
