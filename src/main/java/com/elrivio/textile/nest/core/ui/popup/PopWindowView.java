/*
 * Builds a focusable drop-down popup whose content is a vertical LinearLayout created in the
 * constructor. addPopuItem appends one clickable TextView per item and removeAllPopuItem clears
 * them. A click reports the item's id to the listener. The listener is read at click time, so it
 * can be set before or after items are added. Rows and colours are made in code, without layout
 * resources.
 */
package com.elrivio.textile.nest.core.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题栏"更多"按钮下拉出的菜单, 每项一行(图标+文字), 点击时回调该项的编号; 关闭由调用者决定
 */
public class PopWindowView extends PopupWindow {
    private LinearLayout itemLayout;
    private OnPopuItemClickListener listener;

    /**
     * @param style 菜单样式, 目前只有竖排列表一种
     */
    public PopWindowView(Context context, int style) {
        // The last argument makes the popup focusable, so it takes key events and the back key
        // closes it.
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The content view is the LinearLayout passed to super, so this cast holds and rows go
        // straight into it.
        itemLayout = (LinearLayout) getContentView();
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(0xEE333333);
        // 有背景才能点外部关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void removeAllPopuItem() {
        itemLayout.removeAllViews();
    }

    public void addPopuItem(final PopuItem item) {
        TextView text = new TextView(itemLayout.getContext());
        text.setText(item.title);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(30, 20, 50, 20);
        text.setCompoundDrawablePadding(20);
        // A null icon leaves the row with text only.
        text.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // pos receives item.id rather than the row index, so callers tell rows apart
                    // by the ids they chose.
                    listener.onItemClick(PopWindowView.this, item.id);
                }
            }
        });
        itemLayout.addView(text);
    }

    public void setOnPopuItemClickListener(OnPopuItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Drops the popup below the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }

    public interface OnPopuItemClickListener {
        void onItemClick(PopWindowView source, int pos);
    }
}
