/*
 * Shows a row of up to two ProductClassify choices as tappable text cells and tracks which are
 * selected. cache maps each classification code to its selected flag, and a missing entry counts
 * as unselected. In multiple mode each cell toggles on its own; in single mode selecting one cell
 * deselects the other, and tapping a selected cell leaves the row with nothing selected. Every
 * state change is reported to the SelectClassifyListener with this view's viewId, and
 * reselectClassify clears both the look and the cache.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ui.library.util.software.DisplayMetricsUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;

import java.util.HashMap;
import java.util.Map;

/**
 * Shop Classify Search Item
 */
public class ProductClassifyItem2View extends LinearLayout {

    private TextView text_classify_child1;
    private TextView text_classify_child2;

    private ProductClassify productClassify1;
    private ProductClassify productClassify2;

    private SelectClassifyListener itemClickListener;
    //保存各分类的选中状态
    private Map<String, Boolean> cache = new HashMap<String, Boolean>();
    //每个view的唯一id
    private int viewId;
    //是否是多选
    private boolean isMultiple = false;

    /**
     * viewId tells listeners which row reported a change, and isMultiple picks toggle or exclusive
     * behaviour; only this constructor assigns them.
     */
    public ProductClassifyItem2View(Context context, int viewId,boolean isMultiple) {
        super(context);
        this.viewId = viewId;
        this.isMultiple=isMultiple;
        initUI();
    }

    /**
     * Built from XML, the view keeps viewId 0 and single-select mode.
     */
    public ProductClassifyItem2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ProductClassifyItem2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public void setSelectClassifyListener(SelectClassifyListener listener) {
        itemClickListener = listener;
    }

    public int getViewId() {
        return viewId;
    }

    private void initUI() {
        View.inflate(this.getContext(), R.layout.view_classify_item_child, this);
        text_classify_child1 = (TextView) findViewById(R.id.text_classify_child1);
        text_classify_child2 = (TextView) findViewById(R.id.text_classify_child2);
    }

    /**
     * A null classification makes its cell invisible, so the cell keeps its space in the row but
     * gets no text, no cache entry and no click listener.
     */
    public void setData(ProductClassify classify1, ProductClassify classify2) {
        if (classify1 == null) {
            text_classify_child1.setVisibility(View.INVISIBLE);
        } else {
            productClassify1 = classify1;
            initData(text_classify_child1, classify1);
        }

        if (classify2 == null) {
            text_classify_child2.setVisibility(View.INVISIBLE);
        } else {
            productClassify2 =  classify2;
            initData(text_classify_child2, classify2);
        }
    }

    /**
     * Half the screen width, read once when the view is created; setItemLayoutParms applies it as
     * a fixed cell width.
     */
    private int width = DisplayMetricsUtil.getScreenWidth(App.getInstance()) / 2;

    /**
     * Each bound cell starts unselected: default text color, gray background and a false entry
     * under its code. Two classifications with the same code share one entry.
     */
    private void initData(TextView textView, ProductClassify classify) {
        textView.setText(classify.getTitle());


        textView.setTextColor(getResources().getColor(R.color.base_text_color_default));
        textView.setBackgroundResource(R.drawable.gray_background_classify);

        cache.put(classify.getCode(), false);
        textView.setOnClickListener(onClickListener);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_classify_child1:
                    if (productClassify1 != null) {
                            // The flag is null after reselectClassify has cleared the map, and
                            // null is handled the same as false.
                            Boolean isSelect=cache.get(productClassify1.getCode());

                        // Multiple mode flips this cell only and reports its new state; a selected
                        // cell becomes unselected and the listener gets false.
                        if(isMultiple) {
                           if(isSelect!=null&&isSelect)
                           {
                               text_classify_child1.setTextColor(getResources().getColor(R.color.base_text_color_default));
                               text_classify_child1.setBackgroundResource(R.drawable.gray_background_classify);
                               isSelect=false;
                           }
                           else
                           {
                               text_classify_child1.setTextColor(getResources().getColor(R.color.yellow_color));
                               text_classify_child1.setBackgroundResource(R.drawable.orange_background);
                               isSelect=true;
                           }

                            cache.put(productClassify1.getCode(), isSelect);
                            if (itemClickListener != null) {
                                itemClickListener.onSelectClassifyListener(viewId, productClassify1, isSelect);
                            }

                        }
                        else
                        {
                            // A single mode deselect changes only this cell, so the row can end up
                            // with nothing selected.
                            if(isSelect!=null&&isSelect)   //被选中---转成没选中
                            {
                                text_classify_child1.setTextColor(getResources().getColor(R.color.base_text_color_default));
                                text_classify_child1.setBackgroundResource(R.drawable.gray_background_classify);
                                cache.put(productClassify1.getCode(), false);
                                if (itemClickListener != null) {
                                    itemClickListener.onSelectClassifyListener(viewId, productClassify1, false);
                                }
                            }
                            else         //没有被选中---转成被选中
                            {
                                // On a single mode select, the listener first gets this cell as
                                // selected, then the other cell as deselected, even if that cell
                                // was not selected before.
                                text_classify_child1.setTextColor(getResources().getColor(R.color.yellow_color));
                                text_classify_child1.setBackgroundResource(R.drawable.orange_background);
                                cache.put(productClassify1.getCode(), true);
                                if (itemClickListener != null) {
                                    itemClickListener.onSelectClassifyListener(viewId, productClassify1, true);
                                }

                                //button2取消选择掉
                                if(productClassify2!=null) {
                                    text_classify_child2.setTextColor(getResources().getColor(R.color.base_text_color_default));
                                    text_classify_child2.setBackgroundResource(R.drawable.gray_background_classify);
                                    cache.put(productClassify2.getCode(), false);
                                    if (itemClickListener != null) {
                                        itemClickListener.onSelectClassifyListener(viewId, productClassify2, false);
                                    }
                                }

                            }
                        }


                    }
                    break;
                case R.id.text_classify_child2:
                    if (productClassify2 != null) {
                        // Mirrors the first cell's handling with the roles of the two cells
                        // swapped.
                        Boolean isSelect=cache.get(productClassify2.getCode());
                        if(isMultiple) {
                            if(isSelect!=null&&isSelect)
                            {
                                text_classify_child2.setTextColor(getResources().getColor(R.color.base_text_color_default));
                                text_classify_child2.setBackgroundResource(R.drawable.gray_background_classify);
                                isSelect=false;
                            }
                            else
                            {
                                text_classify_child2.setTextColor(getResources().getColor(R.color.yellow_color));
                                text_classify_child2.setBackgroundResource(R.drawable.orange_background);
                                isSelect=true;
                            }

                            cache.put(productClassify2.getCode(), isSelect);
                            if (itemClickListener != null) {
                                itemClickListener.onSelectClassifyListener(viewId, productClassify2, isSelect);
                            }
                        }
                        else
                        {
                                if(isSelect!=null&&isSelect)    //被选中---转成没选中
                                {
                                    text_classify_child2.setTextColor(getResources().getColor(R.color.base_text_color_default));
                                    text_classify_child2.setBackgroundResource(R.drawable.gray_background_classify);
                                    cache.put(productClassify2.getCode(), false);
                                    if (itemClickListener != null) {
                                        itemClickListener.onSelectClassifyListener(viewId, productClassify2, false);
                                    }
                                }
                                else                            //没有被选中---转成被选中
                                {
                                    text_classify_child2.setTextColor(getResources().getColor(R.color.yellow_color));
                                    text_classify_child2.setBackgroundResource(R.drawable.orange_background);

                                    // On a single mode select of the second cell, the first cell's
                                    // look is reset whether or not it holds data; its cache entry
                                    // and callback depend on productClassify1.
                                    cache.put(productClassify2.getCode(), true);
                                    //选中button2,button1取消选择掉
                                    text_classify_child1.setTextColor(getResources().getColor(R.color.base_text_color_default));
                                    text_classify_child1.setBackgroundResource(R.drawable.gray_background_classify);
                                    if (productClassify1 != null) {
                                        cache.put(productClassify1.getCode(), false);
                                    }

                                    // Reported in the same order as for the first cell: the new
                                    // selection first, then the deselected partner.
                                    if (itemClickListener != null) {
                                        itemClickListener.onSelectClassifyListener(viewId, productClassify2, true);
                                        if (productClassify1 != null) {
                                            itemClickListener.onSelectClassifyListener(viewId, productClassify1, false);
                                        }
                                    }
                                }
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Resets the look of both cells without notifying the listener.
     */
    public void reselectClassify() {
        text_classify_child1.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_classify_child1.setBackgroundResource(R.drawable.gray_background_classify);

        text_classify_child2.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_classify_child2.setBackgroundResource(R.drawable.gray_background_classify);
        // Clearing rather than writing false leaves every code without an entry, which the click
        // handlers read as unselected.
        cache.clear();
    }

    /**
     * Gives the cell a fixed width of half the screen and wrap-content height.
     */
    private void setItemLayoutParms(TextView textView) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = width;
        textView.setLayoutParams(params);
    }

    /**
     * Receives each selection change for a single cell; in single mode one tap can produce two
     * calls.
     */
    public interface SelectClassifyListener {
        /**
         * viewId:第几个分类，还是品类
         * classify:被选中的分类
         * isSelect:是否选中
         */
        void onSelectClassifyListener(int viewId, ProductClassify classify, boolean isSelect);
    }
}
