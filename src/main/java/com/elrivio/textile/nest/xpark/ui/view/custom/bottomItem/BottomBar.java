/*
 * Lays out a horizontal row of tab views that share the width equally and tracks which tab type is
 * selected. Each tab added through addItem is stored in a map keyed by its item type, and its
 * click handler uses that map to clear the previous tab's selected state. Selection changes are
 * reported to an OnTabSelectedListener. setCurrentItem selects a tab by simulating a click on it,
 * so selection from code and selection by the user take the same path.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom.bottomItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class BottomBar extends LinearLayout {

    private final static int TRANSLATE_DURATION_MILLIS = 200;

    /**
     * Holds one tab per type. Adding a second tab of the same type replaces the map entry, but the
     * earlier view stays in the layout.
     */
    private Map<BottomBarItemData.BottomBarType, BottomBarTabView> bottomBarCache;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * A single params object is shared by every tab: zero width with weight 1, so each of n tabs
     * gets 1/n of the row, e.g. four tabs get a quarter each.
     */
    private LinearLayout.LayoutParams mTabParams;

    private OnTabSelectedListener mListener;

    /**
     * Starts as NONE, so the first click on any tab goes to onTabSelected with NONE as the last
     * type.
     */
    private BottomBarItemData.BottomBarType currentType;

    private boolean mVisible = true;

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentType = BottomBarItemData.BottomBarType.NONE;
        bottomBarCache=new HashMap<>();
        init(context, attrs);
    }

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // --------------------------------- Tab参数 --------------------------------------------------------//
        mTabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        mTabParams.weight = 1;
    }

    /**
     * The tab's item data must be set before this call, since its type is read here for the cache
     * key and again on each click. Returns this so calls can be chained.
     */
    public BottomBar addItem(final BottomBarTabView tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing at all: there is no callback and no
                // change of selected tab.
                if (mListener != null&&tab!=null) {
                    BottomBarItemData.BottomBarType pos = tab.getItemData().getType();
                    if (currentType == pos) {
                        mListener.onTabReselected(pos);

                    } else {
                        // The listener runs before the state changes, so during onTabSelected both
                        // currentType and the highlighted tab still belong to the previous tab.
                        mListener.onTabSelected(pos, currentType);

                        tab.setSelected(true);
                        // Looks up the previously selected tab. With currentType NONE there is
                        // normally no entry, so nothing is deselected.
                        BottomBarTabView temp=bottomBarCache.get(currentType);
                        if (temp!=null){
                            temp.setSelected(false);
                        }
                        currentType = pos;
                    }
                }
            }
        });

        bottomBarCache.put(tab.getItemData().getType(),tab);
        tab.setLayoutParams(mTabParams);
        addView(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        mListener = onTabSelectedListener;
    }

    /**
     * The click is posted to run later on the UI thread and goes through the same handler as a
     * user tap, so it has an effect only once a listener is set. The position must be a type
     * already added through addItem, otherwise the map lookup returns null.
     */
    public void setCurrentItem(final BottomBarItemData.BottomBarType position) {
        post(new Runnable() {
            @Override
            public void run() {
                bottomBarCache.get(position).performClick();
            }
        });
    }

    public BottomBarItemData.BottomBarType getCurrentItemType() {
        return currentType;
    }

    public void hide() {
        hide(true);
    }

    public void show() {
        show(true);
    }

    public void hide(boolean anim) {
        toggle(false, anim, false);
    }

    public void show(boolean anim) {
        toggle(true, anim, false);
    }

    public boolean isVisible() {
        return mVisible;
    }

    private void toggle(final boolean visible, final boolean animate, boolean force) {
    }

    public interface OnTabSelectedListener {

        void onTabSelected(BottomBarItemData.BottomBarType pos, BottomBarItemData.BottomBarType lastType);
        void onTabReselected(BottomBarItemData.BottomBarType pos);

    }
}
