// Stand-in for the shizhefei tab indicator library: a line of one colour under the whole selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {
    private final View view;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        view = new View(context);
        view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPx) {
    }
}
