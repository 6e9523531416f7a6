/*
 * Represents one line of the shopping cart: the cart row id, the product, the chosen sku together
 * with its quantity, and the product type.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class ShopCartProduct implements Serializable {
    private static final long serialVersionUID = 3741603982383516983L;
    private int id;//购物车id cart_id
    private Product product;
    private ProductColor selectColor;//所选的颜色(sku)及数量
    /**
     * A cart line built with the no-argument constructor keeps CASHCOMMODITY. The three-argument
     * constructor overwrites this default, even with null.
     */
    private ProductType productType = ProductType.CASHCOMMODITY;

    public ShopCartProduct() {
    }

    /**
     * Leaves id at 0. The cart row id is assigned separately through setId.
     */
    public ShopCartProduct(Product product, ProductColor selectColor, ProductType productType) {
        this.product = product;
        this.selectColor = selectColor;
        this.productType = productType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ProductColor getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(ProductColor selectColor) {
        this.selectColor = selectColor;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }
}
