/*
 * Supplies a drawable-backed slide bar for a tab indicator. The constructors set the drawable as
 * the background of a plain View, and the indicator reads that view along with the size and
 * gravity reported here. The bar's size is the drawable's intrinsic size whatever the tab's size,
 * and gravity can be changed later through the chainable setGravity.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class DefaultSortBar implements ScrollBar {
    protected Drawable drawable;
    protected View view;
    protected int drawableId;
    protected int width;
    protected int height;
    protected int color;
    protected Gravity gravity;

    /**
     * This constructor and the next load the drawable from drawableId and build the view
     * that getHeight, getWidth and getSlideView depend on.
     */
    public DefaultSortBar(Context context, int drawableId) {
        this(context, drawableId, Gravity.CENTENT_BACKGROUND);
    }

    public DefaultSortBar(Context context, int drawableId, Gravity gravity) {
        // Delegates to the Drawable constructor, which builds the view, and then records the
        // resource id.
        this(context, context.getResources().getDrawable(drawableId), gravity);
        this.drawableId = drawableId;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // Ignores tabHeight, as getWidth ignores tabWidth; a drawable 40 pixels wide and 8 high
        // gives height 8 and width 40 for every tab.
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth(int tabWidth) {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    public DefaultSortBar setGravity(Gravity gravity) {
        this.gravity = gravity;
        return this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public DefaultSortBar(Context context, Drawable drawable, Gravity gravity) {
        view = new View(context);
        this.drawable = drawable;
        // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        this.gravity = gravity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPx) {

    }
}
