/*
 * Serializable bean carrying one free colour-card SKU. It holds product and SKU ids and codes,
 * price and price type, name, property text, stock count and sale unit. Each field has a plain
 * getter and setter, with no checks.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;

/**
 * 免费赠送的色卡(产品自带的 sku)
 */
public class FreeColorData implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay the same.
     */
    private static final long serialVersionUID = 4988754783560498592L;
    private int productId;
    private int skuId;
    /**
     * price is a double, so sums of several prices can pick up binary rounding, as in 0.1 + 0.2
     * giving 0.30000000000000004.
     */
    private double price;
    /**
     * The field and its accessors keep the underscore form, getSku_price_type and
     * setSku_price_type.
     */
    private String sku_price_type;
    private String productCode;
    private String skuCode;
    private String productName;
    private String property;
    /**
     * inventory, like the ids, is 0 when never set.
     */
    private int inventory;
    private String saleUnit;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSku_price_type() {
        return sku_price_type;
    }

    public void setSku_price_type(String sku_price_type) {
        this.sku_price_type = sku_price_type;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getSaleUnit() {
        return saleUnit;
    }

    public void setSaleUnit(String saleUnit) {
        this.saleUnit = saleUnit;
    }
}
