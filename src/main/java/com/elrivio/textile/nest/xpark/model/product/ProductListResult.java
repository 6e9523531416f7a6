/*
 * Carries one page of a product listing: an optional banner image URL, the products on that page,
 * and whether more pages follow. productList starts empty, so a result with no products reads as
 * an empty list instead of null.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductListResult implements Serializable {
    private static final long serialVersionUID = 2397105310323561332L;
    private String bannerUrl;
    private List<Product> productList = new ArrayList<>();
    private boolean isMore;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }
}
