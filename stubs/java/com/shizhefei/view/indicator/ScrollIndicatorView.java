// Stand-in for the shizhefei tab indicator library: tabs in a horizontal scroll view; a tap selects a tab, scrolls it to the middle and tells the listener.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout tabs;
    private IndicatorAdapter adapter;
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener selectedListener;
    private int selected = -1;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                boolean back = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
                if (back) {
                    drawBar(canvas);
                }
                super.dispatchDraw(canvas);
                if (!back) {
                    drawBar(canvas);
                }
            }
        };
        tabs.setWillNotDraw(false);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void drawBar(Canvas canvas) {
        View tab = getItemView(selected);
        if (scrollBar == null || tab == null) {
            return;
        }
        View bar = scrollBar.getSlideView();
        int w = scrollBar.getWidth(tab.getWidth());
        int h = scrollBar.getHeight(tab.getHeight());
        bar.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        bar.layout(0, 0, w, h);
        int top = scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM ? tabs.getHeight() - h : (tabs.getHeight() - h) / 2;
        canvas.save();
        canvas.translate(tab.getLeft() + (tab.getWidth() - w) / 2, top);
        bar.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        adapter.setObserver(new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        });
        rebuild();
    }

    private void rebuild() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = tabs.getChildAt(i);
            View tab = adapter.getView(i, old, tabs);
            if (tab != old) {
                if (old != null) {
                    tabs.removeViewAt(i);
                }
                tabs.addView(tab, i, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
        tabs.removeViews(count, tabs.getChildCount() - count);
        if (selected >= count || selected < 0) {
            selected = count > 0 ? 0 : -1;
        }
        showSelection();
    }

    private void select(int position) {
        int pre = selected;
        if (position == pre) {
            return;
        }
        setCurrentItem(position);
        if (selectedListener != null) {
            selectedListener.onItemSelected(getItemView(position), position, pre);
        }
    }

    private void showSelection() {
        if (transitionListener != null) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                transitionListener.onTransition(tabs.getChildAt(i), i, i == selected ? 1 : 0);
            }
        }
        if (scrollBar != null) {
            // Offsets are always zero here, so the bar jumps straight to the tab; the library's
            // indicator is fed in-between offsets while its pager scrolls.
            scrollBar.onPageScrolled(selected, 0, 0);
        }
        final View tab = getItemView(selected);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
                }
            });
        }
        tabs.invalidate();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        tabs.invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        showSelection();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        if (item >= 0 && item < tabs.getChildCount()) {
            selected = item;
            showSelection();
        }
    }

    @Override
    public int getCurrentItem() {
        return selected;
    }

    @Override
    public View getItemView(int item) {
        return item < 0 ? null : tabs.getChildAt(item);
    }
}
