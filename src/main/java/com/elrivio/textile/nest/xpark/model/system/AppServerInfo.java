/*
 * Holds the newest app version reported by the server: the version string, its description, the
 * download URL, and whether updating is compulsory.
 */
package com.elrivio.textile.nest.xpark.model.system;

/**
 * 服务器上的最新版本信息
 */
public class AppServerInfo {
    private String version;
    private String versionDes;
    private String versionUrl;
    /**
     * False by default, so an update counts as optional unless the server sets this flag.
     */
    private boolean mustUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionDes() {
        return versionDes;
    }

    public void setVersionDes(String versionDes) {
        this.versionDes = versionDes;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }
}
