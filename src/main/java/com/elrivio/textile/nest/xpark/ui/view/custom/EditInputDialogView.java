/*
 * Provides the content of a text-entry dialog with two buttons. initUI inflates the layout and
 * routes both buttons to one click listener, which hands the trimmed input to the callback set
 * through setCallback. The left button always forwards the text, empty or not. The right button
 * forwards it only when it is non-empty, and otherwise shows a toast.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;

//编辑输入Dialog
public class EditInputDialogView extends RelativeLayout {
    private TextView text_title;
    private EditText edit_input;
    private Button button_left, button_right;
    /**
     * Optional; with no callback set, clicks do nothing beyond the right button's empty-input
     * toast.
     */
    private EditInputCallback callback;

    public EditInputDialogView(Context context) {
        super(context);
        initUI();
    }

    public EditInputDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public EditInputDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public void setCallback(EditInputCallback callback) {
        this.callback = callback;
    }

    private void initUI() {
        inflate(getContext(), R.layout.view_edit_input_dailog, this);
        text_title = (TextView) findViewById(R.id.text_title);
        edit_input = (EditText) findViewById(R.id.edit_input);
        button_left = (Button) findViewById(R.id.button_left);
        button_right = (Button) findViewById(R.id.button_right);
        button_left.setOnClickListener(onClickListener);
        button_right.setOnClickListener(onClickListener);
    }

    /**
     * Field initialisers run before the rest of each constructor body, so this listener already
     * exists when the constructor calls initUI and attaches it.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_left:
                    if (callback != null) {
                        // The input is trimmed, so "  abc " is passed as "abc" and whitespace-only
                        // input becomes an empty string.
                        callback.onLeftButtonListener(edit_input.getText().toString().trim());
                    }
                    break;
                case R.id.button_right:
                    // 判断输入是否为空
                    if (TextUtils.isEmpty(edit_input.getText().toString().trim())) {
                        ToastUtil.getInstance().showToast(R.string.please_input_something);
                    } else {
                        if (callback != null) {
                            callback.onRightButtonListener(edit_input.getText().toString().trim());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Implemented by the dialog's owner; both methods receive the trimmed text of the input field.
     */
    public interface EditInputCallback {
        void onRightButtonListener(String commitData);

        void onLeftButtonListener(String commitData);
    }
}
