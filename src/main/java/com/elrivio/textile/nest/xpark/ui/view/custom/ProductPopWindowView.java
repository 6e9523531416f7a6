/*
 * Shows a product's details and one row per color, lets the user pick meters per color, and
 * reports the picked colors on confirm. setData fills the header, copies the caller's selection
 * into selectColorList, and hands the color list to setColorItem. setColorItem builds
 * PopSelectColorItem rows and adds the selected counts into selectSize and totalPrice. Each row
 * reports changes through colorSelectCallback, which moves both totals by the difference and keeps
 * selectColorList in step. A confirm with a nonzero count, and every cancel, ends in resetNumber,
 * which zeroes the totals and the rows' counts.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.ArrayList;
import java.util.List;

public class ProductPopWindowView extends RelativeLayout{
    private TextView text_total_number;
    private TextView text_total_price;
    private ImageView image_thumbnail;
    private ImageView image_cancel;
    private TextView text_name_pop;
    private TextView text_start;
    private TextView text_des_pop;
    private TextView text_price_pop;
    private TextView text_develop_sample_tip;
    private TextView text_develop_sample_tag;
    private Button button_confirm_pop;
    private Button button_buy_pop;
    private Button button_addCart_pop;
    private ScrollView scrollView_select_color;
    private LinearLayout view_select_color_layout;
    private LinearLayout view_buy_layout;

    private Product currentProduct;
    private PopWindowCallback callback;
    /**
     * Total meters over all selected colors; confirming is refused while it is zero. Example: 3 m
     * of one color and 2 m of another give 5.
     */
    private int selectSize = 0;
    /**
     * Sum of count × price per color. resetNumber sets it back to zero.
     */
    private double totalPrice = 0.00;
    /**
     * Colors the user has picked, with their counts; onConfirm receives this very list object.
     */
    private List<ProductColor> selectColorList = new ArrayList<>();
    /**
     * Rows built by setColorItem, kept so resetNumber can clear their counts; resetNumber empties
     * it afterwards.
     */
    private List<PopSelectColorItem> colorItemCache = new ArrayList<>();

    /**
     * One LayoutParams instance is passed to every color row added in setColorItem, so all rows
     * hold the same object.
     */
    RelativeLayout.LayoutParams params = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    public ProductPopWindowView(Context context) {
        super(context);
        initUI();
    }

    public ProductPopWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ProductPopWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Handles only the confirm button and the cancel icon, the two views given this listener in
     * initUI.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.button_confirm_pop:
                    // A zero count shows a prompt instead of confirming, so the callback is not
                    // called while nothing is picked.
                    if (selectSize == 0){
                        ToastUtil.getInstance().showToast("请选择商品属性");
                    }else {
                        if (callback != null){
                            // The callback gets the live selectColorList, which resetNumber clears
                            // right after, so a caller that needs the data later must copy it
                            // inside onConfirm.
                            callback.onConfirm(selectColorList);
                        }
                        resetNumber();
                    }
                    break;
                case R.id.image_cancel:
                    // Counts are cleared before onCancel runs, so the callback already sees a
                    // reset view.
                    resetNumber();
                    if (callback != null){
                        callback.onCancel();
                    }
                    break;
            }
        }
    };

    public void setPopWindowCallback(PopWindowCallback callback) {
        this.callback = callback;
    }

    private void initUI(){
        // Inflating with this view as root attaches the layout, so the lookups below find its
        // children.
        inflate(getContext(), R.layout.view_add_product_popwindow,this);
        text_name_pop  = (TextView) findViewById(R.id.text_name_pop);
        text_des_pop  = (TextView) findViewById(R.id.text_des_pop);
        text_price_pop  = (TextView) findViewById(R.id.text_price_pop);
        text_total_number  = (TextView) findViewById(R.id.text_total_number);
        text_total_price  = (TextView) findViewById(R.id.text_total_price);
        text_start  = (TextView) findViewById(R.id.text_start);
        text_develop_sample_tip  = (TextView) findViewById(R.id.text_develop_sample_tip);
        text_develop_sample_tag  = (TextView) findViewById(R.id.text_develop_sample_tag);
        button_confirm_pop  = (Button) findViewById(R.id.button_confirm_pop);
        button_buy_pop  = (Button) findViewById(R.id.button_buy_pop);
        button_addCart_pop  = (Button) findViewById(R.id.button_addCart_pop);
        image_thumbnail  = (ImageView) findViewById(R.id.image_thumbnail);
        image_cancel  = (ImageView) findViewById(R.id.image_cancel);
        scrollView_select_color = (ScrollView) findViewById(R.id.scrollView_select_color);
        view_select_color_layout = (LinearLayout) findViewById(R.id.view_select_color_layout);
        view_buy_layout = (LinearLayout) findViewById(R.id.view_buy_layout);

        // Only the cancel icon and the confirm button get click handling here.
        image_cancel.setOnClickListener(onClickListener);
        button_confirm_pop.setOnClickListener(onClickListener);

        // Initial state: unit price and color list shown, the sample tip and tag hidden.
        text_price_pop.setVisibility(VISIBLE);
        text_develop_sample_tip.setVisibility(GONE);
        text_develop_sample_tag.setVisibility(GONE);
        scrollView_select_color.setVisibility(VISIBLE);
    }

    public void setData(Product product,List<ProductColor> selectList){
        this.currentProduct = product;
        // The image list must be non-null; only its first entry is used as the thumbnail.
        List<Banner> imageList = currentProduct.getImageList();
        if ((imageList.isEmpty())){
            UIL.display("",image_thumbnail, UIL.getOption(R.drawable.default_product));
        } else {
            UIL.display(currentProduct.getImageList().get(0).getImageUrl(), image_thumbnail, UIL.getOption(R.drawable.default_product));
        }
        text_name_pop.setText(currentProduct.getName());
        text_des_pop.setText(DataFactoryUtil.formatProductDes(currentProduct.getDes()));
        // The minimum-amount label shows only for a positive start amount; zero or less hides it.
        if (currentProduct.getStartAmount() >0){
            text_start.setVisibility(VISIBLE);
            text_start.setText(String.format("%s米起售",currentProduct.getStartAmount()));
        }else {
            text_start.setVisibility(GONE);
        }

        // The unit price shown is the first color's, so the color list needs at least one entry.
        text_price_pop.setText(String.format("%s元/米",DataFactoryUtil.formatPrice3(currentProduct.getColorList().get(0).getPrice())));
        // Clearing before addAll replaces any previous selection instead of merging with it; a
        // null list leaves the selection empty.
        selectColorList.clear();
        if (selectList != null){
            selectColorList.addAll(selectList);
        }

        List<ProductColor> tempList = product.getColorList();
        /**
         * 给展示数据的list填入各自选择的数据
         */
        //当前是有选择数据的
        if ( !selectColorList.isEmpty()){
            // Copies each selected count onto the product's color with the same id, so rows built
            // from tempList show the picked amounts. Example: a selected color with id 7 and 4 m
            // sets the product's id 7 color to 4.
            for (ProductColor productColor:selectColorList){
                for (ProductColor productColor1:tempList){
                    if (productColor.getId() == productColor1.getId()){
                        productColor1.setSelectNumber(productColor.getSelectNumber());
                    }
                }

            }
        }
        // setColorItem also adds these counts into selectSize and totalPrice.
        setColorItem(tempList);

    }

    /**
     * A null list does nothing and an empty list removes all rows. Otherwise existing rows are
     * replaced and counts are added to the current selectSize and totalPrice, neither of which is
     * cleared here.
     */
    public void setColorItem(List<ProductColor> itemList){
        if (itemList != null){
            if (itemList.isEmpty()){
                view_select_color_layout.removeAllViews();
            }else {
                view_select_color_layout.removeAllViews();
                int size = itemList.size();
                int selectColors = selectColorList.size();
                for (int i = 0; i < size; i++) {
                    PopSelectColorItem item = new PopSelectColorItem(getContext());
                    ProductColor productColor = itemList.get(i);
                    // All rows share params, so each is laid out with a 10-pixel top margin.
                    params.topMargin = 10;
                    if (selectColors >0){
                        // Each selection entry whose id matches this color adds its count to
                        // selectSize and count × price to totalPrice. Example: 3 m at 10.0 and 2 m
                        // at 12.5 give selectSize 5 and totalPrice 55.0.
                        for (int j = 0; j < selectColors; j++) {
                            if (selectColorList.get(j).getId() == productColor.getId()){
                                // 每个已选颜色只计入一次合计
                                selectSize += selectColorList.get(j).getSelectNumber();
                                totalPrice += selectColorList.get(j).getSelectNumber() *selectColorList.get(j).getPrice();
                                productColor.setSelectNumber(selectColorList.get(j).getSelectNumber());
                            }
                        }
                    }
                    // Each row gets the product's start amount and sale unit along with its own
                    // color.
                    item.setData(currentProduct.getStartAmount(),productColor,currentProduct.getSaleUnit());
                    item.setCallback(colorSelectCallback);
                    view_select_color_layout.addView(item,params);
                    // Rows are cached so resetNumber can reach them after they are built.
                    colorItemCache.add(item);
                }
                // Totals are written once after all rows are built, not per row.
                text_total_number.setText(String.format("共 %s 米",selectSize));
                text_total_price.setText(DataFactoryUtil.formatPrice2(totalPrice) + "元");
            }

        }
    }

    /**
     * Clears the meter count, the total price, the selection and the row counts, but leaves the
     * rows in the layout as they are.
     */
    public void resetNumber(){
        selectSize = 0;
        totalPrice = 0.00;
        selectColorList.clear();
        // Each cached row resets its own count, then the cache is emptied so those rows are no
        // longer tracked.
        for (PopSelectColorItem colorItem:colorItemCache){
            colorItem.resetData();
        }
        colorItemCache.clear();
    }

    /*******************************************************************************
     *      Callback
     */

    public interface PopWindowCallback{
        /**
         * Called only while the meter total is above zero; the list passed is cleared by
         * resetNumber right after.
         */
        void onConfirm(List<ProductColor> data);
        void onCancel();
    }

    /**
     * Called by a row when its count changes, with the count it had before the change.
     */
    private PopSelectColorItem.ColorSelectCallback colorSelectCallback = new PopSelectColorItem.ColorSelectCallback() {
        @Override
        public void onSelected(ProductColor colorData,int oldNumber) {
            // Both totals move by the difference rather than being summed again. Example: a color
            // at 3.5 going from 2 to 5 m adds 3 to selectSize and 10.5 to totalPrice.
            selectSize = selectSize - oldNumber + colorData.getSelectNumber();
            totalPrice = totalPrice + (colorData.getSelectNumber() - oldNumber) * colorData.getPrice();
            text_total_number.setText(String.format("共 %s 米",selectSize));
            text_total_price.setText(DataFactoryUtil.formatPrice2(totalPrice) + "元");

            boolean isExisted = false;
            // An entry with the same id only has its count updated; otherwise the row's own color
            // object is added.
            for (ProductColor color:selectColorList){
                if (color.getId() == colorData.getId()){
                    color.setSelectNumber(colorData.getSelectNumber());
                    isExisted = true;
                    break;
                }
            }
            if ( !isExisted){
                selectColorList.add(colorData);
            }

            // A count of zero drops colorData from the selection, matched by equals.
            if (colorData.getSelectNumber() == 0){
                selectColorList.remove(colorData);
            }
        }
    };
}
