/*
 * Mutable holder for the fields of a WeChat authorization token: access and refresh tokens,
 * expiry, openId and scope. openId is the one value exposed through a getter.
 */
package com.elrivio.textile.nest.xpark.model.account;

/**
 * 微信授权返回的 access_token
 */
public class WeChatAccessToken {
    private String accessToken;
    private int expiresTime;
    private String refreshToken;
    private String openId;
    private String scope;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresTime(int expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
