/*
 * Shows a product's detail tab: a block of six text attributes taken from the product's tab
 * getters and, below it, a vertical stack of images from the product's detail URL list. setData
 * hides the attribute block for GIFT and BOOK products and fills it for all other types, then
 * rebuilds the image stack for every type. Each image view is added at once and filled later, when
 * its asynchronous load completes, with the bitmap scaled to the screen width.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ui.library.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

public class ProductDetailAttributeView extends LinearLayout {

    private TextView text_arrribute_name, text_arrribute_constituent, text_arrribute_door, text_arrribute_kg, text_arrribute_use, text_arrribute_character;
    private LinearLayout view_h5_image_layout;
    private LinearLayout view_infor;


    public ProductDetailAttributeView(Context context) {
        super(context);
        initUI();
    }

    public ProductDetailAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ProductDetailAttributeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        inflate(getContext(), R.layout.view_product_detail_attribute, this);
        text_arrribute_name = (TextView) findViewById(R.id.text_arrribute_name);
        text_arrribute_constituent = (TextView) findViewById(R.id.text_arrribute_constituent);
        text_arrribute_door = (TextView) findViewById(R.id.text_arrribute_door);
        text_arrribute_kg = (TextView) findViewById(R.id.text_arrribute_kg);
        text_arrribute_use = (TextView) findViewById(R.id.text_arrribute_use);
        text_arrribute_character = (TextView) findViewById(R.id.text_arrribute_character);
        view_infor = (LinearLayout) findViewById(R.id.view_infor);
        view_h5_image_layout = (LinearLayout) findViewById(R.id.view_h5_image_layout);
    }

    public void setData(Product product) {
        // Only GIFT and BOOK hide the attribute block; any other type shows it and overwrites all
        // six fields.
        if (product.getProductType() == ProductType.GIFT || product.getProductType() == ProductType.BOOK) {
            view_infor.setVisibility(GONE);
        } else {
            view_infor.setVisibility(VISIBLE);
            text_arrribute_name.setText(product.getName());
            text_arrribute_constituent.setText(product.getTabIngredient());
            text_arrribute_door.setText(product.getTabDoorseal());
            text_arrribute_kg.setText(product.getTabGramWeight());
            text_arrribute_use.setText(product.getTabApplication());
            text_arrribute_character.setText(product.getTabFeature());
        }
        // Runs for every product type, so gift and book products still get their detail images.
        setContentView(product.getTabDetailDesUrlList());
    }

    private void setContentView(List<String> listImage) {
        // Emptied first so a repeated setData replaces the images rather than appending to them.
        view_h5_image_layout.removeAllViews();
        int listSize = listImage.size();
        // One LayoutParams object is shared by every ImageView, so the 10-pixel top margin set
        // below applies to all of them, the first included.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < listSize; i++) {
            // Declared final so the anonymous listener can capture it and fill this particular
            // view when its bitmap arrives.
            final ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            // Loading is asynchronous and views are added in list order straight away, so the
            // stack keeps the URL order whatever order the loads finish in. A failed or cancelled
            // load leaves its view empty.
            UIL.getImageLoader().loadImage(listImage.get(i), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Scale the image to fill the screen width
                    float sc = (float) App.screen_width / (float) loadedImage.getWidth();
                    Bitmap ret = BitmapUtil.scale(loadedImage, sc);
                    imageView.setImageBitmap(ret);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            params.topMargin = 10;
            view_h5_image_layout.addView(imageView, params);
        }
    }
}
