/*
 * EditText for a payment password that opens a numeric keypad, masks what is typed and accepts at
 * most six characters.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：最多6位数字，输入的内容以密码形式显示
 */
public class PasswordInputView extends EditText {

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number class combined with the password variation gives digit entry with masked
        // display.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter drops any input past the sixth character, including the overflow of pasted
        // text.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
