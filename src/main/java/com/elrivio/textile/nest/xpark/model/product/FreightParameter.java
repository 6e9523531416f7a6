/*
 * Groups freight settings: a base weight and base freight as ints; continued, book and gift
 * freight as doubles; and a maximum number of free colors. The shown code only stores these
 * values, computes nothing from them, and leaves every field at zero until it is set.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;

public class FreightParameter implements Serializable {


    private static final long serialVersionUID = -1038494000636703120L;
    /**
     * 基础公克数
     */
    private int baseWeight;

    /**
     * 基础运费
     */
    private int baseFreight;

    /**
     * 跳挂费
     */
    private double continuedFreight;

    /**
     * 打板费
     */
    private double bookFreight;

    /**
     * 赠送的码数
     */
    private double giftFreight;

    /**
     * 最多免费的颜色数
     */
    private int maxFreeColor;

    /**
     * Values come back exactly as set; no unit or range is checked, so negative numbers pass
     * through unchanged.
     */
    public int getBaseWeight() {
        return baseWeight;
    }

    public void setBaseWeight(int baseWeight) {
        this.baseWeight = baseWeight;
    }

    public int getBaseFreight() {
        return baseFreight;
    }

    public void setBaseFreight(int baseFreight) {
        this.baseFreight = baseFreight;
    }

    public double getContinuedFreight() {
        return continuedFreight;
    }

    public void setContinuedFreight(double continuedFreight) {
        this.continuedFreight = continuedFreight;
    }

    public double getBookFreight() {
        return bookFreight;
    }

    public void setBookFreight(double bookFreight) {
        this.bookFreight = bookFreight;
    }

    public double getGiftFreight() {
        return giftFreight;
    }

    public void setGiftFreight(double giftFreight) {
        this.giftFreight = giftFreight;
    }

    public int getMaxFreeColor() {
        return maxFreeColor;
    }

    public void setMaxFreeColor(int maxFreeColor) {
        this.maxFreeColor = maxFreeColor;
    }
}
