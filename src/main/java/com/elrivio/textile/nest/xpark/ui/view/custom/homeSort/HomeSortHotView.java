/*
 * Shows one product sort as a banner plus five product slots and reports taps to a
 * HomeSortItemCallback, with a different slot order from the classic view. setHotData keeps the
 * sort, removes the listeners from all five slot containers, clears their contents, then fills
 * them: the first product always goes to slot five and products two to five go to slots one to
 * four. The click listener reverses that mapping at tap time, so slot five reads index 0 and slot
 * n reads index n for n from one to four. Slot five is sized by width, slots one to four by
 * height.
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
 * 热门版块
 */
public class HomeSortHotView extends LinearLayout {

    /**
     * The number one to five ties each picture, title, description and price to the container
     * R.id.view_hot_itemN; slot five holds the list's first product, not its fifth.
     */
    private ImageView image_hot_picture1,image_hot_picture2,image_hot_picture3,image_hot_picture4,image_hot_picture5,image_banner_hot;
    private TextView text_hot_title1,text_hot_title2,text_hot_title3,text_hot_title4,text_hot_title5;
    private TextView text_hot_des1,text_hot_des2,text_hot_des3,text_hot_des4,text_hot_des5;
    private TextView text_hot_price1,text_hot_price2,text_hot_price3,text_hot_price4,text_hot_price5;
    /**
     * Null until setCallback is called; each click branch checks it, so taps are dropped while it
     * is null.
     */
    private HomeSortItemCallback callback;
    /**
     * The last non-null sort passed to setHotData, read by the click listener when a tap arrives.
     */
    private ProductSort productSort;
    private LinearLayout view_hot_item2;
    /**
     * App.screen_width / 3 - 30 with integer division, read once per view, e.g. 720 gives 240 - 30
     * = 210.
     */
    private int width = (App.screen_width)/3 - 30;
    /**
     * Each constructor runs initUI so the child view fields are set before any data is bound.
     */
    public HomeSortHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public HomeSortHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }
    public HomeSortHotView(Context context) {
        super(context);
        initUI();
    }
    public void setCallback(HomeSortItemCallback callback) {
        this.callback = callback;
    }

    private void initUI(){
        // The layout is attached with this view as its root, so the findViewById calls below look
        // only inside this view's tree.
        inflate(getContext(),R.layout.view_home_hot_layout,this);
        image_banner_hot = (ImageView) findViewById(R.id.image_banner_hot);

        image_hot_picture1 = (ImageView) findViewById(R.id.image_hot_picture1);
        image_hot_picture2 = (ImageView) findViewById(R.id.image_hot_picture2);
        image_hot_picture3 = (ImageView) findViewById(R.id.image_hot_picture3);
        image_hot_picture4 = (ImageView) findViewById(R.id.image_hot_picture4);
        image_hot_picture5 = (ImageView) findViewById(R.id.image_hot_picture5);
        //标题
        text_hot_title1 = (TextView) findViewById(R.id.text_hot_title1);
        text_hot_title2 = (TextView) findViewById(R.id.text_hot_title2);
        text_hot_title3 = (TextView) findViewById(R.id.text_hot_title3);
        text_hot_title4 = (TextView) findViewById(R.id.text_hot_title4);
        text_hot_title5 = (TextView) findViewById(R.id.text_hot_title5);
        //描述
        text_hot_des1 = (TextView) findViewById(R.id.text_hot_des1);
        text_hot_des2 = (TextView) findViewById(R.id.text_hot_des2);
        text_hot_des3 = (TextView) findViewById(R.id.text_hot_des3);
        text_hot_des4 = (TextView) findViewById(R.id.text_hot_des4);
        text_hot_des5 = (TextView) findViewById(R.id.text_hot_des5);
        //价格
        text_hot_price1 = (TextView) findViewById(R.id.text_hot_price1);
        text_hot_price2 = (TextView) findViewById(R.id.text_hot_price2);
        text_hot_price3 = (TextView) findViewById(R.id.text_hot_price3);
        text_hot_price4 = (TextView) findViewById(R.id.text_hot_price4);
        text_hot_price5 = (TextView) findViewById(R.id.text_hot_price5);

        view_hot_item2 = (LinearLayout) findViewById(R.id.view_hot_item2);

    }
    /**
     * Null data is ignored and leaves the earlier binding shown. The banner and product list of a
     * non-null sort are read without null checks.
     */
    public void setHotData(ProductSort data){
        if(data!=null){
            this.productSort = data;
            // Only a banner with a non-empty image URL is clickable; otherwise any listener from
            // an earlier binding is removed.
            if(!TextUtils.isEmpty(productSort.getBanner().getImageUrl())){
                UIL.display(productSort.getBanner().getImageUrl(),image_banner_hot, UIL.getOption(R.drawable.default_banner_home));
                image_banner_hot.setOnClickListener(onClickListener);
            } else {
                image_banner_hot.setOnClickListener(null);
            }
            List<Product> productList = this.productSort.getProductList();
            // Listeners are removed from every slot container here, while clearItem below resets
            // only contents; both steps are needed so a slot left unfilled neither shows an old
            // product nor forwards a tap.
            int[] itemIds = {R.id.view_hot_item1, R.id.view_hot_item2, R.id.view_hot_item3, R.id.view_hot_item4, R.id.view_hot_item5};
            for (int itemId : itemIds) {
                findViewById(itemId).setOnClickListener(null);
            }
            clearItem(image_hot_picture1, text_hot_title1, text_hot_des1, text_hot_price1);
            clearItem(image_hot_picture2, text_hot_title2, text_hot_des2, text_hot_price2);
            clearItem(image_hot_picture3, text_hot_title3, text_hot_des3, text_hot_price3);
            clearItem(image_hot_picture4, text_hot_title4, text_hot_des4, text_hot_price4);
            clearItem(image_hot_picture5, text_hot_title5, text_hot_des5, text_hot_price5);
            // An empty list leaves all five slots blank and unclickable and skips the switch.
            if(!productList.isEmpty()) {
                int size = productList.size();
                findViewById(R.id.text_hot_more).setOnClickListener(onClickListener);
                // Sizes of five and above share the last case.
                switch (size) {
                    // With one product only slot five is filled; slots one to four stay blank and
                    // unclickable, so the listener never asks for an index the list lacks.
                    case 1://只有一个商品
                        findViewById(R.id.view_hot_item5).setOnClickListener(onClickListener);
                        setItemData2(image_hot_picture5, text_hot_title5, text_hot_des5, text_hot_price5, productList.get(0));
                        break;
                    case 2:
                        // With two products index 0 goes to slot five and index 1 to slot one,
                        // e.g. the list [A, B] shows A in slot five and B in slot one.
                        findViewById(R.id.view_hot_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item5).setOnClickListener(onClickListener);

                        setItemData2(image_hot_picture5, text_hot_title5, text_hot_des5, text_hot_price5, productList.get(0));
                        setItemData(image_hot_picture1, text_hot_title1, text_hot_des1, text_hot_price1, productList.get(1));
                        break;
                    case 3:
                        findViewById(R.id.view_hot_item5).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item2).setOnClickListener(onClickListener);

                        setItemData2(image_hot_picture5, text_hot_title5, text_hot_des5, text_hot_price5, productList.get(0));
                        setItemData(image_hot_picture1, text_hot_title1, text_hot_des1, text_hot_price1, productList.get(1));
                        setItemData(image_hot_picture2, text_hot_title2, text_hot_des2, text_hot_price2, productList.get(2));
                        break;
                    case 4:
                        findViewById(R.id.view_hot_item5).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item3).setOnClickListener(onClickListener);

                        setItemData2(image_hot_picture5, text_hot_title5, text_hot_des5, text_hot_price5, productList.get(0));
                        setItemData(image_hot_picture1, text_hot_title1, text_hot_des1, text_hot_price1, productList.get(1));
                        setItemData(image_hot_picture2, text_hot_title2, text_hot_des2, text_hot_price2, productList.get(2));
                        setItemData(image_hot_picture3, text_hot_title3, text_hot_des3, text_hot_price3, productList.get(3));
                        break;
                    // Five or more products fill the same five slots, so products past the fifth
                    // are never shown.
                    case 5:
                    case 6:
                    default:
                        findViewById(R.id.view_hot_item5).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item3).setOnClickListener(onClickListener);
                        findViewById(R.id.view_hot_item4).setOnClickListener(onClickListener);

                        setItemData2(image_hot_picture5, text_hot_title5, text_hot_des5, text_hot_price5, productList.get(0));
                        setItemData(image_hot_picture1, text_hot_title1, text_hot_des1, text_hot_price1, productList.get(1));
                        setItemData(image_hot_picture2, text_hot_title2, text_hot_des2, text_hot_price2, productList.get(2));
                        setItemData(image_hot_picture3, text_hot_title3, text_hot_des3, text_hot_price3, productList.get(3));
                        setItemData(image_hot_picture4, text_hot_title4, text_hot_des4, text_hot_price4, productList.get(4));
                        break;
                }
            }
        }
    }
    /**
     * Binds slots one to four: fills the texts, makes the picture's height equal width and loads
     * the first image with options from default_product_big. Here setItemData changes height and
     * setItemData2 changes width, the reverse of the classic view. The image list must hold at
     * least one entry.
     */
    private void setItemData(ImageView imageView, TextView title, TextView des, TextView price, Product product) {
        title.setText(product.getName());
        des.setText(product.getDes());
        price.setText(DataFactoryUtil.formatPrice(product.getPrice(), product.getSaleUnit()));
        setImageLayoutParms(imageView);
        UIL.display(product.getImageList().get(0).getImageUrl(), imageView, UIL.getOption(R.drawable.default_product_big));
    }
    /**
     * Binds slot five only, setting the picture's width to width and using options from
     * default_product_4.
     */
    private void setItemData2(ImageView imageView, TextView title, TextView des, TextView price, Product product) {
        title.setText(product.getName());
        des.setText(product.getDes());
        price.setText(DataFactoryUtil.formatPrice(product.getPrice(), product.getSaleUnit()));
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        imageView.setLayoutParams(params);
        UIL.display(product.getImageList().get(0).getImageUrl(), imageView, UIL.getOption(R.drawable.default_product_4));
    }
    /**
     * Empties one slot and restores the layout's default picture before it is bound again.
     */
    private void clearItem(ImageView imageView, TextView title, TextView des, TextView price) {
        // Cancelling any pending load first keeps an image from an earlier binding from replacing
        // the placeholder set next.
        UIL.getImageLoader().cancelDisplayTask(imageView);
        imageView.setImageResource(R.drawable.default_product_big);
        // Texts become empty strings here, where the classic view passes null; either way the
        // views show no text.
        title.setText("");
        des.setText("");
        price.setText("");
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
     * One listener serves the banner, the five slots and the more link, dispatching on view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_banner_hot:
                    // A banner tap sends a new Product with only the type SPECIMEN and the
                    // banner's id, plus the whole sort.
                    Product product = new Product();
                    product.setProductType(ProductType.SPECIMEN);
                    product.setId(productSort.getBanner().getId());
                    if (callback != null)
                        callback.onBannerClickListener(productSort, product);
                    break;
                // Slot five maps to index 0 and slot n to index n for n from one to four, matching
                // setHotData; a change to either mapping must be made in both.
                case R.id.view_hot_item5:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(0));
                    break;
                case R.id.view_hot_item1:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(1));
                    break;
                case R.id.view_hot_item2:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(2));
                    break;
                case R.id.view_hot_item3:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(3));
                    break;
                case R.id.view_hot_item4:
                    if (callback != null)
                        callback.onItemClickListener(productSort.getProductList().get(4));
                    break;
                // Forwards the whole kept sort rather than any single product.
                case R.id.text_hot_more:
                    if (callback != null)
                        callback.onMoreClickListener(productSort);
                    break;
            }
        }
    };
}
