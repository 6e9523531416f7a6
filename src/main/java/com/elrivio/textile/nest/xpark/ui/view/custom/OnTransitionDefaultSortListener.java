/*
 * Tab-indicator transition listener that the indicator calls with each tab view and how selected
 * the tab is. It switches the text colour at the halfway point and scales the text size smoothly
 * between the two sizes given to the chained setters.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.shizhefei.view.indicator.Indicator;

/**
 * Colours and sizes a tab's text_indicator_name by how selected the tab is (1 selected, 0 not).
 */
public class OnTransitionDefaultSortListener implements Indicator.OnTransitionListener {
    private int selectColor, unSelectColor;
    private float selectSize, unSelectSize;

    public OnTransitionDefaultSortListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionDefaultSortListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = (TextView) view.findViewById(R.id.text_indicator_name);
        // The colour flips rather than blends: at exactly 0.5 a tab still uses unSelectColor, and
        // just above 0.5 it uses selectColor.
        textView.setTextColor(selectPercent > 0.5f ? selectColor : unSelectColor);
        // Linear size blend in sp. For example, with unSelectSize 14, selectSize 16 and a fraction
        // of 0.25, the size is 14 + 2 × 0.25 = 14.5sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
    }
}
