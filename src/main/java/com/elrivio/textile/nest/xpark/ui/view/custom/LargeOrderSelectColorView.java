/*
 * Shows color swatches in fixed slots, where a tap on a filled slot toggles its selected mark.
 * setDataColors passes each non-null color to initData, which stores the ProductColor as the
 * slot's view tag and records it as unselected in cache, keyed by color id. A tap reads that tag,
 * flips the cache entry and the mark's visibility together, and reports the new state to an
 * optional SelectColorListener. So cache and the marks stay in step only while every toggle goes
 * through the shared click listener.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.ui.view.widget.CircleImageView;
import com.elrivio.textile.nest.xpark.utils.UIL;

/**需求单中选择颜色列表类*/
public class LargeOrderSelectColorView extends LinearLayout{

    /**
     * Clickable containers, one per slot; initData sets the slot's ProductColor as each
     * container's tag.
     */
    private View colorItem1,colorItem2,colorItem3,colorItem4,colorItem5,colorItem6,colorItem7,colorItem8;

    /**
     * Swatch images, loaded by UIL from each color's image URL.
     */
    private CircleImageView image_color1,image_color2,image_color3,image_color4,image_color5,image_color6,image_color7,image_color8;
    /**
     * Selection marks: VISIBLE means the slot's color is selected.
     */
    private ImageView image_select1,image_select2,image_select3,image_select4,image_select5,image_select6,image_select7,image_select8;

    /**
     * Selected state per color id. SparseBooleanArray.get returns false for an id never put, so an
     * unknown color reads as unselected. Entries are never removed, and two slots holding the same
     * id would read and write one shared entry.
     */
    private SparseBooleanArray cache = new SparseBooleanArray();
    /**
     * May stay null, in which case taps only update the marks and cache.
     */
    private SelectColorListener selectColorListener;

    /**
     * Taps read this field when they happen, so it can be set before or after setDataColors.
     */
    public void setSelectColorListener(SelectColorListener selectColorListener) {
        this.selectColorListener = selectColorListener;
    }

    public LargeOrderSelectColorView(Context context) {
        super(context);
        initUI();
    }

    public LargeOrderSelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public LargeOrderSelectColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Called from each constructor. Field initializers run before the constructor body, so
     * onClickListener is already non-null here even though it is declared further down. All eight
     * containers share that one listener.
     */
    private void initUI(){
        View.inflate(getContext(), R.layout.view_large_order_select_color, this);

        colorItem1 = findViewById(R.id.view_item1);
        colorItem2 = findViewById(R.id.view_item2);
        colorItem3 = findViewById(R.id.view_item3);
        colorItem4 = findViewById(R.id.view_item4);
        colorItem5 = findViewById(R.id.view_item5);
        colorItem6 = findViewById(R.id.view_item6);
        colorItem7 = findViewById(R.id.view_item7);
        colorItem8 = findViewById(R.id.view_item8);

        image_color1 = (CircleImageView) findViewById(R.id.image_color1);
        image_color2 = (CircleImageView) findViewById(R.id.image_color2);
        image_color3 = (CircleImageView) findViewById(R.id.image_color3);
        image_color4 = (CircleImageView) findViewById(R.id.image_color4);
        image_color5 = (CircleImageView) findViewById(R.id.image_color5);
        image_color6 = (CircleImageView) findViewById(R.id.image_color6);
        image_color7 = (CircleImageView) findViewById(R.id.image_color7);
        image_color8 = (CircleImageView) findViewById(R.id.image_color8);

        image_select1 = (ImageView) findViewById(R.id.image_select1);
        image_select2 = (ImageView) findViewById(R.id.image_select2);
        image_select3 = (ImageView) findViewById(R.id.image_select3);
        image_select4 = (ImageView) findViewById(R.id.image_select4);
        image_select5 = (ImageView) findViewById(R.id.image_select5);
        image_select6 = (ImageView) findViewById(R.id.image_select6);
        image_select7 = (ImageView) findViewById(R.id.image_select7);
        image_select8 = (ImageView) findViewById(R.id.image_select8);

        colorItem1.setOnClickListener(onClickListener);
        colorItem2.setOnClickListener(onClickListener);
        colorItem3.setOnClickListener(onClickListener);
        colorItem4.setOnClickListener(onClickListener);
        colorItem5.setOnClickListener(onClickListener);
        colorItem6.setOnClickListener(onClickListener);
        colorItem7.setOnClickListener(onClickListener);
        colorItem8.setOnClickListener(onClickListener);
    }

    /**
     * Picks the case by the clicked view's id; the eight cases differ only in which selection mark
     * they toggle.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.view_item1:{
                    // The tag comes from initData, so this cast needs the slot to have been filled
                    // first.
                    ProductColor productColor = (ProductColor) v.getTag();
                    // Worked example: initData puts id 12 as false; the first tap reads false,
                    // shows the mark and stores true; a second tap reads true, hides the mark and
                    // stores false.
                    boolean isShow = cache.get(productColor.getId());
                    image_select1.setVisibility(isShow ? GONE:VISIBLE);
                    cache.put(productColor.getId(), !isShow);
                    if(selectColorListener != null){
                        // isShow?false:true equals !isShow, so the listener receives the state
                        // just stored in cache.
                        selectColorListener.onSelectColorListener(productColor,isShow?false:true);
                    }
                }break;
                case R.id.view_item2:{
                    ProductColor productColor = (ProductColor) v.getTag();
                    boolean isShow = cache.get(productColor.getId());
                    image_select2.setVisibility(isShow ? GONE:VISIBLE);
                    cache.put(productColor.getId(),!isShow);
                    if(selectColorListener != null){
                        selectColorListener.onSelectColorListener(productColor,isShow?false:true);
                    }
                }break;
                case R.id.view_item3:{
                    ProductColor productColor = (ProductColor) v.getTag();
                    boolean isShow = cache.get(productColor.getId());
                    image_select3.setVisibility(isShow ? GONE:VISIBLE);
                    cache.put(productColor.getId(),!isShow);
                    if(selectColorListener != null){
                        selectColorListener.onSelectColorListener(productColor,isShow?false:true);
                    }
                }break;
                case R.id.view_item4:{
                    ProductColor productColor = (ProductColor) v.getTag();
                    boolean isShow = cache.get(productColor.getId());
                    image_select4.setVisibility(isShow ? GONE:VISIBLE);
                    cache.put(productColor.getId(),!isShow);
                    if(selectColorListener != null){
                        selectColorListener.onSelectColorListener(productColor,isShow?false:true);
                    }
                }break;
                case R.id.view_item5:{
                    ProductColor productColor = (ProductColor) v.getTag();
                    boolean isShow = cache.get(productColor.getId());
                    image_select5.setVisibility(isShow ? GONE:VISIBLE);
                    cache.put(productColor.getId(), !isShow);
                    if(selectColorListener != null){
                        selectColorListener.onSelectColorListener(productColor,isShow?false:true);
                    }
                }break;
                case R.id.view_item6:{
                    ProductColor productColor = (ProductColor) v.getTag();
                    boolean isShow = cache.get(productColor.getId());
                    image_select6.setVisibility(isShow ? GONE:VISIBLE);
                    cache.put(productColor.getId(),!isShow);
                    if(selectColorListener != null){
                        selectColorListener.onSelectColorListener(productColor,isShow?false:true);
                    }
                }break;
                case R.id.view_item7:{
                    ProductColor productColor = (ProductColor) v.getTag();
                    boolean isShow = cache.get(productColor.getId());
                    image_select7.setVisibility(isShow ? GONE:VISIBLE);
                    cache.put(productColor.getId(),!isShow);
                    if(selectColorListener != null){
                        selectColorListener.onSelectColorListener(productColor,isShow?false:true);
                    }
                }break;
                case R.id.view_item8:{
                    ProductColor productColor = (ProductColor) v.getTag();
                    boolean isShow = cache.get(productColor.getId());
                    image_select8.setVisibility(isShow ? GONE:VISIBLE);
                    cache.put(productColor.getId(),!isShow);
                    if(selectColorListener != null){
                        selectColorListener.onSelectColorListener(productColor,isShow?false:true);
                    }
                }break;
            }
        }
    };


    /**
     * Fills slots one to seven from the arguments in order; slot eight is not set by this method.
     * A null color makes its slot INVISIBLE, which hides it but keeps its space so later slots do
     * not shift. Every non-null color is reset to unselected, so calling this again clears earlier
     * selections for those colors.
     */
    public void setDataColors(ProductColor color1,ProductColor color2,ProductColor color3,ProductColor color4,
                             ProductColor color5,ProductColor color6,ProductColor color7){
        if(color1 == null){
            colorItem1.setVisibility(INVISIBLE);
        }else{
            initData(colorItem1,color1,image_color1,image_select1);
        }
        if(color2 == null){
            colorItem2.setVisibility(INVISIBLE);
        }else{
            initData(colorItem2,color2,image_color2,image_select2);
        }
        if(color3 == null){
            colorItem3.setVisibility(INVISIBLE);
        }else{
            initData(colorItem3,color3,image_color3,image_select3);
        }
        if(color4 == null){
            colorItem4.setVisibility(INVISIBLE);
        }else{
            initData(colorItem4,color4,image_color4,image_select4);
        }
        if(color5 == null){
            colorItem5.setVisibility(INVISIBLE);
        }else{
            initData(colorItem5,color5,image_color5,image_select5);
        }
        if(color6 == null){
            colorItem6.setVisibility(INVISIBLE);
        }else{
            initData(colorItem6,color6,image_color6,image_select6);
        }
        if(color7 == null){
            colorItem7.setVisibility(INVISIBLE);
        }else{
            initData(colorItem7,color7,image_color7,image_select7);
        }

    }

    /**
     * Shows the slot, starts the image load with default_product as the placeholder option, hides
     * the mark, and puts the color in both the tag and cache as false, so the first tap always
     * turns the mark on.
     */
    private void initData(View colorItem,ProductColor productColor,ImageView colorImage,ImageView imageSelect){
        colorItem.setVisibility(VISIBLE);
        UIL.display(productColor.getImageUrl(), colorImage, UIL.getOption(R.drawable.default_product));
        imageSelect.setVisibility(GONE);
        colorItem.setTag(productColor);
        cache.put(productColor.getId(),false);
    }

    /**
     * Called after each tap with the tapped color and whether it is now selected.
     */
    public interface SelectColorListener{
        void onSelectColorListener(ProductColor productColor,boolean isSelected);
    }

}
