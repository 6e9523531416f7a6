/*
 * Shows one product category as a titled row with up to two product previews and a "more" link.
 * setData fills the title and the first two products of the category. With an empty list both
 * preview slots are hidden; with one product the second slot is invisible but still takes space.
 * Clicks on the link and on the two slots go to the callback with the category or the matching
 * product.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductSort;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

/**
 * 商品分类的item
 */
public class ProductSortItem extends LinearLayout {


    private TextView text_sort;
    private TextView text_more;
    private TextView text_des1;
    private TextView text_des2;
    private TextView text_name1;
    private TextView text_name2;

    private ImageView imageview_item1;
    private ImageView imageview_item2;

    private LinearLayout view_item1;
    private LinearLayout view_item2;

    private ProductSort productSort;
    /**
     * May be null; clicks are then ignored.
     */
    private ProductSortCallback callback;

    public ProductSortItem(Context context) {
        super(context);
        initUI();
    }

    public ProductSortItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ProductSortItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public void setCallback(ProductSortCallback callback) {
        this.callback = callback;
    }

    private void initUI(){
        inflate(getContext(), R.layout.view_product_sort_itme,this);
        text_sort  = (TextView) findViewById(R.id.text_sort);
        text_more  = (TextView) findViewById(R.id.text_more);
        text_des1  = (TextView) findViewById(R.id.text_des1);
        text_des2  = (TextView) findViewById(R.id.text_des2);
        text_name1  = (TextView) findViewById(R.id.text_name1);
        text_name2  = (TextView) findViewById(R.id.text_name2);
        imageview_item1  = (ImageView) findViewById(R.id.imageview_item1);
        imageview_item2  = (ImageView) findViewById(R.id.imageview_item2);
        view_item1  = (LinearLayout) findViewById(R.id.view_item1);
        view_item2  = (LinearLayout) findViewById(R.id.view_item2);

        // The more link and both preview slots share one listener, which tells them apart by id.
        text_more.setOnClickListener(onClickListener);
        view_item1.setOnClickListener(onClickListener);
        view_item2.setOnClickListener(onClickListener);
    }

    public void setData(ProductSort data){
        // A null category is ignored and the previous content stays on screen.
        if (data != null){
            this.productSort = data;
            text_sort.setText(productSort.getName());

            List<Product> temps = productSort.getProductList();
            // The product list must be non-null; an empty list hides both slots.
            if (temps.isEmpty()){
                view_item1.setVisibility(View.GONE);
                view_item2.setVisibility(View.GONE);
            }else {
                switch (temps.size()){
                    case 1:
                        view_item1.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the second slot's space in the layout.
                        view_item2.setVisibility(View.INVISIBLE);
                        setItemData(productSort.getProductList().get(0),imageview_item1,text_name1,text_des1);
                        break;
                    // Two or more products: only the first two are shown and any others are not
                    // used here.
                    default:
                        view_item1.setVisibility(View.VISIBLE);
                        view_item2.setVisibility(View.VISIBLE);
                        setItemData(productSort.getProductList().get(0),imageview_item1,text_name1,text_des1);
                        setItemData(productSort.getProductList().get(1),imageview_item2,text_name2,text_des2);
                        break;
                }
            }
        }
    }

    private void setItemData(Product product, ImageView imageView,TextView name,TextView des){
        name.setText(product.getName());
        des.setText(product.getDes());
        // Each product shown needs at least one image; the first image's URL is loaded into the
        // slot.
        UIL.display(product.getImageList().get(0).getImageUrl(), imageView, UIL.optionsProduct);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.text_more:
                    if (callback != null){
                        // Passes the whole category object rather than a single product.
                        callback.onMoreClickListener(productSort);
                    }
                    break;
                case R.id.view_item1 :
                    if (callback != null){
                        // Slot clicks read the product from the current category by position, the
                        // same order setData used to fill the slots.
                        callback.onItemClickListenner(productSort.getProductList().get(0));
                    }
                    break;
                case R.id.view_item2 :
                    if (callback != null){
                        // Index 1 exists only when the category has two or more products, the case
                        // in which setData makes this slot visible.
                        callback.onItemClickListenner(productSort.getProductList().get(1));
                    }
                    break;
            }
        }
    };


    /**
     * callback
     */

    public interface ProductSortCallback{
        void onMoreClickListener(ProductSort sort);
        void onItemClickListenner(Product sort);
    }
}
