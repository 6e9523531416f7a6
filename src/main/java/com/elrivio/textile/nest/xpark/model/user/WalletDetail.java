/*
 * Holds one wallet entry with a title, a time and an amount, set once at construction. time is a
 * long and money is kept as text, so no arithmetic is done on the amount here.
 */
package com.elrivio.textile.nest.xpark.model.user;

/**
 * 钱包明细
 */
public class WalletDetail {
    private String title;
    private long time;
    private String money;

    public WalletDetail(String title, long time, String money) {
        this.title = title;
        this.time = time;
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }
}
