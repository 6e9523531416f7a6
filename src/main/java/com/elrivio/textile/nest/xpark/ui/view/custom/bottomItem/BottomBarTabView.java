/*
 * Shows one bottom bar tab, built from an inflated layout with an icon, a title, a badge, a tip
 * image and a selection line, and filled from a BottomBarItemData. The item data must be set
 * before refreshData or setSelected is called, since both read its image array: index 0 holds the
 * normal icon and index 1 the selected one.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom.bottomItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;

public class BottomBarTabView extends RelativeLayout {

    private Context context;

    private BottomBarItemData itemData;

    private ImageView item_select_line;

    private ImageView item_icon;

    private TextView item_title;

    private TextView badge;

    private ImageView image_tip;

    public BottomBarTabView(Context context) {
        super(context);
        this.init(context);
    }

    public BottomBarTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public BottomBarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    // 初始化View
    private void init(Context context) {

        this.context = context;

        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below search inside this tab.
        inflate(context, R.layout.view_bottombar_item, this);

        item_icon = (ImageView) findViewById(R.id.item_icon);
        item_title= (TextView) findViewById(R.id.item_title);
        badge= (TextView)findViewById(R.id.badge);
        image_tip= (ImageView) findViewById(R.id.image_tip);
        item_select_line= (ImageView)findViewById(R.id.item_select_line);

    }

    public BottomBarItemData getItemData() {
        return this.itemData;
    }

    public void setItemData(BottomBarItemData itemData) {
        this.itemData = itemData;
    }

    /**
     * Shows the unselected icon and the title. It must be called after setItemData.
     */
    public void refreshData(){
        item_icon.setImageResource(itemData.getImages()[0]);
        item_title.setText(itemData.getTitle());
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call updates the selected state of this view and its children, so selector
        // drawables in the layout switch along with the icon.
        super.setSelected(selected);
        if (selected){
            item_icon.setImageResource(itemData.getImages()[1]);
            item_select_line.setVisibility(View.VISIBLE);
        }else {
            item_icon.setImageResource(itemData.getImages()[0]);
            // GONE rather than INVISIBLE, so the line takes no space while the tab is unselected.
            item_select_line.setVisibility(View.GONE);
        }
    }

    public void refreshTip() {
        if (itemData != null) {
            switch (itemData.getType()) {
                default:
                    break;
            }
        }
    }

}
