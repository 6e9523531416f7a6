/*
 * Shows one classify as a titled block whose child classifies are laid out two per row. Each row
 * is a ProductClassifyItem2View, kept in cacheView under its row index. setData rebuilds the rows
 * and resets the selection. Every row reports check changes to one shared listener, which keeps
 * selectClassifyList in step. In multiple mode checked children accumulate, while in single mode a
 * new check clears the list and tells every other row to reset; reselectClassify clears both the
 * list and every row.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ui.library.util.software.DisplayMetricsUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;

import java.util.ArrayList;
import java.util.List;

public class ProductClassifyItemView extends LinearLayout {

    /**
     * Row views keyed 0..n-1 by row index, so the listener and reselectClassify can walk them with
     * get(i) for every i below size().
     */
    private SparseArray<ProductClassifyItem2View> cacheView = new SparseArray<>();

    private LinearLayout view_classify_item_layout;

    private TextView text_classify_title;

    private ProductClassify currentClassify;

    /**
     * Children currently checked, in the order they were checked; emptied by setData and by
     * reselectClassify.
     */
    private List<ProductClassify> selectClassifyList = new ArrayList<>();

    private ProductClassifyItem2View.SelectClassifyListener itemClickListener = new ProductClassifyItem2View.SelectClassifyListener() {
        @Override
        public void onSelectClassifyListener(int itemViewId, ProductClassify productClassify, boolean isCheck) {
            // currentClassify is non-null here because this listener is attached to rows only
            // inside setData, after the field has been assigned.
            if (currentClassify.isMultiple()) {
                if (isCheck) {
                    selectClassifyList.add(productClassify);
                } else {
                    // Removes the first element equal to the unchecked child; the list is
                    // unchanged if it is not present.
                    selectClassifyList.remove(productClassify);
                }
            } else {
                if (isCheck) {
                    // Single choice: deselect every other row
                    selectClassifyList.clear();
                    selectClassifyList.add(productClassify);
                    // Resets each row whose view id differs from the one that reported the check,
                    // so the row that was clicked is left alone.
                    for (int i = 0; i < cacheView.size(); i++) {
                        if (cacheView.get(i).getViewId() != itemViewId) {
                            cacheView.get(i).reselectClassify();
                        }
                    }
                } else {
                    selectClassifyList.remove(productClassify);
                }
            }
        }
    };

    private int width;

    public ProductClassifyItemView(Context context) {
        super(context);
        initUI();
    }

    public ProductClassifyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ProductClassifyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public interface ItemClictListener {
    }

    public List<ProductClassify> getSelectClassifyList() {
        // Returns the live list, not a copy, so a caller holding it sees later clears and
        // additions.
        return selectClassifyList;
    }

    private void initUI() {
        // One third of the screen width, read by setItemLayoutParms.
        width = DisplayMetricsUtil.getScreenWidth(App.getInstance()) / 3;
        inflate(getContext(), R.layout.view_classify_item, this);
        view_classify_item_layout = (LinearLayout) findViewById(R.id.view_classify_item_layout);
        text_classify_title = (TextView) findViewById(R.id.text_classify_title);
    }


    public void setData(ProductClassify classify) {
        if (classify == null) {
            return;
        }
        this.currentClassify = classify;
        text_classify_title.setText(classify.getTitle());
        List<ProductClassify> childsClassify = classify.getChildClassify();
        // Clearing the views, the selection and the cache first lets setData be called again
        // without stale rows or selections carrying over.
        view_classify_item_layout.removeAllViews();
        selectClassifyList.clear();
        cacheView.clear();
        if (!childsClassify.isEmpty()) {
            // Two child classifies per row
            int size = childsClassify.size();
            int viewCount = 0;
            // Rounds the row count up: 5 children give 5/2 + 1 = 3 rows, while 4 children give 4/2
            // = 2 rows.
            if (size % 2 > 0) {
                viewCount = size / 2 + 1;
            } else {
                viewCount = size / 2;
            }
            for (int i = 0; i < viewCount; i++) {
                ProductClassifyItem2View productClassifyItem2View = new ProductClassifyItem2View(getContext(), i, classify.isMultiple());
                ProductClassify c1 = childsClassify.get(i * 2);
                ProductClassify c2 = null;
                // With an odd count the last row gets only c1 and c2 stays null; for 5 children,
                // row 2 takes index 4 alone.
                if ((i * 2 + 1) < size) {
                    c2 = childsClassify.get(i * 2 + 1);
                }
                productClassifyItem2View.setData(c1, c2);
                productClassifyItem2View.setSelectClassifyListener(itemClickListener);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.topMargin = 10;
                layoutParams.bottomMargin = 10;
                view_classify_item_layout.addView(productClassifyItem2View, layoutParams);
                // Cached under the same index the row was built with, which keeps the keys
                // contiguous for the loops that walk cacheView.
                cacheView.put(i, productClassifyItem2View);
            }
        }
    }

    public void reselectClassify() {
        selectClassifyList.clear();
        // Walks rows 0..size-1, relying on setData having stored them under contiguous keys from
        // zero.
        for (int i = 0; i < cacheView.size(); i++) {
            cacheView.get(i).reselectClassify();
        }
    }

    private void setItemLayoutParms(TextView textView) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        textView.setLayoutParams(layoutParams);
    }
}
