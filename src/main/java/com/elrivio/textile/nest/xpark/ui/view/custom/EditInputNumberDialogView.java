/*
 * Backs a quantity-picker dialog. setData stores the start amount and the chosen colour and seeds
 * the input field. The minus button, the plus button and the confirm button all run the number
 * through the same clamping rules, chosen by the channel given to the constructor. The normal
 * channel lets a value below the start amount fall to 0. The cart channel raises such a value, or
 * a zero, to the start amount, or to 1 when the start amount is 0. Confirm then reports the
 * clamped text to the callback. setData must come before confirm or plus, because both read the
 * stored colour's inventory.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;

//编辑输入Dialog
public class EditInputNumberDialogView extends RelativeLayout {
    private EditText edit_input;
    private Button button_left, button_right;
    private EditInputCallback callback;

    /**
     * Supplies the inventory ceiling. It stays null until setData receives a non-null colour.
     */
    private ProductColor currentProductColor;
    /**
     * Minimum purchase amount, 0 until setData sets it.
     */
    private int currentStartAmount;
    /**
     * Only the (Context, int) constructor changes this, so instances inflated from XML keep the
     * normal-channel rules.
     */
    private int currentChannel = 1;
    public static final int CHANNEL_NORMAL = 1; // 普通渠道
    public static final int CHANNEL_SHOPCART = 2; // 购物车

    public EditInputNumberDialogView(Context context, int channel) {
        super(context);
        initUI();
        // Assigned after initUI, which does not read the channel, and before any click can arrive.
        currentChannel = channel;
    }

    public EditInputNumberDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public EditInputNumberDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public void setCallback(EditInputCallback callback) {
        this.callback = callback;
    }

    private void initUI() {
        inflate(getContext(), R.layout.view_edit_input_number_dailog, this);
        edit_input = (EditText) findViewById(R.id.edit_input);
        button_left = (Button) findViewById(R.id.button_left);
        button_right = (Button) findViewById(R.id.button_right);
        button_left.setOnClickListener(onClickListener);
        button_right.setOnClickListener(onClickListener);

        findViewById(R.id.text_cart_reduce).setOnClickListener(onClickListener);
        findViewById(R.id.text_cart_add).setOnClickListener(onClickListener);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_left:
                    if (callback != null) {
                        callback.onLeftButtonListener(edit_input.getText().toString().trim());
                    }
                    break;
                case R.id.button_right:
                    // 判断输入是否为空
                    if (TextUtils.isEmpty(edit_input.getText().toString().trim())) {
                        ToastUtil.getInstance().showToast(R.string.please_input_something);
                    } else {
                        //判断输入数量是否大于库存或者小于起购数，如果均满足是正常的，不满足，改变输入值，并toast提示
                        // The field must hold an int, or valueOf throws NumberFormatException.
                        // currentProductColor must have been set by setData.
                        int tempNumber = Integer.valueOf(edit_input.getText().toString().trim());
                        switch (currentChannel) {
                            case CHANNEL_NORMAL:
                                if (tempNumber <= currentProductColor.getInventory() && tempNumber >= currentStartAmount) {
                                    edit_input.setText(tempNumber + "");
                                } else {
                                    if (tempNumber < currentStartAmount) {
                                        edit_input.setText("0");
                                    } else if (tempNumber >= currentProductColor.getInventory()) {
                                        edit_input.setText(currentProductColor.getInventory() + "");
                                        ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                                    }
                                }
                                break;
                            // Cart-channel trace with start 5 and inventory 20: 0 and 3 both
                            // become "5", and 25 becomes "20" with a toast. With start 0, an input
                            // of 0 becomes "1".
                            case CHANNEL_SHOPCART:
                                if (tempNumber != 0 && tempNumber <= currentProductColor.getInventory() && tempNumber >= currentStartAmount) {
                                    edit_input.setText(tempNumber + "");
                                } else {
                                    if (tempNumber == 0 && currentStartAmount == 0) {
                                        edit_input.setText("1");
                                    } else if (tempNumber < currentStartAmount) {
                                        edit_input.setText(currentStartAmount + "");
                                    } else if (tempNumber >= currentProductColor.getInventory()) {
                                        edit_input.setText(currentProductColor.getInventory() + "");
                                        ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                                    }
                                }
                                break;
                        }
                        // The callback receives the field text after clamping, not the raw input.
                        if (callback != null) {
                            callback.onRightButtonListener(edit_input.getText().toString().trim());
                        }
                    }
                    break;
                case R.id.text_cart_reduce:
                    // An empty field counts as 0. A result below the start amount drops to 0, and
                    // formatInputValues then applies the channel rules. With start 5 and field 5,
                    // the value goes 4, then 0, and the normal channel shows "0" while the cart
                    // channel shows "5".
                    int currentReduceNum = TextUtils.isEmpty(edit_input.getText().toString().trim()) ? 0 : Integer.valueOf(edit_input.getText().toString().trim());
                    currentReduceNum--;
                    if (currentReduceNum < currentStartAmount) {
                        currentReduceNum = 0;
                    }
                    formatInputValues(currentReduceNum);
                    break;

                case R.id.text_cart_add:
                    int currentAddNum = TextUtils.isEmpty(edit_input.getText().toString().trim()) ? 0 : Integer.valueOf(edit_input.getText().toString().trim());

                    // At or above inventory, plus shows the toast and returns without touching the
                    // field.
                    if (currentAddNum >= currentProductColor.getInventory()) {
                        ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                        return;
                    }
                    currentAddNum++;
                    // Jumps straight to the start amount; with start 5 and field 0, the value goes
                    // 1, then 5.
                    if (currentAddNum < currentStartAmount) {
                        currentAddNum = currentStartAmount;
                    }
                    formatInputValues(currentAddNum);
                    break;
            }
        }
    };

    public interface EditInputCallback {
        void onRightButtonListener(String commitData);

        void onLeftButtonListener(String commitData);
    }

    /**
     * A null colour makes the whole call do nothing, keeping earlier values. hintNumber is shown
     * as given, without clamping, and the cursor is placed at its end.
     */
    public void setData(int startAmount, int hintNumber, ProductColor productColor) {
        if (productColor != null) {
            currentStartAmount = startAmount;
            currentProductColor = productColor;
            edit_input.setText("" + hintNumber);
            edit_input.setSelection(edit_input.length());
        }
    }

    /**
     * Applies the same channel rules as the confirm button to a value from the minus or plus
     * button. A value exactly equal to inventory passes the first check, so it is shown without a
     * toast.
     */
    private void formatInputValues(int currentAddNum) {
        switch (currentChannel) {
            case CHANNEL_NORMAL:
                if (currentAddNum <= currentProductColor.getInventory() && currentAddNum >= currentStartAmount) {
                    edit_input.setText("" + currentAddNum);
                } else {
                    if (currentAddNum < currentStartAmount) {
                        edit_input.setText("0");
                    } else if (currentAddNum >= currentProductColor.getInventory()) {
                        edit_input.setText(currentProductColor.getInventory() + "");
                        ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                    }
                }
                break;
            case CHANNEL_SHOPCART:
                if (currentAddNum != 0 && currentAddNum <= currentProductColor.getInventory() && currentAddNum >= currentStartAmount) {
                    edit_input.setText("" + currentAddNum);
                } else {
                    if (currentAddNum == 0 && currentStartAmount == 0) {
                        edit_input.setText("1");
                    } else if (currentAddNum < currentStartAmount) {
                        edit_input.setText(currentStartAmount + "");
                    } else if (currentAddNum >= currentProductColor.getInventory()) {
                        edit_input.setText(currentProductColor.getInventory() + "");
                        ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                    }
                }
                break;
        }
        // Keeps the cursor after the last digit after every rewrite.
        edit_input.setSelection(edit_input.getText().length());
    }
}
