/*
 * Holds one row's title, left icon and the id that PopWindowView passes to its click listener; the
 * fields are package-private and read by that class.
 */
package com.elrivio.textile.nest.core.ui.popup;

import android.graphics.drawable.Drawable;

/**
 * PopWindowView 里的一项: 文字, 左边的图标和编号
 */
public class PopuItem {
    String title;
    Drawable icon;
    int id;

    public PopuItem(String title, Drawable icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }
}
