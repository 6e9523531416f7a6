/*
 * Shows one product sort as a banner image plus five product slots and reports taps on them to a
 * HomeSortItemCallback. Each setClassicData call keeps the sort, first clears all five slots, then
 * fills slots one to five from the product list in order, attaching click listeners only to filled
 * slots. The single click listener reads the kept sort at tap time and turns the tapped view's id
 * back into a list index, so slot n always stands for the product at index n-1. The first slot is
 * sized by width, the others by height, both from the same width value.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom.homeSort;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductSort;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

/**
 * A LinearLayout whose children all come from view_home_classic_layout; the view fields below are
 * usable only after initUI has run, which each constructor does.
 */
public class HomeSortClassicView extends LinearLayout {

    /**
     * The number one to five ties a slot's picture, title, description and price to the container
     * R.id.view_classic_itemN that takes its clicks.
     */
    private ImageView image_classic_picture1,image_classic_picture2,image_classic_picture3,image_classic_picture4,image_classic_picture5,image_banner_classic;
    private TextView text_classic_title1,text_classic_title2,text_classic_title3,text_classic_title4,text_classic_title5;
    private TextView text_classic_des1,text_classic_des2,text_classic_des3,text_classic_des4,text_classic_des5;
    private TextView text_classic_price1,text_classic_price2,text_classic_price3,text_classic_price4,text_classic_price5;
    /**
     * May stay null; every branch of the click listener checks it, so taps are dropped until
     * setCallback supplies one.
     */
    private HomeSortItemCallback callback;
    /**
     * The sort from the last non-null setClassicData call; the click listener reads its banner and
     * product list when a tap happens.
     */
    private ProductSort productSort;

    /**
     * Computed once per view from App.screen_width with integer division, e.g. a width of 1000
     * gives 333 - 30 = 303.
     */
    private int width = (App.screen_width)/3 - 30;

    /**
     * All three constructors end in initUI, so the child views are found whichever one is used.
     */
    public HomeSortClassicView(Context context) {
        super(context);
        initUI();
    }

    public HomeSortClassicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public HomeSortClassicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }
    /**
     * Can be called before or after setClassicData, since the callback is read only when a tap
     * arrives; passing null stops taps from being forwarded.
     */
    public void setCallback(HomeSortItemCallback callback) {
        this.callback = callback;
    }

    private void initUI(){
        // Passing this as the root attaches the inflated views as children of this view, so the
        // findViewById calls below search this view's own tree.
        inflate(getContext(),R.layout.view_home_classic_layout,this);
        image_banner_classic = (ImageView) findViewById(R.id.image_banner_classic);

        image_classic_picture1 = (ImageView) findViewById(R.id.image_classic_picture1);
        image_classic_picture2 = (ImageView) findViewById(R.id.image_classic_picture2);
        image_classic_picture3 = (ImageView) findViewById(R.id.image_classic_picture3);
        image_classic_picture4 = (ImageView) findViewById(R.id.image_classic_picture4);
        image_classic_picture5 = (ImageView) findViewById(R.id.image_classic_picture5);
        //标题
        text_classic_title1 = (TextView) findViewById(R.id.text_classic_title1);
        text_classic_title2 = (TextView) findViewById(R.id.text_classic_title2);
        text_classic_title3 = (TextView) findViewById(R.id.text_classic_title3);
        text_classic_title4 = (TextView) findViewById(R.id.text_classic_title4);
        text_classic_title5 = (TextView) findViewById(R.id.text_classic_title5);
        //描述
        text_classic_des1 = (TextView) findViewById(R.id.text_classic_des1);
        text_classic_des2 = (TextView) findViewById(R.id.text_classic_des2);
        text_classic_des3 = (TextView) findViewById(R.id.text_classic_des3);
        text_classic_des4 = (TextView) findViewById(R.id.text_classic_des4);
        text_classic_des5 = (TextView) findViewById(R.id.text_classic_des5);
        //价格
        text_classic_price1 = (TextView) findViewById(R.id.text_classic_price1);
        text_classic_price2 = (TextView) findViewById(R.id.text_classic_price2);
        text_classic_price3 = (TextView) findViewById(R.id.text_classic_price3);
        text_classic_price4 = (TextView) findViewById(R.id.text_classic_price4);
        text_classic_price5 = (TextView) findViewById(R.id.text_classic_price5);


    }
    /**
     * A null argument returns at once and leaves the previous binding, images and listeners in
     * place. The banner and product list of a non-null sort are read without null checks.
     */
    public void setClassicData(ProductSort data){
        if(data!=null){
            this.productSort = data;
            // The banner gets a listener only when it has an image URL; with an empty or null URL
            // any listener from an earlier binding is removed.
            if(!TextUtils.isEmpty(productSort.getBanner().getImageUrl())){
                UIL.display(productSort.getBanner().getImageUrl(),image_banner_classic, UIL.getOption(R.drawable.default_banner_home));
                image_banner_classic.setOnClickListener(onClickListener);
            } else {
                image_banner_classic.setOnClickListener(null);
            }
            List<Product> productList = this.productSort.getProductList();
            // Clearing all five slots first means a shorter list leaves nothing behind, e.g.
            // binding five products and then two leaves slots three to five blank and not
            // clickable.
            clearItem(R.id.view_classic_item1, image_classic_picture1, text_classic_title1, text_classic_des1, text_classic_price1);
            clearItem(R.id.view_classic_item2, image_classic_picture2, text_classic_title2, text_classic_des2, text_classic_price2);
            clearItem(R.id.view_classic_item3, image_classic_picture3, text_classic_title3, text_classic_des3, text_classic_price3);
            clearItem(R.id.view_classic_item4, image_classic_picture4, text_classic_title4, text_classic_des4, text_classic_price4);
            clearItem(R.id.view_classic_item5, image_classic_picture5, text_classic_title5, text_classic_des5, text_classic_price5);
            if(!productList.isEmpty()) {
                int size = productList.size();
                findViewById(R.id.text_classic_more).setOnClickListener(onClickListener);
                // Products fill the slots in list order. A list longer than five fills the five
                // slots like five products.
                switch (size) {
                    // Only filled slots get a listener, so with three products slots four and five
                    // stay unclickable and the click listener never asks for index 3 or 4 of a
                    // three-item list.
                    case 1://只有一个商品
                        findViewById(R.id.view_classic_item1).setOnClickListener(onClickListener);
                        setItemData(image_classic_picture1, text_classic_title1, text_classic_des1, text_classic_price1, productList.get(0));
                        break;
                    case 2:
                        findViewById(R.id.view_classic_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item2).setOnClickListener(onClickListener);

                        setItemData(image_classic_picture1, text_classic_title1, text_classic_des1, text_classic_price1, productList.get(0));
                        setItemData2(image_classic_picture2, text_classic_title2, text_classic_des2, text_classic_price2, productList.get(1));
                        break;
                    case 3:
                        findViewById(R.id.view_classic_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item3).setOnClickListener(onClickListener);

                        setItemData(image_classic_picture1, text_classic_title1, text_classic_des1, text_classic_price1, productList.get(0));
                        setItemData2(image_classic_picture2, text_classic_title2, text_classic_des2, text_classic_price2, productList.get(1));
                        setItemData2(image_classic_picture3, text_classic_title3, text_classic_des3, text_classic_price3, productList.get(2));
                        break;
                    case 4:
                        findViewById(R.id.view_classic_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item3).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item4).setOnClickListener(onClickListener);

                        setItemData(image_classic_picture1, text_classic_title1, text_classic_des1, text_classic_price1, productList.get(0));
                        setItemData2(image_classic_picture2, text_classic_title2, text_classic_des2, text_classic_price2, productList.get(1));
                        setItemData2(image_classic_picture3, text_classic_title3, text_classic_des3, text_classic_price3, productList.get(2));
                        setItemData2(image_classic_picture4, text_classic_title4, text_classic_des4, text_classic_price4, productList.get(3));
                        break;
                    case 5:
                    // Since the list is known to be non-empty, default is reached only by sizes
                    // above five.
                    default:
                        findViewById(R.id.view_classic_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item3).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item4).setOnClickListener(onClickListener);
                        findViewById(R.id.view_classic_item5).setOnClickListener(onClickListener);

                        setItemData(image_classic_picture1, text_classic_title1, text_classic_des1, text_classic_price1, productList.get(0));
                        setItemData2(image_classic_picture2, text_classic_title2, text_classic_des2, text_classic_price2, productList.get(1));
                        setItemData2(image_classic_picture3, text_classic_title3, text_classic_des3, text_classic_price3, productList.get(2));
                        setItemData2(image_classic_picture4, text_classic_title4, text_classic_des4, text_classic_price4, productList.get(3));
                        setItemData2(image_classic_picture5, text_classic_title5, text_classic_des5, text_classic_price5, productList.get(4));
                        break;
                }
            }
        }
    }

    /**
     * Empties one product slot, restores the layout's default picture and removes its click
     * listener.
     */
    private void clearItem(int itemId, ImageView imageView, TextView title, TextView des, TextView price) {
        // Removing the listener is what keeps a slot that stays empty from forwarding taps.
        findViewById(itemId).setOnClickListener(null);
        // Stopping any pending load for this view keeps an image requested by an earlier binding
        // from landing after the placeholder is set.
        UIL.getImageLoader().cancelDisplayTask(imageView);
        imageView.setImageResource(R.drawable.default_product_big);
        title.setText(null);
        des.setText(null);
        price.setText(null);
    }

    /**
     * Binds the first slot: fills its texts, sets the picture's width to width and loads the
     * product's first image with options from UIL.getOption for default_product_4. The image list
     * must hold at least one entry, since element 0 is read.
     */
    private void setItemData(ImageView imageView, TextView title, TextView des, TextView price, Product product) {
        title.setText(product.getName());
        des.setText(product.getDes());
        price.setText(DataFactoryUtil.formatPrice(product.getPrice(), product.getSaleUnit()));
        ViewGroup.LayoutParams para;
        // The layout params are changed in place and then set again, which makes the view lay
        // itself out with the new size.
        para = imageView.getLayoutParams();
        para.width = width;
        imageView.setLayoutParams(para);
        UIL.display(product.getImageList().get(0).getImageUrl(),imageView,UIL.getOption(R.drawable.default_product_4));
    }
    /**
     * Binds slots two to five like setItemData, except that the picture's height, not its width,
     * becomes width, and the options come from default_product_6.
     */
    private void setItemData2(ImageView imageView, TextView title, TextView des, TextView price, Product product) {
        title.setText(product.getName());
        des.setText(product.getDes());
        price.setText(DataFactoryUtil.formatPrice(product.getPrice(), product.getSaleUnit()));
        setImageLayoutParms(imageView);
        UIL.display(product.getImageList().get(0).getImageUrl(), imageView, UIL.getOption(R.drawable.default_product_6));
    }
    /**
     * 设置图片的布局属性，将高度设为统一的宽度值
     */
    private void setImageLayoutParms(ImageView imageView){
        ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
        para.height = width;
        imageView.setLayoutParams(para);
    }
    /**
     * One listener serves the banner, all five slot containers and the more link, telling them
     * apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_banner_classic:
                    // A banner tap sends a new Product carrying only the type SPECIMEN and the
                    // banner's id, together with the whole sort.
                    Product product = new Product();
                    product.setProductType(ProductType.SPECIMEN);
                    product.setId(productSort.getBanner().getId());
                    if (callback != null)
                        callback.onBannerClickListener(productSort, product);
                    break;
                // Slot n maps to index n-1, the same order setClassicData binds in, so changing
                // one mapping needs the same change in the other.
                case R.id.view_classic_item1:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(0));
                    break;
                case R.id.view_classic_item2:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(1));
                    break;
                case R.id.view_classic_item3:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(2));
                    break;
                case R.id.view_classic_item4:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(3));
                    break;
                case R.id.view_classic_item5:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(4));
                    break;
                case R.id.text_classic_more:
                    if (callback != null)
                        callback.onMoreClickListener(productSort);
                    break;
            }
        }
    };
}
