/*
 * Shows one product section of the home page: a banner, up to six product cells each with a
 * picture, title, description and price, and a more link. setBigData keeps the ProductSort it is
 * given, fills the banner and the first cells from it, and attaches one shared click listener to
 * each part it fills. That listener maps the clicked view's id back to the banner, a product index
 * or the more link, and reports it through HomeSortItemCallback. Every constructor inflates the
 * layout and looks up the child views, so setBigData can be called on any instance.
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
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductSort;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

public class HomeSortBigView extends LinearLayout{

    /**
     * Set by setBigData and read by the click listener. It stays null until setBigData gets
     * non-null data, and no listener is attached before that point.
     */
    private ProductSort productSort;

    private ImageView image_banner_big;

    /**
     * Cell views are numbered 1 to 6, and cell n shows the product at index n-1 of the list, e.g.
     * cell 3 shows index 2.
     */
    private ImageView image_big_picture1;

    private ImageView image_big_picture2;

    private ImageView image_big_picture3;

    private ImageView image_big_picture4;

    private ImageView image_big_picture5;

    private ImageView image_big_picture6;

    private TextView text_big_title1;

    private TextView text_big_title2;

    private TextView text_big_title3;

    private TextView text_big_title4;

    private TextView text_big_title5;

    private TextView text_big_title6;

    private TextView text_big_des1;

    private TextView text_big_des2;

    private TextView text_big_des3;

    private TextView text_big_des4;

    private TextView text_big_des5;

    private TextView text_big_des6;

    private TextView text_big_price1;

    private TextView text_big_price2;

    private TextView text_big_price3;

    private TextView text_big_price4;

    private TextView text_big_price5;

    private TextView text_big_price6;

    /**
     * Optional. Each click branch checks it for null and does nothing when it is missing.
     */
    private HomeSortItemCallback callback;

    /**
     * Every constructor calls initUI, so the view is usable whether it is inflated from XML or
     * created in code.
     */
    public HomeSortBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public HomeSortBigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public HomeSortBigView(Context context) {
        super(context);
        initUI();
    }

    public void setCallback(HomeSortItemCallback callback) {
        this.callback = callback;
    }

    /**
     * One listener serves the banner, all six cells and the more link; the id of the clicked view
     * picks the branch.
     */
    private View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_banner_big: {
                    // The banner is reported as a new Product that carries only the banner's id,
                    // with the whole sort passed alongside it.
                    Product product = new Product();
                    product.setId(productSort.getBanner().getId());
                    if (callback != null) {
                        callback.onBannerClickListener(productSort,product);
                    }
                }
                break;
                case R.id.view_big_item1: {
                    // Each cell checks the list size before indexing. A cell that got its listener
                    // from an earlier, longer list then does nothing instead of reading past the
                    // current list, e.g. a click on cell 5 with a three-product list is ignored.
                    if (callback != null && productSort.getProductList().size() > 0) {
                        callback.onItemClickListener(productSort.getProductList().get(0));
                    }
                }
                break;
                case R.id.view_big_item2: {
                    if (callback != null && productSort.getProductList().size() > 1) {
                        callback.onItemClickListener(productSort.getProductList().get(1));
                    }
                }
                break;
                case R.id.view_big_item3: {
                    if (callback != null && productSort.getProductList().size() > 2) {
                        callback.onItemClickListener(productSort.getProductList().get(2));
                    }
                }
                break;
                case R.id.view_big_item4: {
                    if (callback != null && productSort.getProductList().size() > 3) {
                        callback.onItemClickListener(productSort.getProductList().get(3));
                    }
                }
                break;
                case R.id.view_big_item5: {
                    if (callback != null && productSort.getProductList().size() > 4) {
                        callback.onItemClickListener(productSort.getProductList().get(4));
                    }
                }
                break;
                case R.id.view_big_item6: {
                    if (callback != null && productSort.getProductList().size() > 5) {
                        callback.onItemClickListener(productSort.getProductList().get(5));
                    }
                }
                break;
                case R.id.text_big_more: {
                    if (callback != null) {
                        // Passes the whole sort rather than a single product.
                        callback.onMoreClickListener(productSort);
                    }
                }
                break;
            }
        }
    };

    private void initUI() {
        // Inflating with this as root makes the layout's views children of this view, so the
        // lookups below find them.
        inflate(getContext(), R.layout.view_home_big_layout, this);

        image_banner_big = (ImageView) findViewById(R.id.image_banner_big);

        image_big_picture1 = (ImageView) findViewById(R.id.image_big_picture1);
        image_big_picture2 = (ImageView) findViewById(R.id.image_big_picture2);
        image_big_picture3 = (ImageView) findViewById(R.id.image_big_picture3);
        image_big_picture4 = (ImageView) findViewById(R.id.image_big_picture4);
        image_big_picture5 = (ImageView) findViewById(R.id.image_big_picture5);
        image_big_picture6 = (ImageView) findViewById(R.id.image_big_picture6);

        text_big_title1 = (TextView) findViewById(R.id.text_big_title1);
        text_big_title2 = (TextView) findViewById(R.id.text_big_title2);
        text_big_title3 = (TextView) findViewById(R.id.text_big_title3);
        text_big_title4 = (TextView) findViewById(R.id.text_big_title4);
        text_big_title5 = (TextView) findViewById(R.id.text_big_title5);
        text_big_title6 = (TextView) findViewById(R.id.text_big_title6);

        text_big_des1 = (TextView) findViewById(R.id.text_big_des1);
        text_big_des2 = (TextView) findViewById(R.id.text_big_des2);
        text_big_des3 = (TextView) findViewById(R.id.text_big_des3);
        text_big_des4 = (TextView) findViewById(R.id.text_big_des4);
        text_big_des5 = (TextView) findViewById(R.id.text_big_des5);
        text_big_des6 = (TextView) findViewById(R.id.text_big_des6);

        text_big_price1 = (TextView) findViewById(R.id.text_big_price1);
        text_big_price2 = (TextView) findViewById(R.id.text_big_price2);
        text_big_price3 = (TextView) findViewById(R.id.text_big_price3);
        text_big_price4 = (TextView) findViewById(R.id.text_big_price4);
        text_big_price5 = (TextView) findViewById(R.id.text_big_price5);
        text_big_price6 = (TextView) findViewById(R.id.text_big_price6);
    }

    /**
     * Null data is ignored and the section keeps what it showed before. The banner and the cells
     * beyond the new list size are not reset here, so they keep their earlier content and
     * listeners.
     */
    public void setBigData(ProductSort data) {
        if (data != null) {
            this.productSort = data;

            // The banner only becomes clickable when it has an image URL. getBanner itself must
            // not return null.
            if (!TextUtils.isEmpty(productSort.getBanner().getImageUrl())) {
                // Loads the banner picture with default_banner_home passed as the option drawable.
                UIL.display(productSort.getBanner().getImageUrl(), image_banner_big, UIL.getOption(R.drawable.default_banner_home));
                image_banner_big.setOnClickListener(onClickListener);
            }

            // getProductList must not return null. An empty list skips every cell and leaves the
            // more link without a listener.
            List<Product> productList = productSort.getProductList();
            if (!productList.isEmpty()) {
                int size = productList.size();

                // The more link becomes clickable only when there is at least one product.
                findViewById(R.id.text_big_more).setOnClickListener(onClickListener);

                // Each case fills and enables exactly the first size cells, e.g. three products
                // fill cells 1 to 3 and leave 4 to 6 untouched. With seven or more products the
                // first six cells are filled, and "more" is still clickable.
                switch (size) {
                    // With one product only cell 1 is filled and enabled, and a click on it reads
                    // index 0.
                    case 1: {
                        findViewById(R.id.view_big_item1).setOnClickListener(onClickListener);
                        setItemData(image_big_picture1, text_big_title1, text_big_des1, text_big_price1, productList.get(0));
                    }
                    break;
                    case 2: {
                        findViewById(R.id.view_big_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item2).setOnClickListener(onClickListener);
                        setItemData(image_big_picture1, text_big_title1, text_big_des1, text_big_price1, productList.get(0));
                        setItemData(image_big_picture2, text_big_title2, text_big_des2, text_big_price2, productList.get(1));
                    }
                    break;
                    // For three products: cells 1 to 3 get the listener and products 0 to 2, and
                    // cells 4 to 6 are not touched.
                    case 3: {
                        findViewById(R.id.view_big_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item3).setOnClickListener(onClickListener);
                        setItemData(image_big_picture1, text_big_title1, text_big_des1, text_big_price1, productList.get(0));
                        setItemData(image_big_picture2, text_big_title2, text_big_des2, text_big_price2, productList.get(1));
                        setItemData(image_big_picture3, text_big_title3, text_big_des3, text_big_price3, productList.get(2));
                    }
                    break;
                    case 4: {
                        findViewById(R.id.view_big_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item3).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item4).setOnClickListener(onClickListener);
                        setItemData(image_big_picture1, text_big_title1, text_big_des1, text_big_price1, productList.get(0));
                        setItemData(image_big_picture2, text_big_title2, text_big_des2, text_big_price2, productList.get(1));
                        setItemData(image_big_picture3, text_big_title3, text_big_des3, text_big_price3, productList.get(2));
                        setItemData(image_big_picture4, text_big_title4, text_big_des4, text_big_price4, productList.get(3));
                    }
                    break;
                    case 5: {
                        findViewById(R.id.view_big_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item3).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item4).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item5).setOnClickListener(onClickListener);
                        setItemData(image_big_picture1, text_big_title1, text_big_des1, text_big_price1, productList.get(0));
                        setItemData(image_big_picture2, text_big_title2, text_big_des2, text_big_price2, productList.get(1));
                        setItemData(image_big_picture3, text_big_title3, text_big_des3, text_big_price3, productList.get(2));
                        setItemData(image_big_picture4, text_big_title4, text_big_des4, text_big_price4, productList.get(3));
                        setItemData(image_big_picture5, text_big_title5, text_big_des5, text_big_price5, productList.get(4));
                    }
                    break;
                    case 6:
                    default: {
                        findViewById(R.id.view_big_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item3).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item4).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item5).setOnClickListener(onClickListener);
                        findViewById(R.id.view_big_item6).setOnClickListener(onClickListener);
                        setItemData(image_big_picture1, text_big_title1, text_big_des1, text_big_price1, productList.get(0));
                        setItemData(image_big_picture2, text_big_title2, text_big_des2, text_big_price2, productList.get(1));
                        setItemData(image_big_picture3, text_big_title3, text_big_des3, text_big_price3, productList.get(2));
                        setItemData(image_big_picture4, text_big_title4, text_big_des4, text_big_price4, productList.get(3));
                        setItemData(image_big_picture5, text_big_title5, text_big_des5, text_big_price5, productList.get(4));
                        setItemData(image_big_picture6, text_big_title6, text_big_des6, text_big_price6, productList.get(5));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fills one cell with a product's name, description and formatted price. The product's image
     * list must have at least one entry.
     */
    private void setItemData(ImageView imageView, TextView title, TextView des, TextView price, Product product) {
        title.setText(product.getName());
        des.setText(product.getDes());
        // The price text is built by DataFactoryUtil from the price and the sale unit together.
        price.setText(DataFactoryUtil.formatPrice(product.getPrice(),product.getSaleUnit()));

        // The picture is resized before the image load starts, so the loaded image goes into the
        // square frame.
        setImageLayoutParms(imageView);
        // Only the first image of the product is shown, with default_product_big passed as the
        // option drawable.
        UIL.display(product.getImageList().get(0).getImageUrl(), imageView, UIL.getOption(R.drawable.default_product_big));
    }

    //修改图片的父布局
    private void setImageLayoutParms(ImageView imageView) {
        // Sets the height to the view's current width so the picture is square, e.g. a picture 300
        // px wide becomes 300 px tall. The width comes from the last layout pass, and the existing
        // params object is changed and set back so that the view applies the new height.
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        // 重新设置大小
        para.height = imageView.getWidth();
        // 设置
        imageView.setLayoutParams(para);
    }
}
