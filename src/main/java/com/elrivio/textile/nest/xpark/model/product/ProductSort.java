/*
 * Describes one product category on the home page: its class code and name, which of the four
 * section kinds it is, an optional banner, and the products listed under it.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品分类
 */
public class ProductSort implements Serializable {
    private static final long serialVersionUID = 7850843388603982575L;
    private String id;//分类编码 class_code
    private String name;
    private ProductSortType sortType;
    private Banner banner;
    /**
     * Starts empty rather than null. setProductList stores the given list reference itself.
     */
    private List<Product> productList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProductSortType getSortType() {
        return sortType;
    }

    public void setSortType(ProductSortType sortType) {
        this.sortType = sortType;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    /**
     * These are the four kinds of home page section a category can be. sortType stays null until
     * it is set.
     */
    public enum ProductSortType {
        NEW, HOT, BIG, CLASSIC
    }
}
