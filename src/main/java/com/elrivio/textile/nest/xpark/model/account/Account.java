/*
 * A plain serializable login bean. AccountType converts between enum constants and their string
 * codes in both directions.
 */
package com.elrivio.textile.nest.xpark.model.account;

import java.io.Serializable;

/**
 * 登录账号
 */
public class Account implements Serializable {
    /**
     * Fixed so that serialized accounts stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 545363681616962640L;
    private String userId;
    private String identify;//手机号或第三方 openId
    private String password;
    private AccountType type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public AccountType getType() {
        return type;
    }

    public void setType(AccountType type) {
        this.type = type;
    }

    public enum AccountType {
        /**
         * The value is the sourceType sent to the server and the text stored in the account table.
         */
        Phone("0"), Wechat("1"), QQ("2");

        private String value;

        AccountType(String value) {
            this.value = value;
        }

        /**
         * getValue and formatValue round-trip, so formatValue(QQ.getValue()) is QQ.
         */
        public String getValue() {
            return value;
        }

        /**
         * Unknown values give Phone.
         */
        public static AccountType formatValue(String value) {
            // equals is called on the constants' codes, so a null value also gives Phone instead
            // of throwing; "1" gives Wechat and "2" gives QQ.
            return Wechat.value.equals(value) ? Wechat : QQ.value.equals(value) ? QQ : Phone;
        }
    }
}
