/*
 * Serializable bean for one record: an id, a title, description text in des and an image URL, each
 * a plain field with a getter and setter.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;

/**
 * 人工找版记录
 */
public class HumanServiceRecord implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized records compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1546698121926109755L;
    private int id;
    private String title;
    private String des;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
