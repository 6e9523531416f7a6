/*
 * One page of orders plus the isMore flag, as a serializable bean.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderResult implements Serializable {
    private static final long serialVersionUID = 578261842605716053L;
    /**
     * Starts as an empty list, so getOrderList is non-null unless setOrderList is given null.
     */
    private List<Order> orderList = new ArrayList<>();
    private boolean isMore;

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    public boolean isMore() {
        return isMore;
    }

    /**
     * Bean naming for the boolean isMore gives the pair isMore and setMore.
     */
    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }
}
