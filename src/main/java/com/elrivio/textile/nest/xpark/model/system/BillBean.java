/*
 * Describes a bill for an offline payment: the order it belongs to, the payment serial number, the
 * price split into product and freight plus a total, the order and payment states taken from
 * Order, the posting time and an image URL. It is Serializable, so a bill can be handed along as a
 * whole.
 */
package com.elrivio.textile.nest.xpark.model.system;

import com.elrivio.textile.nest.xpark.model.product.Order;
import java.io.Serializable;

/**
 * 线下支付账单
 */
public class BillBean implements Serializable {
    private static final long serialVersionUID = 8109995536676743330L;
    /**
     * orderId is the numeric key of the order, and orderCode is its code text. Both are kept side
     * by side.
     */
    private int orderId;
    private String orderCode;
    private String serialNum;//流水号
    private double productPrice;
    private double freightPrice;
    /**
     * Stored as its own value. Nothing in this class derives it from productPrice and
     * freightPrice, or checks it against them.
     */
    private double totalPrice;
    /**
     * Both states reuse the enums nested in Order and stay null until they are set.
     */
    private Order.OrderState orderState;
    private Order.PayState payState;
    /**
     * Kept as text exactly as received. No date parsing or formatting happens here.
     */
    private String postTime;
    private String imageUrl;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(double freightPrice) {
        this.freightPrice = freightPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Order.OrderState getOrderState() {
        return orderState;
    }

    public void setOrderState(Order.OrderState orderState) {
        this.orderState = orderState;
    }

    public Order.PayState getPayState() {
        return payState;
    }

    public void setPayState(Order.PayState payState) {
        this.payState = payState;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
