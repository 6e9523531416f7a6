/*
 * Backs a pop-up for choosing how many free colour cards to take. setData fills the header from a
 * Product and builds one ProductColor from its free colour data. The minus and plus controls then
 * change the count, which is held as text in text_num_pop. The buy-now and add-to-cart buttons
 * read that count back, store it in the ProductColor and pass both objects to the
 * FreeCardCallback, while the close icon only reports a cancel. setData must be called before
 * these clicks, since the listener reads currentProduct and productColor.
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
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

public class FreeCardDialogView extends RelativeLayout {
    private TextView text_name_pop, text_des_pop, text_num_pop, text_inventory, text_price;
    private ImageView image_thumbnail, image_cancel;
    private Product currentProduct;
    /**
     * Built afresh by each setData call and reused by both purchase buttons, so the callback gets
     * the same object each time with only its select number changed.
     */
    private ProductColor productColor;
    private FreeCardCallback callback;

    public FreeCardDialogView(Context context) {
        super(context);
        initUI();
    }

    public FreeCardDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public FreeCardDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public void setFreeCardCallback(FreeCardCallback fCallback) {
        this.callback = fCallback;
    }

    private void initUI() {
        inflate(getContext(), R.layout.view_add_free_card_popwindow, this);
        text_name_pop = (TextView) findViewById(R.id.text_name_pop);
        text_des_pop = (TextView) findViewById(R.id.text_des_pop);
        text_num_pop = (TextView) findViewById(R.id.text_num_pop);
        text_inventory = (TextView) findViewById(R.id.text_inventory);
        text_price = (TextView) findViewById(R.id.text_price);
        image_thumbnail = (ImageView) findViewById(R.id.image_thumbnail);
        image_cancel = (ImageView) findViewById(R.id.image_cancel);
        image_cancel.setOnClickListener(onClickListener);
        findViewById(R.id.text_reduce_pop).setOnClickListener(onClickListener);
        findViewById(R.id.text_add_pop).setOnClickListener(onClickListener);
        findViewById(R.id.button_add_shopcart).setOnClickListener(onClickListener);
        findViewById(R.id.button_buy_now).setOnClickListener(onClickListener);
    }

    public void setData(Product product) {
        this.currentProduct = product;
        // With no images, the loader is given an empty URL together with the UIL.optionsProduct
        // settings.
        if (currentProduct.getImageList().isEmpty()) {
            UIL.display("", image_thumbnail, UIL.optionsProduct);
        } else {
            UIL.display(currentProduct.getImageList().get(0).getImageUrl(), image_thumbnail, UIL.optionsProduct);
        }
        text_name_pop.setText(currentProduct.getName());
        text_des_pop.setText(DataFactoryUtil.formatProductDes(currentProduct.getDes()));
        // Price and inventory both come from the free colour data, and each is formatted with that
        // data's own sale unit.
        text_price.setText(DataFactoryUtil.formatPrice(currentProduct.getFreeColorData().getPrice(),
                currentProduct.getFreeColorData().getSaleUnit()));
        text_inventory.setText(DataFactoryUtil.formatProductInventory(currentProduct.getFreeColorData().getInventory(),
                currentProduct.getFreeColorData().getSaleUnit()));
        //设置所选色卡数据
        productColor = new ProductColor();
        // The image comes from the first entry of the colour list, so that list must not be empty.
        // Inventory and price are copied from the free colour data, and the select number is set
        // only when a purchase button is pressed.
        productColor.setImageUrl(currentProduct.getColorList().get(0).getImageUrl());
        productColor.setInventory(currentProduct.getFreeColorData().getInventory());
        productColor.setPrice(currentProduct.getFreeColorData().getPrice());
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_cancel:// 取消免费色卡套餐选择
                    if (callback != null) {
                        callback.onCancel();
                    }
                    break;
                case R.id.text_reduce_pop:// 选择免费色卡套餐时减少款数
                    // With zero free-colour inventory, both the minus and plus buttons only show a
                    // sold-out toast and leave the count untouched.
                    if (currentProduct.getFreeColorData().getInventory() == 0) {
                        ToastUtil.getInstance().showToast(App.getInstance().getResources().getString(R.string.product_sold_out));
                        return;
                    }
                    // The count text must parse as an int; it stops at 0, so 1 becomes 0 and 0
                    // stays 0.
                    int reduceNum = Integer.parseInt(text_num_pop.getText().toString().trim());
                    if (reduceNum != 0) {
                        reduceNum--;
                        text_num_pop.setText(reduceNum + "");
                    }
                    break;
                case R.id.text_add_pop:// 选择免费色卡套餐时增加款数
                    if (currentProduct.getFreeColorData().getInventory() == 0) {
                        ToastUtil.getInstance().showToast(App.getInstance().getResources().getString(R.string.product_sold_out));
                        return;
                    }
                    int addNum = Integer.parseInt(text_num_pop.getText().toString().trim());
                    // The equality check stops the count at MAX_PRODUCT_TYPE_COLOR_NUMBER with a
                    // toast, before the inventory check runs.
                    if (addNum == GlobalConstants.MAX_PRODUCT_TYPE_COLOR_NUMBER) {
                        ToastUtil.getInstance().showToast(R.string.dialog_free_color_limit);
                        return;
                    }
                    addNum++;
                    // The count may not exceed inventory: with inventory 3 and the text at 3,
                    // addNum becomes 4, the toast shows and 3 is written back.
                    if (addNum > currentProduct.getFreeColorData().getInventory()) {
                        ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                        addNum--;
                        text_num_pop.setText(addNum + "");
                    } else {
                        text_num_pop.setText(addNum + "");
                    }
                    break;
                case R.id.button_buy_now:// 立即购买
                    if (callback != null) {
                        // A count of 0 shows a toast instead of calling onBuyNow. Nothing at all
                        // happens when no callback is set.
                        int num = Integer.parseInt(text_num_pop.getText().toString().trim());
                        if (num > 0) {
                            // Writes the count into the shared productColor before handing it
                            // over.
                            productColor.setSelectNumber(num);
                            callback.onBuyNow(currentProduct, productColor);
                        } else {
                            ToastUtil.getInstance().showToast("请选择色卡数量");
                        }
                    }
                    break;
                case R.id.button_add_shopcart:// 添加到购物车
                    if (callback != null) {
                        int num = Integer.parseInt(text_num_pop.getText().toString().trim());
                        if (num > 0) {
                            productColor.setSelectNumber(num);
                            callback.onAddShopCart(currentProduct, productColor);
                        } else {
                            ToastUtil.getInstance().showToast("请选择色卡数量");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * onAddShopCart and onBuyNow both receive the product passed to setData and the ProductColor
     * built there.
     */
    public interface FreeCardCallback {
        void onCancel();

        void onAddShopCart(Product product, ProductColor productColor);

        void onBuyNow(Product product, ProductColor productColor);
    }
}
