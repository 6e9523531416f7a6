/*
 * Fills one home-screen product category block: a banner image, up to six product cards with
 * picture, name, description and price, and a "more" view. Each constructor inflates the layout
 * and caches its child views. setNewData then stores the ProductSort, loads images through UIL and
 * wires click listeners only for the cards it fills. One shared OnClickListener maps the clicked
 * view's id back to the stored ProductSort and forwards banner, card and "more" clicks to the
 * HomeSortItemCallback given to setCallback. setNewData must run before any click reaches that
 * listener, since it is the only place listeners are attached and productSort is set.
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
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

public class HomeSortNewView extends LinearLayout {
    /**
     * Banner image plus the six card pictures; suffix k matches layout slot k and list index k-1.
     */
    private ImageView image_banner_new;
    private ImageView image_new_picture1;
    private ImageView image_new_picture2;
    private ImageView image_new_picture3;
    private ImageView image_new_picture4;
    private ImageView image_new_picture5;
    private ImageView image_new_picture6;

    /**
     * Card titles, bound to Product.getName() by setItemData.
     */
    private TextView text_new_title1;
    private TextView text_new_title2;
    private TextView text_new_title3;
    private TextView text_new_title4;
    private TextView text_new_title5;
    private TextView text_new_title6;

    /**
     * Card descriptions, bound to Product.getDes().
     */
    private TextView text_new_des1;
    private TextView text_new_des2;
    private TextView text_new_des3;
    private TextView text_new_des4;
    private TextView text_new_des5;
    private TextView text_new_des6;

    /**
     * Card prices, filled with text built by DataFactoryUtil.formatPrice.
     */
    private TextView text_new_price1;
    private TextView text_new_price2;
    private TextView text_new_price3;
    private TextView text_new_price4;
    private TextView text_new_price5;
    private TextView text_new_price6;

    /**
     * Last non-null data passed to setNewData; onClick reads the banner and product list from it
     * at click time, so it must still match the listeners wired by the most recent call.
     */
    private ProductSort productSort;
    /**
     * May stay null; every branch in onClick checks it first, so clicks before setCallback are
     * ignored.
     */
    private HomeSortItemCallback callback;

    /**
     * All three constructors end in initUI, so the view fields are bound whether the view is built
     * in code or inflated from XML.
     */
    public HomeSortNewView(Context context) {
        super(context);
        initUI();
    }

    public HomeSortNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public HomeSortNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    /**
     * Only stores the reference; it can be set before or after setNewData because onClick reads
     * the field when a click happens.
     */
    public void setCallback(HomeSortItemCallback callback) {
        this.callback = callback;
    }

    private void initUI() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls below, which search this view's subtree, can find
        // them; they must come after this line.
        View.inflate(getContext(), R.layout.view_home_new_layout, this);
        image_banner_new = (ImageView) findViewById(R.id.image_banner_new);

        image_new_picture1 = (ImageView) findViewById(R.id.image_new_picture1);
        image_new_picture2 = (ImageView) findViewById(R.id.image_new_picture2);
        image_new_picture3 = (ImageView) findViewById(R.id.image_new_picture3);
        image_new_picture4 = (ImageView) findViewById(R.id.image_new_picture4);
        image_new_picture5 = (ImageView) findViewById(R.id.image_new_picture5);
        image_new_picture6 = (ImageView) findViewById(R.id.image_new_picture6);

        text_new_title1 = (TextView) findViewById(R.id.text_new_title1);
        text_new_title2 = (TextView) findViewById(R.id.text_new_title2);
        text_new_title3 = (TextView) findViewById(R.id.text_new_title3);
        text_new_title4 = (TextView) findViewById(R.id.text_new_title4);
        text_new_title5 = (TextView) findViewById(R.id.text_new_title5);
        text_new_title6 = (TextView) findViewById(R.id.text_new_title6);

        text_new_des1 = (TextView) findViewById(R.id.text_new_des1);
        text_new_des2 = (TextView) findViewById(R.id.text_new_des2);
        text_new_des3 = (TextView) findViewById(R.id.text_new_des3);
        text_new_des4 = (TextView) findViewById(R.id.text_new_des4);
        text_new_des5 = (TextView) findViewById(R.id.text_new_des5);
        text_new_des6 = (TextView) findViewById(R.id.text_new_des6);

        text_new_price1 = (TextView) findViewById(R.id.text_new_price1);
        text_new_price2 = (TextView) findViewById(R.id.text_new_price2);
        text_new_price3 = (TextView) findViewById(R.id.text_new_price3);
        text_new_price4 = (TextView) findViewById(R.id.text_new_price4);
        text_new_price5 = (TextView) findViewById(R.id.text_new_price5);
        text_new_price6 = (TextView) findViewById(R.id.text_new_price6);
    }

    /**
     * Null data is ignored, and any earlier productSort is kept. getBanner() and
     * getProductList() must both be non-null, because they are dereferenced before any check.
     */
    public void setNewData(ProductSort data) {
        if (data != null) {
            this.productSort = data;
            // With a null or empty banner URL, no image is loaded and no banner listener is
            // attached in this call.
            if (!TextUtils.isEmpty(productSort.getBanner().getImageUrl())) {
                UIL.display(productSort.getBanner().getImageUrl(), image_banner_new, UIL.getOption(R.drawable.default_banner_home));
                image_banner_new.setOnClickListener(onClickListener);
            }
            List<Product> productList = productSort.getProductList();
            // All six card containers are reset to no listener before the size-based switch
            // re-attaches them.
            for (int id : new int[]{R.id.view_new_item1, R.id.view_new_item2, R.id.view_new_item3, R.id.view_new_item4, R.id.view_new_item5, R.id.view_new_item6}) {
                findViewById(id).setOnClickListener(null);
            }
            if (!productList.isEmpty()) {
                // Slot listeners from an earlier call are cleared above, so a later call with
                // fewer products leaves the higher slots unwired.
                findViewById(R.id.text_new_more).setOnClickListener(onClickListener);
                // Example: a list of 3 gives Math.min(3, 6) = 3, so case 3 wires containers 1 to 3
                // and fills them from indices 0 to 2; a list of 9 gives 6 and uses indices 0 to 5.
                int size = productList.size();
                // Slot k is filled from list index k-1, and only slots 1..size get a listener.
                // onClick depends on this to keep its fixed indices in range. A list with more
                // than six products binds the first six slots.
                switch (Math.min(size, 6)) {
                    // The cases do not fall through, so each one repeats the listener and data
                    // calls for every lower slot.
                    case 1:
                        findViewById(R.id.view_new_item1).setOnClickListener(onClickListener);
                        setItemData(image_new_picture1, text_new_title1, text_new_des1, text_new_price1, productList.get(0));
                        break;
                    case 2:
                        findViewById(R.id.view_new_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item2).setOnClickListener(onClickListener);
                        setItemData(image_new_picture1, text_new_title1, text_new_des1, text_new_price1, productList.get(0));
                        setItemData(image_new_picture2, text_new_title2, text_new_des2, text_new_price2, productList.get(1));
                        break;
                    case 3:
                        findViewById(R.id.view_new_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item3).setOnClickListener(onClickListener);
                        setItemData(image_new_picture1, text_new_title1, text_new_des1, text_new_price1, productList.get(0));
                        setItemData(image_new_picture2, text_new_title2, text_new_des2, text_new_price2, productList.get(1));
                        setItemData(image_new_picture3, text_new_title3, text_new_des3, text_new_price3, productList.get(2));
                        break;
                    case 4:
                        findViewById(R.id.view_new_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item3).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item4).setOnClickListener(onClickListener);
                        setItemData(image_new_picture1, text_new_title1, text_new_des1, text_new_price1, productList.get(0));
                        setItemData(image_new_picture2, text_new_title2, text_new_des2, text_new_price2, productList.get(1));
                        setItemData(image_new_picture3, text_new_title3, text_new_des3, text_new_price3, productList.get(2));
                        setItemData(image_new_picture4, text_new_title4, text_new_des4, text_new_price4, productList.get(3));
                        break;
                    case 5:
                        findViewById(R.id.view_new_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item3).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item4).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item5).setOnClickListener(onClickListener);
                        setItemData(image_new_picture1, text_new_title1, text_new_des1, text_new_price1, productList.get(0));
                        setItemData(image_new_picture2, text_new_title2, text_new_des2, text_new_price2, productList.get(1));
                        setItemData(image_new_picture3, text_new_title3, text_new_des3, text_new_price3, productList.get(2));
                        setItemData(image_new_picture4, text_new_title4, text_new_des4, text_new_price4, productList.get(3));
                        setItemData(image_new_picture5, text_new_title5, text_new_des5, text_new_price5, productList.get(4));
                        break;
                    case 6:
                        //六张图片
                        findViewById(R.id.view_new_item1).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item2).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item3).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item4).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item5).setOnClickListener(onClickListener);
                        findViewById(R.id.view_new_item6).setOnClickListener(onClickListener);
                        setItemData(image_new_picture1, text_new_title1, text_new_des1, text_new_price1, productList.get(0));
                        setItemData(image_new_picture2, text_new_title2, text_new_des2, text_new_price2, productList.get(1));
                        setItemData(image_new_picture3, text_new_title3, text_new_des3, text_new_price3, productList.get(2));
                        setItemData(image_new_picture4, text_new_title4, text_new_des4, text_new_price4, productList.get(3));
                        setItemData(image_new_picture5, text_new_title5, text_new_des5, text_new_price5, productList.get(4));
                        setItemData(image_new_picture6, text_new_title6, text_new_des6, text_new_price6, productList.get(5));
                        break;
                    // Not reached: the isEmpty check makes size at least 1, and Math.min caps it
                    // at 6.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Requires a non-null product whose image list has at least one entry, because the first
     * image's URL is read without a check.
     */
    private void setItemData(ImageView imageView, TextView title, TextView des, TextView price, Product mProduct){
        title.setText(mProduct.getName());
        des.setText(mProduct.getDes());
        // Price and sale unit are passed together so DataFactoryUtil produces the whole displayed
        // string.
        price.setText(DataFactoryUtil.formatPrice(mProduct.getPrice() ,mProduct.getSaleUnit()));
        // The box is resized before the image load starts, so UIL draws into the final square
        // size.
        setImageLayoutParms(imageView);
        UIL.display(mProduct.getImageList().get(0).getImageUrl(), imageView, UIL.getOption(R.drawable.default_product_big));
    }

    /**
     * Makes the image square by setting its height to its current width. Before the first layout
     * pass getWidth() returns 0, which gives a height of 0.
     */
    private void setImageLayoutParms(ImageView image){
        ViewGroup.LayoutParams para;
        para = image.getLayoutParams();
        para.height = image.getWidth();
        image.setLayoutParams(para);
    }

    /**
     * One listener instance serves the banner, the six card containers and the "more" view, and
     * the view id chooses the branch.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids with no matching case fall out of the switch and do nothing.
            switch (v.getId()){
                case R.id.image_banner_new:
                    // The banner has no Product of its own, so a new one is built that carries
                    // only the banner id and the SPECIMEN type, and it is passed along with the
                    // whole ProductSort.
                    Product mproduct = new Product();
                    mproduct.setProductType(ProductType.SPECIMEN);
                    mproduct.setId(productSort.getBanner().getId());
                    if (callback != null){
                        callback.onBannerClickListener(productSort, mproduct);
                    }
                    break;
                // The fixed index k-1 is in range because container k only gets this listener when
                // the list in the same productSort had at least k items.
                case R.id.view_new_item1:
                    if (callback != null){
                        callback.onItemClickListener(productSort.getProductList().get(0));
                    }
                    break;
                case R.id.view_new_item2:
                    if (callback != null){
                        callback.onItemClickListener(productSort.getProductList().get(1));
                    }
                    break;
                case R.id.view_new_item3:
                    if (callback != null){
                        callback.onItemClickListener(productSort.getProductList().get(2));
                    }
                    break;
                case R.id.view_new_item4:
                    if (callback != null){
                        callback.onItemClickListener(productSort.getProductList().get(3));
                    }
                    break;
                case R.id.view_new_item5:
                    if (callback != null){
                        callback.onItemClickListener(productSort.getProductList().get(4));
                    }
                    break;
                case R.id.view_new_item6:
                    if (callback != null){
                        callback.onItemClickListener(productSort.getProductList().get(5));
                    }
                    break;
                // This listener is only attached when the product list is non-empty; it passes the
                // whole ProductSort to the callback, not a single product.
                case R.id.text_new_more:
                    if (callback != null){
                        callback.onMoreClickListener(productSort);
                    }
                    break;
            }
        }
    };
}
