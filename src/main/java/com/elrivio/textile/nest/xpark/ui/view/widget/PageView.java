/*
 * ViewPager that reports through IPageableView whether its current page is the first or the last.
 */
package com.elrivio.textile.nest.xpark.ui.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that tells whether it shows its first or last page.
 */
public class PageView extends ViewPager implements IPageableView {

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isAtLeftSide() {
        return getCurrentItem() == 0;
    }

    @Override
    public boolean isAtRightSide() {
        // With no adapter, or an empty one (count 0, so 0 >= -1), the pager counts as being at its
        // right side.
        return getAdapter() == null || getCurrentItem() >= getAdapter().getCount() - 1;
    }
}
