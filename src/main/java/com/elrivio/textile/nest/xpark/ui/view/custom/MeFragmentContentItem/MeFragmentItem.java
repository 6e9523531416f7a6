/*
 * Value holder for one entry of the personal-centre list. The constructor sets id, resId and name
 * once, and the getters only read them back, since there are no setters.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom.MeFragmentContentItem;

/**
 * 个人中心的一个入口: id, 图标, 名称
 */
public class MeFragmentItem {
    private int id;
    private int resId;
    private String name;

    public MeFragmentItem(int id, int resId, String name) {
        this.id = id;
        this.resId = resId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
