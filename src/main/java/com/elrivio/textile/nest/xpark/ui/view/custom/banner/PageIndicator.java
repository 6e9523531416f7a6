/*
 * Draws a row of dotCount copies of one drawable, centred in the view, with the dot at activeDot
 * in the selected state so a state-list drawable can look different for it. The setters store a
 * value and trigger a new measure or draw. onMeasure sizes the view to fit the row, and onDraw
 * lays the row out again from the current size.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面指示点：每页画一个点，当前页的点用 selected 状态画
 */
public class PageIndicator extends View {

    /**
     * State set applied only to the active dot; every other dot gets EMPTY_STATE_SET.
     */
    private static final int[] STATE_ACTIVE = {android.R.attr.state_selected};

    private Drawable dotDrawable;

    private int dotCount;

    private int activeDot;

    /**
     * 点之间的间距
     */
    private int spacing;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 6dp to pixels; for example, density 2 gives 12px.
        spacing = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setDotDrawable(Drawable drawable) {
        dotDrawable = drawable;
        // A new drawable or count changes the wanted size, so a layout pass is requested as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    public void setDotCount(int count) {
        dotCount = count;
        requestLayout();
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setActiveDot(int index) {
        activeDot = index;
        // Only the state of a dot changes, not the size, so a redraw is enough.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        if (dotDrawable != null && dotCount > 0) {
            // For example, 3 dots 10px wide with 12px spacing need 3 × 10 + 2 × 12 = 54px.
            w = dotCount * dotDrawable.getIntrinsicWidth() + (dotCount - 1) * spacing;
            h = dotDrawable.getIntrinsicHeight();
        }
        // resolveSize keeps the wanted size unless the parent's spec forces or caps it; with no
        // drawable or no dots, the wanted size is 0.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dotDrawable == null) {
            return;
        }
        int w = dotDrawable.getIntrinsicWidth();
        int h = dotDrawable.getIntrinsicHeight();
        // Centres the row horizontally; for example, a width of 100 and a 54px row start at 23.
        int left = (getWidth() - dotCount * w - (dotCount - 1) * spacing) / 2;
        int top = (getHeight() - h) / 2;
        for (int i = 0; i < dotCount; i++) {
            // The single drawable is reused for every dot, so its state and bounds are set again
            // before each draw.
            dotDrawable.setState(i == activeDot ? STATE_ACTIVE : EMPTY_STATE_SET);
            dotDrawable.setBounds(left, top, left + w, top + h);
            dotDrawable.draw(canvas);
            left += w + spacing;
        }
    }
}
