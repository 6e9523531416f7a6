/*
 * Shows one product line of an order confirmation as a self-inflating row. Each constructor
 * inflates the row layout and caches its child views in initUI, so setProductData can then be
 * called any number of times to fill them from a ShopCartProduct. Picture, price, inventory and
 * quantity come from the selected colour, while title, sale unit and description come from the
 * product. The product type picks the type label and decides whether a colour name is shown.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

// 确认订单Item
public class ConfirmOrderProductItem extends RelativeLayout {
    private ImageView image_picture;
    private TextView text_title, text_des, text_price, text_select_number, text_inventory, text_product_type, text_product_color;

    public ConfirmOrderProductItem(Context context) {
        super(context);
        initUI();
    }

    public ConfirmOrderProductItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ConfirmOrderProductItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Must run before setProductData, which writes to the views cached here; inflate attaches the
     * layout to this view, so findViewById searches inside it.
     */
    private void initUI() {
        inflate(getContext(), R.layout.view_order_confirm_product_item, this);
        image_picture = (ImageView) findViewById(R.id.image_picture);
        text_title = (TextView) findViewById(R.id.text_title);
        text_des = (TextView) findViewById(R.id.text_des);
        text_price = (TextView) findViewById(R.id.text_price);
        text_select_number = (TextView) findViewById(R.id.text_select_number);
        text_inventory = (TextView) findViewById(R.id.text_inventory);
        text_product_type = (TextView) findViewById(R.id.text_product_type);
        text_product_color = (TextView) findViewById(R.id.text_product_color);
    }

    public void setProductData(ShopCartProduct cartProduct) {
        // The image comes from the selected colour rather than the product, so rows for different
        // colours of one product show different pictures.
        UIL.display(cartProduct.getSelectColor().getImageUrl(), image_picture, UIL.getOption(R.drawable.default_product));
        text_title.setText(cartProduct.getProduct().getName());
        // The quantity is shown as "X " plus the count, so a count of 4 reads "X 4".
        text_select_number.setText("X " + cartProduct.getSelectColor().getSelectNumber());
        // Price and inventory are formatted with the product's sale unit, even though both numbers
        // come from the selected colour.
        text_price.setText(DataFactoryUtil.formatPrice(cartProduct.getSelectColor().getPrice(), cartProduct.getProduct().getSaleUnit()));
        text_inventory.setText(DataFactoryUtil.formatProductInventory(cartProduct.getSelectColor().getInventory(), cartProduct.getProduct().getSaleUnit()));
        // The three types without a colour line write an empty string, so colour text from an
        // earlier call on this row does not remain.
        switch (cartProduct.getProductType()) {
            case COLOUR:
                text_product_type.setText(R.string.product_type_color);
                text_product_color.setText("");
                break;
            case BOOK:
                text_product_type.setText(R.string.product_type_book);
                text_product_color.setText("");
                break;
            case GIFT:
                text_product_type.setText(R.string.product_type_gift);
                text_product_color.setText("");
                break;
            case CASHCOMMODITY:
                text_product_type.setText(R.string.product_type_cash);
                SpannableString ssColor = new SpannableString(cartProduct.getSelectColor().getName());
                // Only names longer than three characters get the span, which colours characters 0
                // to 2 with title_bar_background. A six-character name has its first three
                // characters coloured and the rest left unchanged, while a three-character name
                // stays plain.
                if (ssColor.length() > 3) {
                    ssColor.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.title_bar_background)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                text_product_color.setText(ssColor);
                break;
            case SPECIMEN:
                text_product_type.setText(R.string.product_type_specimen);
                // Same colouring as the cash-commodity case, applied to the selected colour's
                // name.
                SpannableString ssColorLine = new SpannableString(cartProduct.getSelectColor().getName());
                if (ssColorLine.length() > 3) {
                    ssColorLine.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.title_bar_background)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                text_product_color.setText(ssColorLine);
                break;
        }
        // An empty description clears text_des.
        if (!TextUtils.isEmpty(cartProduct.getProduct().getDes())) {
            text_des.setText(DataFactoryUtil.formatProductDes(cartProduct.getProduct().getDes()));
        } else {
            text_des.setText("");
        }
    }
}
