/*
 * Same vertical image list as ProductDetailColorsView, filled from the product's reference-style
 * list.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.elrivio.textile.nest.xpark.model.product.Product;

/**
 * 产品详情的"款式"页: 参考款式图片
 */
public class ProductDetailStyleView extends ProductDetailColorsView {

    public ProductDetailStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataForStyle(Product product) {
        // Each call replaces the images shown by any earlier call.
        setImageList(product.getTabReferenceStyleList());
    }
}
