/*
 * Serializable tree node for classification filters. It holds an id, a code, a title and the
 * multiple flag. Its list of child nodes has the same type, so nesting can go to any depth.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类(筛选条件)
 */
public class ProductClassify implements Serializable {
    private static final long serialVersionUID = 7256954537061977051L;
    private int id;
    private String code;
    private String title;
    private boolean multiple;//子分类是否可多选
    /**
     * Starts empty, so leaf nodes return an empty list rather than null.
     */
    private List<ProductClassify> childClassify = new ArrayList<>();

    public ProductClassify() {
    }

    /**
     * Leaves multiple false and the child list empty.
     */
    public ProductClassify(int id, String code, String title) {
        this.id = id;
        this.code = code;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    /**
     * Returns the live list, so adding to it changes this node.
     */
    public List<ProductClassify> getChildClassify() {
        return childClassify;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through this node.
     */
    public void setChildClassify(List<ProductClassify> childClassify) {
        this.childClassify = childClassify;
    }
}
