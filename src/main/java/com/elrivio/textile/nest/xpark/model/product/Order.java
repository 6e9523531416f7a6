/*
 * Order is a serializable bean for one shop order: its id and code, item count, freight, product
 * total, voucher, address, message, the ordered cart products and its order and pay status. The
 * two nested enums turn the server's integer status codes into constants, and each falls back to
 * NONE for any code it does not know. OrderListParser builds one Order per entry of a list
 * response and fills it through these setters. Only setProductList does more than store its
 * argument: it copies into the list the order already holds.
 */
package com.elrivio.textile.nest.xpark.model.product;

import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.model.user.VouchersBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单类
 */
public class Order implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized Order objects readable as long as the class stays
     * compatible; changing the number makes forms serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 9143400986171204053L;
    /**
     * 是否已评价
     */
    private boolean isEvaluate;
    /**
     * 订单id
     */
    private int orderId;
    /**
     * 订单编号
     */
    private String orderCode;
    /**
     * 订单购买产品总数量
     */
    private int orderSelectNumber;
    /**
     * 订单运费
     */
    private double orderFreight;
    /**
     * 订单产品总额
     */
    private double orderProductPrice;
    /**
     * 提交订单时间
     */
    private String time;
    /**
     * 代金券
     */
    private VouchersBean vouchersBean;
    /**
     * 订单地址信息
     */
    private AddressDetailInfor address;
    /**
     * 该订单对应提交的产品
     */
    private List<ShopCartProduct> productList = new ArrayList<>();
    /**
     * 订单状态
     */
    private OrderState orderState = OrderState.NONE;
    /**
     * 支付状态
     */
    private PayState payState = PayState.NONE;
    /**
     * 实际支付总额(代金券抵扣)
     */
    private double payTotal;
    /**
     * 订单留言
     */
    private String leaveMessage;
    /**
     * Has no doc comment; the list parser fills it from the server's sample_free_total field.
     */
    private double orderSampleFreeTotal;

    /**
     * A bare order has zero numbers, null strings, voucher and address, an empty product list, and
     * NONE for both statuses.
     */
    public Order() {
    }

    /**
     * Sets only the id; every other field keeps the defaults of the no-arg constructor.
     */
    public Order(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public AddressDetailInfor getAddress() {
        return address;
    }

    public void setAddress(AddressDetailInfor address) {
        this.address = address;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String message) {
        this.leaveMessage = message;
    }

    /**
     * Returns the list the order holds, not a copy, so changes made through it change the order.
     */
    public List<ShopCartProduct> getProductList() {
        return productList;
    }

    /**
     * Copies the entries into the existing list rather than swapping the reference, so a list got
     * earlier from getProductList sees the new contents; null is ignored and the old contents
     * stay.
     */
    public void setProductList(List<ShopCartProduct> productList) {
        if (null != productList) {
            this.productList.clear();
            this.productList.addAll(productList);
        }
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public VouchersBean getVouchersBean() {
        return vouchersBean;
    }

    public void setVouchersBean(VouchersBean vouchersBean) {
        this.vouchersBean = vouchersBean;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getOrderFreight() {
        return orderFreight;
    }

    public void setOrderFreight(double orderFreight) {
        this.orderFreight = orderFreight;
    }

    public double getOrderProductPrice() {
        return orderProductPrice;
    }

    public void setOrderProductPrice(double orderProductPrice) {
        this.orderProductPrice = orderProductPrice;
    }

    public int getOrderSelectNumber() {
        return orderSelectNumber;
    }

    public void setOrderSelectNumber(int orderSelectNumber) {
        this.orderSelectNumber = orderSelectNumber;
    }

    public OrderState getOrderState() {
        return orderState;
    }

    public void setOrderState(OrderState orderState) {
        this.orderState = orderState;
    }

    public PayState getPayState() {
        return payState;
    }

    public void setPayState(PayState payState) {
        this.payState = payState;
    }

    /**
     * Stored exactly as given; nothing here derives it from the product total, the freight or the
     * voucher.
     */
    public double getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(double payTotal) {
        this.payTotal = payTotal;
    }

    public double getOrderSampleFreeTotal() {
        return orderSampleFreeTotal;
    }

    public void setOrderSampleFreeTotal(double orderSampleFreeTotal) {
        this.orderSampleFreeTotal = orderSampleFreeTotal;
    }

    /**
     * 便于全局快速判定订单状态，而定义的枚举变量
     *
     */
    public enum OrderState {
        /**
         * Each constant carries the integer code used in responses; NONE (-1) also serves as the
         * result for any unknown code.
         */
        NONE(-1), SUBMITTED(0), UN_SEND(1), SEND(2), HAVE_RECEIVE(3), COMPLETE(4), AUDIT(5);
        private int value;

        public int getValue() {
            return value;
        }

        OrderState(int value) {
            this.value = value;
        }

        /**
         * Compares the value with each code in turn and returns the first match, so 3 gives
         * HAVE_RECEIVE and 5 gives AUDIT. A code outside 0 to 5, such as 7 or -1, reaches the last
         * branch and gives NONE.
         */
        public static OrderState formatValue(int value) {
            return (SUBMITTED.getValue() == value) ? SUBMITTED :
                    ((UN_SEND.getValue() == value) ? UN_SEND :
                            ((SEND.getValue() == value) ? SEND :
                                    ((HAVE_RECEIVE.getValue() == value) ? HAVE_RECEIVE :
                                            ((COMPLETE.getValue() == value) ? COMPLETE:
                                                    AUDIT.getValue() == value?AUDIT : NONE))));
        }
    }

    /**
     * 便于全局快速判定支付状态，而定义的枚举变量
     *
     */
    public enum PayState {
        /**
         * NONE (-1) is both the default state of a new Order and the fallback for unknown pay
         * codes.
         */
        NONE(-1), UN_PAY(0), PAY(1), Part_PAY(2);
        private int value;

        public int getValue() {
            return value;
        }

        PayState(int value) {
            this.value = value;
        }

        /**
         * Works like OrderState.formatValue: 0, 1 and 2 map to UN_PAY, PAY and Part_PAY, and any
         * other value, for example 9, gives NONE.
         */
        public static PayState formatValue(int value) {
            return (UN_PAY.getValue() == value) ? UN_PAY :
                    ((PAY.getValue() == value) ? PAY : ((Part_PAY.getValue() == value) ? Part_PAY : NONE));
        }
    }
}
