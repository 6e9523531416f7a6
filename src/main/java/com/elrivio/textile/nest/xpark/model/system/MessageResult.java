/*
 * Carries one page of message-center messages and a flag that tells whether more pages exist. The
 * list starts empty, not null.
 */
package com.elrivio.textile.nest.xpark.model.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageResult implements Serializable {
    private static final long serialVersionUID = 3529188471858335990L;
    private List<Message> messageList = new ArrayList<>();
    /**
     * False unless set, so the list is treated as the last page by default.
     */
    private boolean isMore;

    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }
}
