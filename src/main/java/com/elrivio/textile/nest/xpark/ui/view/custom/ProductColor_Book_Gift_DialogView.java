/*
 * Presents a purchase dialog tailored to BOOK, GIFT and COLOUR products. setData fills the
 * thumbnail, name, unit and description, plus the stock and price of the first colour, then
 * chooses which tip lines to show by type. The plus and minus controls step a quantity held as
 * text in text_num_pop. That quantity is kept between 0 and the product's inventory and, for
 * COLOUR, capped at GlobalConstants.MAX_PRODUCT_TYPE_COLOR_NUMBER. Confirm stores it on the chosen
 * ProductColor and hands both to the Callback, while the close icon calls onCancel; setData must
 * run before any click, since the click handler reads currentProduct and productColor.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

public class ProductColor_Book_Gift_DialogView extends RelativeLayout {
    private Product currentProduct;
    /**
     * The colour the dialog sells: the product's first colour, or a new ProductColor when the
     * product has none; confirm writes the chosen count into it.
     */
    private ProductColor productColor;

    private TextView text_name_pop;
    private TextView text_des_pop;
    private TextView text_num_pop;
    private TextView text_price;
    private TextView text_buy_tip;
    private TextView text_vip_tip;
    private TextView text_limit;
    private ImageView image_thumbnail;
    private ImageView image_cancel;
    private TextView text_inventory;
    private TextView text_unit;

    public ProductColor_Book_Gift_DialogView(Context context) {
        super(context);
        initUI();
    }

    public ProductColor_Book_Gift_DialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ProductColor_Book_Gift_DialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public interface Callback {
        void onCancel();

        void onConfirm(Product product, ProductColor productColor);
    }

    /**
     * May stay null, in which case cancel and confirm do nothing.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void initUI() {
        inflate(getContext(), R.layout.view_add_color_book_gift_popwindow, this);
        text_name_pop = (TextView) findViewById(R.id.text_name_pop);
        text_des_pop = (TextView) findViewById(R.id.text_des_pop);
        text_num_pop = (TextView) findViewById(R.id.text_num_pop);
        text_price = (TextView) findViewById(R.id.text_price);
        text_buy_tip = (TextView) findViewById(R.id.text_buy_tip);
        text_vip_tip = (TextView) findViewById(R.id.text_vip_tip);
        text_limit = (TextView) findViewById(R.id.text_limit);
        text_inventory = (TextView) findViewById(R.id.text_inventory);
        text_unit = (TextView) findViewById(R.id.text_unit);
        image_thumbnail = (ImageView) findViewById(R.id.image_thumbnail);
        image_cancel = (ImageView) findViewById(R.id.image_cancel);
        // All four controls share one listener that dispatches on the clicked view's id.
        image_cancel.setOnClickListener(onClickListener);
        findViewById(R.id.text_reduce_pop).setOnClickListener(onClickListener);
        findViewById(R.id.text_add_pop).setOnClickListener(onClickListener);
        findViewById(R.id.button_confirm).setOnClickListener(onClickListener);
    }

    public void setData(Product product) {
        this.currentProduct = product;
        List<Banner> bannerList = currentProduct.getImageList();
        // With no images the loader is still called, with an empty URI, instead of reading index 0
        // of an empty list.
        if (bannerList.isEmpty()) {
            UIL.display("", image_thumbnail, UIL.optionsProduct);
        } else {
            UIL.display(currentProduct.getImageList().get(0).getImageUrl(), image_thumbnail, UIL.optionsProduct);
        }
        text_name_pop.setText(currentProduct.getName());
        text_unit.setText(currentProduct.getSaleUnit());
        text_des_pop.setText(DataFactoryUtil.formatProductDes(currentProduct.getDes()));
        // Only the first colour is used; an empty colour list yields a fresh ProductColor, so the
        // inventory, price and confirm code below still has an object to work on.
        productColor = currentProduct.getColorList().isEmpty() ? new ProductColor() : currentProduct.getColorList().get(0);
        text_inventory.setText(DataFactoryUtil.formatProductInventory(productColor.getInventory(), currentProduct.getSaleUnit()));
        text_price.setText(DataFactoryUtil.formatPrice(productColor.getPrice(), currentProduct.getSaleUnit()));
        // Product types other than these three leave the tip views as they were, either from the
        // layout or from a previous setData call.
        switch (product.getProductType()) {
            case BOOK:
                text_limit.setVisibility(GONE);
                text_buy_tip.setVisibility(GONE);
                text_vip_tip.setText(R.string.free_for_gold_book);
                text_vip_tip.setVisibility(VISIBLE);
                break;

            case GIFT:
                text_limit.setVisibility(GONE);
                text_buy_tip.setVisibility(GONE);
                text_vip_tip.setText(R.string.free_for_vip_gift);
                text_vip_tip.setVisibility(VISIBLE);
                break;

            case COLOUR:
                text_limit.setVisibility(VISIBLE);
                text_buy_tip.setVisibility(VISIBLE);
                text_limit.setText(R.string.dialog_free_color_limit);
                text_buy_tip.setText(R.string.dialog_free_color_tip);
                text_vip_tip.setVisibility(GONE);
                break;

        }
    }

    /**
     * Although declared after the constructors, this field is initialised before their bodies run,
     * so initUI attaches a non-null listener.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_cancel:
                    if (callback != null) callback.onCancel();
                    break;

                case R.id.text_reduce_pop:

                    // The sold-out check reads the product's inventory, not the selected colour's.
                    if (currentProduct.getInventory() == 0) {
                        String str = App.getInstance().getResources().getString(R.string.product_sold_out);
                        ToastUtil.getInstance().showToast(str);
                        return;
                    }

                    // Assumes text_num_pop holds a decimal integer; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    int number = Integer.parseInt(text_num_pop.getText().toString().trim());
                    // Floor at zero: when 0 is shown, the displayed value stays 0.
                    if (number == 0) {
                        return;
                    }
                    number--;
                    text_num_pop.setText(number + "");
                    break;

                case R.id.text_add_pop:

                    if (currentProduct.getInventory() == 0) {
                        String str = App.getInstance().getResources().getString(R.string.product_sold_out);
                        ToastUtil.getInstance().showToast(str);
                    } else {
                        // number is the local declared in the reduce case; switch cases share one
                        // scope, and it is assigned here before any use.
                        number = Integer.parseInt(text_num_pop.getText().toString().trim());

                        // Free colour samples are limited to 3
                        if (currentProduct.getProductType() == ProductType.COLOUR && number == GlobalConstants.MAX_PRODUCT_TYPE_COLOR_NUMBER) {
                            // At the colour cap the toast shows and the count is left as it was,
                            // without incrementing.
                            ToastUtil.getInstance().showToast(R.string.dialog_free_color_limit);
                            return;
                        }
                        // Increment first, then compare. With inventory 5 and 5 shown, number
                        // becomes 6, which exceeds 5, so the toast shows and 5 is written back.
                        number++;
                        if (number > currentProduct.getInventory()) {
                            ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                            number--;
                            text_num_pop.setText(number + "");
                            return;
                        }
                        text_num_pop.setText(number + "");
                    }
                    break;

                case R.id.button_confirm:
                    // Without a callback, confirm does nothing at all, not even the count check.
                    if (callback != null) {
                        int num = Integer.parseInt(text_num_pop.getText().toString().trim());
                        // A zero count gets a toast instead, so onConfirm only ever receives a
                        // positive count.
                        if (num > 0) {
                            productColor.setSelectNumber(num);
                            callback.onConfirm(currentProduct, productColor);
                        } else {
                            ToastUtil.getInstance().showToast("请选择数量");
                        }
                    }
                    break;
            }
        }
    };
}
