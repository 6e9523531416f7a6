/*
 * A serializable page of coupons with a flag for whether more pages exist. The list starts empty,
 * but setVouchersBeanList replaces the reference outright.
 */
package com.elrivio.textile.nest.xpark.model.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VouchersResult implements Serializable {
    private static final long serialVersionUID = -534093586449538300L;
    private List<VouchersBean> vouchersBeanList = new ArrayList<>();
    private boolean isMore;

    public List<VouchersBean> getVouchersBeanList() {
        return vouchersBeanList;
    }

    public void setVouchersBeanList(List<VouchersBean> vouchersBeanList) {
        this.vouchersBeanList = vouchersBeanList;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
