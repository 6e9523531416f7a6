// Stand-in for the shizhefei tab indicator library: a row of tabs from an adapter, one selected.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {
    void setAdapter(IndicatorAdapter adapter);

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int item);

    int getCurrentItem();

    View getItemView(int item);

    abstract class IndicatorAdapter {
        private Runnable observer;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            if (observer != null) {
                observer.run();
            }
        }

        void setObserver(Runnable observer) {
            this.observer = observer;
        }
    }

    interface OnItemSelectedListener {
        /** preSelect is -1 when no tab was selected before. */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /** selectPercent is 1 for the selected tab and 0 for the others. */
        void onTransition(View view, int position, float selectPercent);
    }
}
