/*
 * Holds a vertical list of classification item views built from a ProductClassify list, plus reset
 * and confirm buttons. setData rebuilds the list and keeps each item view in cacheView, which both
 * buttons walk. Reset clears each item's selection and tells the ClassifyCallback. Confirm gathers
 * every item's selected classifications into a new list and hands it to the callback, or shows a
 * toast when nothing is selected.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * shop classify内容
 */
public class ProductClassifyContentView extends LinearLayout {

    private LinearLayout view_classify_content_layout;
    private ClassifyCallback itemClickListener;

    private List<ProductClassify> selectClassifyList = new ArrayList<>();
    /**
     * Item views from the latest setData, in display order; the buttons act only on these.
     */
    private List<ProductClassifyItemView> cacheView = new ArrayList<>();

    public ProductClassifyContentView(Context context) {
        super(context);
        initUI();
    }

    public ProductClassifyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ProductClassifyContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public void setClassifyCallbackListener(ClassifyCallback listener) {
        this.itemClickListener = listener;
    }

    private void initUI() {
        View.inflate(this.getContext(), R.layout.view_classify_content, this);
        view_classify_content_layout = (LinearLayout) findViewById(R.id.view_classify_content_layout);

        findViewById(R.id.button_reset).setOnClickListener(onClickListener);
        findViewById(R.id.button_confirm).setOnClickListener(onClickListener);
    }

    /**
     * Clearing both the container and the cache first means each call replaces the previous items
     * rather than adding to them.
     */
    public void setData(List<ProductClassify> classifyList) {
        view_classify_content_layout.removeAllViews();
        cacheView.clear();
        // A null list is treated like an empty one and leaves no items.
        int count = classifyList != null ? classifyList.size() : 0;
        for (int i = 0; i < count; i++) {
            ProductClassify data = classifyList.get(i);
            ProductClassifyItemView itemView = new ProductClassifyItemView(this.getContext());
            itemView.setData(data);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            params.gravity = Gravity.CENTER;
            // Layout margins are in pixels, so the spacing of 10 between items is not scaled by
            // screen density.
            params.bottomMargin = 10;
            view_classify_content_layout.addView(itemView, params);
            cacheView.add(itemView);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_reset:
                    // Reset runs even when no callback is set; the callback only learns that a
                    // reset happened, not which items changed.
                    for (ProductClassifyItemView view : cacheView) {
                        view.reselectClassify();
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onReSetFilter();
                    }
                    break;
                case R.id.button_confirm:
                    // A fresh list is built on every confirm, so the list passed to onConfirm is
                    // not altered by later confirms.
                    selectClassifyList = new ArrayList<>();
                    for (ProductClassifyItemView itemView : cacheView) {
                        selectClassifyList.addAll(itemView.getSelectClassifyList());
                    }
                    // With nothing selected the callback is not called at all.
                    if (selectClassifyList.isEmpty()) {
                        ToastUtil.getInstance().showToast(R.string.filter_empty_tip);
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onConfirm(selectClassifyList);
                        }
                    }
                    break;
            }
        }
    };

    public interface ClassifyCallback {
        void onReSetFilter();

        void onConfirm(List<ProductClassify> classifyList);
    }

}
