// Stand-in for the JX customer-service IM SDK: a text chat message.
package com.jxccp.im.chat.common.message;

public class TextMessage extends JXMessage {
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
