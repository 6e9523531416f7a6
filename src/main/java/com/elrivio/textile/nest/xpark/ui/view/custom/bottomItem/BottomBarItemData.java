/*
 * Value holder for one bottom-bar tab: its title, icon pair and tab type, set once in the
 * constructor and only read afterwards.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom.bottomItem;

/**
 * 底部tab的数据：标题、图标（下标0未选中，下标1选中）和tab类型
 */
public class BottomBarItemData {

    /**
     * NONE 表示还没有选中任何tab
     */
    public enum BottomBarType {
        NONE, FIRST, SHOPCART, ME
    }

    private String title;

    private int[] images;

    private BottomBarType type;

    public BottomBarItemData(String title, int[] images, BottomBarType type) {
        this.title = title;
        this.images = images;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int[] getImages() {
        // Returns the same array that was passed in, so changes made to it show through here.
        return images;
    }

    public BottomBarType getType() {
        return type;
    }
}
