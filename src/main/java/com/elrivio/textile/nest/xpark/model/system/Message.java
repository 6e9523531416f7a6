/*
 * Holds one message-center entry: id, title, description, time text, image URL and category. The
 * category is a MessageType. Its parseFrom method maps the server's category code to a constant
 * and falls back to NONE.
 */
package com.elrivio.textile.nest.xpark.model.system;

import java.io.Serializable;

/**
 * 消息中心的消息
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 7674918311415852851L;
    private int id;
    private String title;
    private String des;
    private String time;
    private String imageURL;
    /**
     * A message whose type was never set reads as NONE rather than null.
     */
    private MessageType messageType = MessageType.NONE;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public enum MessageType {
        /**
         * Each type carries the notices_category code; NONE is the fallback for unknown codes.
         */
        SYSTEM("1"), PROMOTION("2"), TRADE("3"), NONE("");

        private String value;

        MessageType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Compares the code with each constant in turn. For example, "2" gives PROMOTION, while
         * null or "7" gives NONE. Calling equals on the constant's value means a null argument
         * does not throw.
         */
        public static MessageType parseFrom(String value) {
            return SYSTEM.value.equals(value) ? SYSTEM : PROMOTION.value.equals(value) ? PROMOTION :
                    TRADE.value.equals(value) ? TRADE : NONE;
        }
    }
}
