// Stand-in for the JX customer-service IM SDK: a customer-service group.
package com.jxccp.im.chat.mcs.entity;

public class JXWorkgroup {
    private final String mcsId;
    private final String displayName;

    public JXWorkgroup(String mcsId, String displayName) {
        this.mcsId = mcsId;
        this.displayName = displayName;
    }

    public String getMcsId() {
        return mcsId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
