/*
 * Lays out delivery options as rows of up to four buttons, lets the user pick one, and hands the
 * choice to a listener when the confirm button is pressed. setData splits the list into
 * LogisticItemView rows and keeps them in itemViews. A button click restyles every row and updates
 * that row's selection. The row then reports the selection to itemOnSelectListener, which stores
 * it in currentLogistic and fills the tip text. The confirm click reads currentLogistic, so the
 * outer view holds the only selection that reaches SelectLogisticCallback.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.system.LogisticData;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送方式
 */

public class SelectLogisticsView extends RelativeLayout {
    /**
     * Chosen option that confirm passes on; it is written only by itemOnSelectListener, and null
     * means no choice.
     */
    private LogisticData currentLogistic = null;
    private LinearLayout view_logistics_content;
    /**
     * Rows in the same order they were added to view_logistics_content; reset() and the row click
     * handler walk this list to restyle buttons and clear selections across rows.
     */
    private List<LogisticItemView> itemViews=new ArrayList<>();

    /**
     * Shows "name:tip" for the current choice, or is emptied when the choice is cleared.
     */
    private TextView text_logistice_tip;

    //------------------事件回调-------------------------
    private SelectLogisticCallback selectLogisticCallback;

    public void setSelectLogisticCallback(SelectLogisticCallback selectLogisticCallback) {
        this.selectLogisticCallback = selectLogisticCallback;
    }


    /**
     * Handles only the confirm button, so the callback never sees a null choice: a missing choice
     * gives a toast instead.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_confirm:
                    if (currentLogistic == null) {
                        ToastUtil.getInstance().showToast("请选择配送方式");
                    } else {
                        if (selectLogisticCallback != null) {
                            selectLogisticCallback.onConfirm(currentLogistic);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shared by every row built in setData; each button click ends here with the row's new
     * selection, which may be null after a toggle-off.
     */
    private ItemOnSelectListener itemOnSelectListener=new ItemOnSelectListener() {
        @Override
        public void onSelectItemListener(LogisticData logistic) {
            currentLogistic=logistic;
            if(currentLogistic==null){
                text_logistice_tip.setText("");
            }else{
                // For an option named "Express" whose tip is "2 days", the text becomes "Express:2
                // days".
                text_logistice_tip.setText(currentLogistic.getName()+":"+currentLogistic.getTip());
            }
        }
    };

    public SelectLogisticsView(Context context) {
        super(context);
        initUI();
    }

    public SelectLogisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public SelectLogisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Must finish before setData, which adds rows into view_logistics_content found here.
     */
    private void initUI() {
        inflate(getContext(), R.layout.view_pay_logistics, this);
        view_logistics_content = (LinearLayout) findViewById(R.id.view_logistics_content);
        text_logistice_tip= (TextView) findViewById(R.id.text_logistice_tip);
        findViewById(R.id.button_confirm).setOnClickListener(onClickListener);
    }

    /**
     * Rebuilds all rows from the list; old rows and their selections are dropped first, and a null
     * or empty list leaves the area blank.
     */
    public void setData(List<LogisticData> dataList) {
        view_logistics_content.removeAllViews();
        itemViews.clear();
        if (dataList == null || dataList.isEmpty()) {

        } else {
            int size = dataList.size();
            int lineCount = 0;

            // Rounds the row count up: 6 items give 6 % 4 = 2, so 6 / 4 + 1 = 2 rows, and 8 items
            // give exactly 2.
            if (size % 4 > 0) {
                lineCount = size / 4 + 1;
            } else {
                lineCount = size / 4;
            }

            for (int i = 0; i < lineCount; i++) {
                int currentIndex = i * 4;
                LogisticData logisticData1 = null;
                LogisticData logisticData2 = null;
                LogisticData logisticData3 = null;
                LogisticData logisticData4 = null;
                // Each check stops the last, partial row from reading past the list; with 6 items,
                // row 1 gets items 4 and 5 and two nulls.
                if (size > currentIndex) {
                    logisticData1 = dataList.get(currentIndex);
                }
                if (size > currentIndex + 1) {
                    logisticData2 = dataList.get(currentIndex + 1);
                }
                if (size > currentIndex + 2) {
                    logisticData3 = dataList.get(currentIndex + 2);
                }
                if (size > currentIndex + 3) {
                    logisticData4 = dataList.get(currentIndex + 3);
                }
                // This constructor is the one that sets the row's select callback, so rows made
                // here report clicks to the outer view.
                LogisticItemView logisticItemView = new LogisticItemView(getContext(),itemOnSelectListener);
                logisticItemView.setLogisticData(logisticData1, logisticData2, logisticData3, logisticData4);
                view_logistics_content.addView(logisticItemView);
                itemViews.add(logisticItemView);
            }

        }
    }

    /**
     * Returns the buttons in every row to the unselected look so that at most one highlighted
     * button remains after a click.
     */
    private void reset(){
        for(LogisticItemView itemView:itemViews){
            itemView.resetButton();
        }
    }



    /**
     * Inner, non-static class so its click handler can reach the outer itemViews list and reset().
     */
    public class LogisticItemView extends LinearLayout {
        /**
         * This row's chosen option; the click handler clears it in every other row, so at most one
         * row holds a value at a time.
         */
        private LogisticData selectLogistic;

        private Button button_logistic1, button_logistic2, button_logistic3, button_logistic4;

        public LogisticItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initUI();
        }

        public LogisticItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initUI();
        }

        private ItemOnSelectListener onItemSelectCallback;

        /**
         * The callback is set after initUI; the two attribute-based constructors leave it null, so
         * clicks in such rows are not reported.
         */
        public LogisticItemView(Context context,ItemOnSelectListener callback) {
            super(context);
            initUI();
            onItemSelectCallback=callback;
        }

        private void initUI() {
            inflate(getContext(), R.layout.view_logistics_item, this);
            button_logistic1 = (Button) findViewById(R.id.button_logistic1);
            button_logistic2 = (Button) findViewById(R.id.button_logistic2);
            button_logistic3 = (Button) findViewById(R.id.button_logistic3);
            button_logistic4 = (Button) findViewById(R.id.button_logistic4);
        }

        /**
         * Fills the four button slots left to right; a null slot hides its button.
         */
        public void setLogisticData(LogisticData logisticData1, LogisticData logisticData2, LogisticData logisticData3, LogisticData logisticData4) {
            if (logisticData1 == null) {
                // INVISIBLE rather than GONE keeps the empty slot's space, so buttons in a partial
                // row keep the same positions as in full rows.
                button_logistic1.setVisibility(INVISIBLE);
            } else {
                button_logistic1.setVisibility(VISIBLE);
                initItemData(logisticData1, button_logistic1);
            }
            if (logisticData2 == null) {
                button_logistic2.setVisibility(INVISIBLE);
            } else {
                button_logistic2.setVisibility(VISIBLE);
                initItemData(logisticData2, button_logistic2);
            }
            if (logisticData3 == null) {
                button_logistic3.setVisibility(INVISIBLE);
            } else {
                button_logistic3.setVisibility(VISIBLE);
                initItemData(logisticData3, button_logistic3);
            }
            if (logisticData4 == null) {
                button_logistic4.setVisibility(INVISIBLE);
            } else {
                button_logistic4.setVisibility(VISIBLE);
                initItemData(logisticData4, button_logistic4);
            }
        }

        /**
         * Puts the option in the button's tag, which the click handler reads back to know which
         * option was pressed, and starts the button in the unselected look.
         */
        private void initItemData(LogisticData logisticData, Button button) {
            button.setText(logisticData.getName());
            button.setBackgroundResource(R.drawable.gray_small);
            button.setTextColor(getResources().getColor(R.color.product_des_color));
            button.setTag(logisticData);
            button.setOnClickListener(selectOnclickListener);
        }


        /**
         * One handler serves all four buttons of the row and tells them apart by view id; every
         * case follows the same toggle steps.
         */
        private OnClickListener selectOnclickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection held by any other row, so a pick here replaces a pick made
                // in another row.
                for (LogisticItemView itemView : itemViews) {
                    if (itemView != LogisticItemView.this) {
                        itemView.selectLogistic = null;
                    }
                }
                switch (v.getId()) {
                    case R.id.button_logistic1: {
                        LogisticData logisticData = (LogisticData) v.getTag();
                        // Everything is restyled grey first; only the branches below that keep a
                        // selection highlight the pressed button again.
                        reset();
                        if (selectLogistic == null) {
                            selectLogistic = logisticData;
                            button_logistic1.setBackgroundResource(R.drawable.blue_background);

                            button_logistic1.setTextColor(getResources().getColor(R.color.title_bar_background));
                        } else {
                            // Pressing the already selected option, matched by id, clears the
                            // selection; the button stays grey from reset(), so the press toggles
                            // the choice off.
                            if (selectLogistic.getId().equals(logisticData.getId())) {
                                selectLogistic = null;
                            } else {
                                selectLogistic = logisticData;
                                button_logistic1.setBackgroundResource(R.drawable.blue_background);
                                button_logistic1.setTextColor(getResources().getColor(R.color.title_bar_background));
                            }
                        }
                        // Reports the row's new selection, which is null after a toggle-off, so
                        // the outer view clears its choice and tip as well.
                        if(onItemSelectCallback!=null){
                            onItemSelectCallback.onSelectItemListener(selectLogistic);
                        }
                        break;
                    }
                    case R.id.button_logistic2: {
                        LogisticData logisticData = (LogisticData) v.getTag();
                        reset();
                        if (selectLogistic == null) {
                            selectLogistic = logisticData;
                            button_logistic2.setBackgroundResource(R.drawable.blue_background);
                            button_logistic2.setTextColor(getResources().getColor(R.color.title_bar_background));
                        } else {
                            if (selectLogistic.getId().equals(logisticData.getId())) {
                                selectLogistic = null;
                            } else {
                                selectLogistic = logisticData;
                                button_logistic2.setBackgroundResource(R.drawable.blue_background);
                                button_logistic2.setTextColor(getResources().getColor(R.color.title_bar_background));
                            }
                        }
                        if(onItemSelectCallback!=null){
                            onItemSelectCallback.onSelectItemListener(selectLogistic);
                        }
                        break;
                    }
                    case R.id.button_logistic3: {
                        LogisticData logisticData = (LogisticData) v.getTag();
                        reset();
                        if (selectLogistic == null) {
                            selectLogistic = logisticData;
                            button_logistic3.setBackgroundResource(R.drawable.blue_background);
                            button_logistic3.setTextColor(getResources().getColor(R.color.title_bar_background));
                        } else {
                            if (selectLogistic.getId().equals(logisticData.getId())) {
                                selectLogistic = null;
                            } else {
                                selectLogistic = logisticData;
                                button_logistic3.setBackgroundResource(R.drawable.blue_background);
                                button_logistic3.setTextColor(getResources().getColor(R.color.title_bar_background));
                            }
                        }
                        if(onItemSelectCallback!=null){
                            onItemSelectCallback.onSelectItemListener(selectLogistic);
                        }
                        break;
                    }
                    case R.id.button_logistic4: {
                        LogisticData logisticData = (LogisticData) v.getTag();
                        reset();
                        if (selectLogistic == null) {
                            selectLogistic = logisticData;
                            button_logistic4.setBackgroundResource(R.drawable.blue_background);
                            button_logistic4.setTextColor(getResources().getColor(R.color.title_bar_background));
                        } else {
                            if (selectLogistic.getId().equals(logisticData.getId())) {
                                selectLogistic = null;
                            } else {
                                selectLogistic = logisticData;
                                button_logistic4.setBackgroundResource(R.drawable.blue_background);
                                button_logistic4.setTextColor(getResources().getColor(R.color.title_bar_background));
                            }
                        }
                        if(onItemSelectCallback!=null){
                            onItemSelectCallback.onSelectItemListener(selectLogistic);
                        }
                        break;
                    }
                }
            }
        };

        /**
         * Restyles all four buttons, including hidden ones; the selected value in the row is left
         * unchanged.
         */
        private void resetButton(){
            button_logistic1.setBackgroundResource(R.drawable.gray_small);
            button_logistic1.setTextColor(getResources().getColor(R.color.product_des_color));

            button_logistic2.setBackgroundResource(R.drawable.gray_small);
            button_logistic2.setTextColor(getResources().getColor(R.color.product_des_color));

            button_logistic3.setBackgroundResource(R.drawable.gray_small);
            button_logistic3.setTextColor(getResources().getColor(R.color.product_des_color));

            button_logistic4.setBackgroundResource(R.drawable.gray_small);
            button_logistic4.setTextColor(getResources().getColor(R.color.product_des_color));
        }
    }

    public interface ItemOnSelectListener{
        /**
         * Called by a row after every button press with its selection, null when none remains.
         */
        void onSelectItemListener(LogisticData logistic);
    }

    //--------------------------------Callback--------------------
    public interface SelectLogisticCallback {
        /**
         * Called only from the confirm button, and only with a non-null option.
         */
        void onConfirm(LogisticData logistic);
    }
}
