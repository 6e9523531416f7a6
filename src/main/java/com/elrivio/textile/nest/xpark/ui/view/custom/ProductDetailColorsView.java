/*
 * Vertical list of full-width images, one per URL, that setImageList rebuilds on each call. The
 * subclasses reuse it and only choose which list of the Product to show.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

/**
 * 产品详情的"颜色"页: 色系图片自上而下排列, 宽度占满
 */
public class ProductDetailColorsView extends LinearLayout {

    public ProductDetailColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDataForColors(Product product) {
        setImageList(product.getTabColorListImageList());
    }

    /**
     * 清掉上次的图片, 每个地址一张图
     */
    protected void setImageList(List<String> urlList) {
        // Clearing first keeps repeated calls from stacking images on earlier ones; an empty list
        // leaves the view empty.
        removeAllViews();
        for (String url : urlList) {
            ImageView imageView = new ImageView(getContext());
            // With width MATCH_PARENT and height WRAP_CONTENT, adjustViewBounds lets each image's
            // height follow its aspect ratio.
            imageView.setAdjustViewBounds(true);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // This margin is in raw pixels, not dp.
            params.topMargin = 10;
            addView(imageView, params);
            UIL.display(url, imageView, UIL.optionsProduct);
        }
    }
}
