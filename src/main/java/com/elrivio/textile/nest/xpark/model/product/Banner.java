/*
 * Serializable bean for one picture entry: an id, the image URL and a title. The no-arg
 * constructor leaves the fields at defaults for setter-based filling, and the other constructor
 * sets all three.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;

/**
 * 广告图(也用作产品图片)
 */
public class Banner implements Serializable {
    /**
     * An explicit serialVersionUID keeps serialized banners compatible across builds with the same
     * fields.
     */
    private static final long serialVersionUID = 8842514861359412280L;
    private int id;
    private String imageUrl;
    private String infoTitle;

    public Banner() {
    }

    public Banner(int id, String imageUrl, String infoTitle) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.infoTitle = infoTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }
}
