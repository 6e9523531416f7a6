/*
 * Holds what placing a WeChat Pay order returns: the prepay id, nonce string, timestamp and
 * signature. Every field, the timestamp included, is kept as text, and none is checked or derived
 * here.
 */
package com.elrivio.textile.nest.xpark.model.system;

/**
 * 微信支付下单返回的签名数据
 */
public class WeChatPrepayIdSignData {
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
