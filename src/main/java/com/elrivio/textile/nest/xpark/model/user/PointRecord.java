/*
 * Records one points entry: when it was created, the order it came from, the amount paid and the
 * points counted for it.
 */
package com.elrivio.textile.nest.xpark.model.user;

import java.io.Serializable;

/**
 * 积分记录
 */
public class PointRecord implements Serializable {
    private static final long serialVersionUID = 7861568686074522602L;
    /**
     * The creation time is plain text as received.
     */
    private String creatTime;
    private String orderCode;
    private double payAmount;
    /**
     * The points are an int while payAmount is a double. This class does no conversion between
     * them.
     */
    private int point;

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
