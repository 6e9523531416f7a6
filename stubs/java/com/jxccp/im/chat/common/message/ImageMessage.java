// Stand-in for the JX customer-service IM SDK: an image chat message, by its local file.
package com.jxccp.im.chat.common.message;

public class ImageMessage extends JXMessage {
    private final String localUrl;

    public ImageMessage(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
