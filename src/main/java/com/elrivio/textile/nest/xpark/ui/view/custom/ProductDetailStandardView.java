/*
 * Same vertical image list as ProductDetailColorsView, filled from the product's quality list.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.elrivio.textile.nest.xpark.model.product.Product;

/**
 * 产品详情的"规格"页: 品质规格图片
 */
public class ProductDetailStandardView extends ProductDetailColorsView {

    public ProductDetailStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataForStandard(Product product) {
        // Each call replaces the images shown by any earlier call.
        setImageList(product.getTabQualityList());
    }
}
