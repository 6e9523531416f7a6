/*
 * Holds one sku (color variant) of a product: ids, display name, image, unit price, stock,
 * meter-to-kilogram factor, on-sale flag and the quantity the buyer picked. ShopCartProduct keeps
 * one of these as the chosen sku of a cart line. It is Serializable, so an instance can be passed
 * as a whole.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;

/**
 * 产品颜色(sku)
 */
public class ProductColor implements Serializable {
    private static final long serialVersionUID = 8085063174142371181L;
    private int id;//sku_id
    private String name;
    private String code;//sku_code
    private String imageUrl;
    private double price;
    private int inventory;//库存
    private double mTokg;//米/公斤换算参数
    private boolean isSale;//是否在售
    /**
     * This is buyer input rather than product data. Inside a ShopCartProduct it is the quantity of
     * the selected sku.
     */
    private int selectNumber;//选购数量

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public double getmTokg() {
        return mTokg;
    }

    public void setmTokg(double mTokg) {
        this.mTokg = mTokg;
    }

    public boolean isSale() {
        return isSale;
    }

    /**
     * Because the accessor pair is isSale/setSale, the bean property name is sale, not isSale.
     */
    public void setSale(boolean isSale) {
        this.isSale = isSale;
    }

    public int getSelectNumber() {
        return selectNumber;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }
}
