/*
 * Holds one serializable app preference, the isJPushOn flag, which starts as true. copyFrom copies
 * that flag from another instance, and a null argument leaves this one unchanged.
 */
package com.elrivio.textile.nest.xpark.model.system;

import java.io.Serializable;

/**
 * app设置
 */
public class AppSettings implements Serializable {
    private static final long serialVersionUID = 3868471808311197267L;
    private boolean isJPushOn = true;

    public boolean isJPushOn() {
        return isJPushOn;
    }

    public void setJPushOn(boolean JPushOn) {
        isJPushOn = JPushOn;
    }

    /**
     * 复制某个appsetting
     */
    public void copyFrom(AppSettings appSettings){
        if (null != appSettings){
            this.isJPushOn = appSettings.isJPushOn;
        }
    }
}
