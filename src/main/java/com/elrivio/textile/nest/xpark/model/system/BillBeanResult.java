/*
 * A serializable page of bills as built by BillBeanResultParser. It holds a banner image link, the
 * list of bills, and a flag that says whether another page follows.
 */
package com.elrivio.textile.nest.xpark.model.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillBeanResult implements Serializable {
    private static final long serialVersionUID = -817435023855158918L;
    private String bannerUrl;//广告图片链接
    /**
     * Starts as an empty list, but setBillBeanList replaces it with whatever reference is passed,
     * null included.
     */
    private List<BillBean> billBeanList  = new ArrayList<>();
    private boolean isMore;

    public List<BillBean> getBillBeanList() {
        return billBeanList;
    }

    public void setBillBeanList(List<BillBean> billBeanList) {
        this.billBeanList = billBeanList;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
