/*
 * Checked exception carrying only a message, thrown when a request fails.
 */
package com.misarex.library.exeception;

/**
 * 请求失败: 网络错误, 无法解析的返回, 或服务器返回的失败码(消息为服务器的提示)
 */
public class TigerHttpException extends Exception {

    public TigerHttpException(String message) {
        super(message);
    }
}
