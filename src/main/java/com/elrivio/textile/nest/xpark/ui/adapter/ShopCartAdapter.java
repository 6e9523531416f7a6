/*
 * Fills a list of shopping-cart rows from ShopCartProduct entries, reusing row views through a
 * ViewHolder stored as each view's tag. Each row shows name, unit, description, type label,
 * selected colour, price, inventory and quantity. The user can change the quantity with add and
 * reduce buttons or a number dialog, and can tick the row. Each quantity change is written back to
 * the selected colour's select number and reported, like tick changes, to an optional
 * ShopCartItemCallback. Tick state is not kept here: it is read from a static map on either the
 * cart fragment or the cart activity, chosen by the init type passed to the constructor.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.ui.activity.fragment.ShopCartFragment;
import com.elrivio.textile.nest.xpark.ui.activity.order.ShopCartActivity;
import com.elrivio.textile.nest.xpark.ui.view.custom.EditInputNumberDialogView;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter {

    private Context context;
    private List<ShopCartProduct> list;

    private ShopCartItemCallback callback;

    /**
     * Chooses which static checked-state map getView reads: INIT_TYPE_HOME reads the fragment's
     * map, INIT_TYPE_CHILD the activity's, and any other value leaves every row unticked.
     */
    private int initType = INIT_TYPE_HOME;

    public static final int INIT_TYPE_HOME = 1;
    public static final int INIT_TYPE_CHILD = 2;

    /**
     * Stores the given list itself rather than a copy, so later changes to it appear once the list
     * view redraws; Type should be one of the INIT_TYPE constants.
     */
    public ShopCartAdapter(Context context, List<ShopCartProduct> list, int Type) {
        this.context = context;
        this.list = list;
        this.initType = Type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The callback is optional; every handler checks it for null, so rows still update their own
     * quantity without one.
     */
    public void setOnItemCallbackListener(ShopCartItemCallback callbackListener) {
        this.callback = callbackListener;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row and holder are built only when no recycled view is passed in; otherwise the
        // cached holder is reused, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_shopcart_item, null);
            viewHolder = new ViewHolder();
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);
            viewHolder.image_product = (ImageView) convertView.findViewById(R.id.image_product);
            viewHolder.text_product_name = (TextView) convertView.findViewById(R.id.text_product_name);
            viewHolder.text_product_des = (TextView) convertView.findViewById(R.id.text_product_des);

            viewHolder.text_product_color = (TextView) convertView.findViewById(R.id.text_product_color);

            viewHolder.text_product_price = (TextView) convertView.findViewById(R.id.text_product_price);
            viewHolder.text_cart_add = (TextView) convertView.findViewById(R.id.text_cart_add);
            viewHolder.text_cart_num = (TextView) convertView.findViewById(R.id.text_cart_num);
            viewHolder.text_cart_reduce = (TextView) convertView.findViewById(R.id.text_cart_reduce);
            viewHolder.text_product_inventory = (TextView) convertView.findViewById(R.id.text_product_inventory);
            viewHolder.text_unit = (TextView) convertView.findViewById(R.id.text_unit);
            viewHolder.text_product_type = (TextView) convertView.findViewById(R.id.text_product_type);

            viewHolder.view_number_layout = (LinearLayout) convertView.findViewById(R.id.view_number_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ShopCartProduct cartProduct = list.get(position);
        viewHolder.text_product_name.setText(cartProduct.getProduct().getName());
        viewHolder.text_unit.setText(cartProduct.getProduct().getSaleUnit());
        viewHolder.text_product_des.setText(DataFactoryUtil.formatProductDes(cartProduct.getProduct().getDes()));
        // Only cash-commodity and specimen rows show a selected colour name; the other types clear
        // the colour text so a recycled row keeps none from an earlier item.
        switch (cartProduct.getProductType()) {
            case COLOUR:
                viewHolder.text_product_type.setText(R.string.product_type_color);
                viewHolder.text_product_color.setText("");
                break;
            case BOOK:
                viewHolder.text_product_type.setText(R.string.product_type_book);
                viewHolder.text_product_color.setText("");
                break;
            case GIFT:
                viewHolder.text_product_type.setText(R.string.product_type_gift);
                viewHolder.text_product_color.setText("");
                break;
            case CASHCOMMODITY:
                viewHolder.text_product_type.setText(R.string.product_type_cash);

                // Tints the first three characters of the colour name with the title bar colour
                // when the name is longer than three; a seven-character name gets characters 0 to
                // 2 tinted, while a three-character name stays plain.
                SpannableString ssColor = new SpannableString(cartProduct.getSelectColor().getName());
                if (ssColor.length() > 3) {
                    ssColor.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.title_bar_background)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.text_product_color.setText(ssColor);
                break;
            case SPECIMEN:
                viewHolder.text_product_type.setText(R.string.product_type_specimen);
                SpannableString ssColor_specimen = new SpannableString(cartProduct.getSelectColor().getName());
                if (ssColor_specimen.length() > 3) {
                    ssColor_specimen.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.title_bar_background)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                viewHolder.text_product_color.setText(ssColor_specimen);
                break;
            default:
                viewHolder.text_product_type.setText("");
                viewHolder.text_product_color.setText("");
                break;
        }

        viewHolder.text_product_price.setText(DataFactoryUtil.formatPrice(cartProduct.getSelectColor().getPrice(), cartProduct.getProduct().getSaleUnit()));

        viewHolder.text_product_inventory.setText(cartProduct.getSelectColor().getInventory() + cartProduct.getProduct().getSaleUnit());

        viewHolder.text_cart_num.setText(cartProduct.getSelectColor().getSelectNumber() + "");

        UIL.display(cartProduct.getSelectColor().getImageUrl(), viewHolder.image_product, UIL.getOption(R.drawable.default_product));


        // Reduce is enabled only above the product's start amount; with start amount 10, a
        // quantity of 10 disables it and 11 enables it.
        if (cartProduct.getSelectColor().getSelectNumber() > cartProduct.getProduct().getStartAmount()) {
            viewHolder.text_cart_reduce.setEnabled(true);
        } else {
            viewHolder.text_cart_reduce.setEnabled(false);
        }

        // Clearing the listener before setChecked stops the recycled row's previous listener from
        // reporting the state being restored here as a user tick.
        viewHolder.check.setOnCheckedChangeListener(null);
        // Boolean rather than boolean because the map may hold no entry for this product id; a
        // missing entry counts as unticked.
        Boolean isChecked = null;
        switch (initType) {
            case ShopCartAdapter.INIT_TYPE_HOME:
                isChecked = ShopCartFragment.cartCheckedMap.get(cartProduct.getId() + "");
                break;
            case ShopCartAdapter.INIT_TYPE_CHILD:
                isChecked = ShopCartActivity.cartCheckedMap.get(cartProduct.getId() + "");
                break;
        }

        if (isChecked != null && isChecked) {
            viewHolder.check.setChecked(true);
        } else {
            viewHolder.check.setChecked(false);
        }
        viewHolder.text_cart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed quantity, not the model, is read as the current count, so the
                // quantity text must always hold a plain integer.
                int num = Integer.valueOf(viewHolder.text_cart_num.getText().toString().trim());

                // Colour-sample products stop at a global maximum, tested by equality because add
                // only steps by one; otherwise inventory limits the count, so with inventory 6 a
                // quantity of 6 shows the max tip and 5 becomes 6.
                if (cartProduct.getProductType() == ProductType.COLOUR && num == GlobalConstants.MAX_PRODUCT_TYPE_COLOR_NUMBER) {
                    ToastUtil.getInstance().showToast(App.getInstance().getString(R.string.format_select_product_type_color_max_tip, GlobalConstants.MAX_PRODUCT_TYPE_COLOR_NUMBER));
                } else if (num >= cartProduct.getSelectColor().getInventory()) {
                    ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                } else {
                    num++;
                    if (callback != null) {
                        callback.numberChecked(cartProduct, num);
                    }
                    viewHolder.text_cart_num.setText(num + "");
                    cartProduct.getSelectColor().setSelectNumber(num);
                }
            }
        });

        viewHolder.text_cart_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.valueOf(viewHolder.text_cart_num.getText().toString().trim());
                // Steps down only while above the start amount, so the lowest value reached is the
                // start amount itself; a result of zero (start amount 0, quantity 1) is dropped
                // and nothing is updated.
                if (num > cartProduct.getProduct().getStartAmount()) {
                    num--;

                    if (num == 0) {
                        return;
                    }

                    viewHolder.text_cart_num.setText(num + "");
                    if (callback != null) {
                        callback.numberChecked(cartProduct, num);
                    }
                    cartProduct.getSelectColor().setSelectNumber(num);
                }
            }
        });

        viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                if (callback != null) {
                    callback.onCheckedChange(cartProduct, ischeck);
                }
            }
        });

        // Tapping the quantity area opens a number-entry dialog on the top activity, seeded with
        // the start amount, the currently displayed quantity and the selected colour.
        viewHolder.view_number_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().getDialogManager().showEditInputNumberDialogView(ActivityManager.getInstance().
                        getTopActivity(), EditInputNumberDialogView.CHANNEL_SHOPCART, cartProduct.getProduct().getStartAmount(),
                        Integer.valueOf("" + viewHolder.text_cart_num.getText()), cartProduct.getSelectColor(), new EditInputNumberDialogView.EditInputCallback() {

                            // The left button leaves the quantity unchanged.
                            @Override
                            public void onLeftButtonListener(String inputValues) {

                            }

                            @Override
                            public void onRightButtonListener(String inputValues) {
                                // Colour-sample entries above the global maximum are clamped to it
                                // with a tip; the value is then shown, reported and stored in the
                                // same way as the button paths.
                                if (cartProduct.getProductType() == ProductType.COLOUR && Integer.valueOf(inputValues) > GlobalConstants.MAX_PRODUCT_TYPE_COLOR_NUMBER) {
                                    ToastUtil.getInstance().showToast(App.getInstance().getString(R.string.format_select_product_type_color_max_tip, GlobalConstants.MAX_PRODUCT_TYPE_COLOR_NUMBER));
                                    inputValues = GlobalConstants.MAX_PRODUCT_TYPE_COLOR_NUMBER + "";
                                }
                                viewHolder.text_cart_num.setText(inputValues);

                                if (callback != null) {
                                    callback.numberChecked(cartProduct, Integer.valueOf(inputValues));
                                }
                                cartProduct.getSelectColor().setSelectNumber(Integer.valueOf(inputValues));
                            }
                        });
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views; it is set as the row view's tag so recycled rows skip the
     * lookups.
     */
    class ViewHolder {
        CheckBox check;
        ImageView image_product;
        TextView text_product_name;
        TextView text_product_des;

        TextView text_product_color;

        TextView text_product_price;
        TextView text_cart_add;
        TextView text_cart_num;
        TextView text_cart_reduce;
        TextView text_product_inventory;
        private TextView text_unit;
        private TextView text_product_type;

        LinearLayout view_number_layout;
    }

    /**
     * Implemented by the screen hosting the list: onCheckedChange reports user ticks, and
     * numberChecked reports each accepted new quantity after the type and inventory limits above
     * have been applied.
     */
    public interface ShopCartItemCallback {
        public void onCheckedChange(ShopCartProduct product, boolean isChecked);

        public void numberChecked(ShopCartProduct product, int number);
    }
}
