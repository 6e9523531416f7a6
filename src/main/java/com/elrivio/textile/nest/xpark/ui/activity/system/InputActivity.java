/*
 * Generic one-field text entry screen, meant to be started for a result. The caller puts extras
 * built with creatBundle, and initData reads them to set the title, the hint, the starting text
 * and whether empty input is accepted. On confirm the trimmed text goes back with RESULT_OK under
 * RESULT_INTENT_CONTENT. initUI must run before initData, because initData writes into edit_input.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * =========================================
 * <p/>
 * 输入界面
 * ===========================================
 */
public class InputActivity extends TitleBarActivity {
    public static final String INTENT_KEY_TITLE = "input_key";
    public static final String INTENT_KEY_HINT = "intent_edit_hint";
    public static final String INTENT_KEY_CONTENT = "";
    public static final String INTENT_KEY_SINGLE_LINE = "intent_single_line";
    public static final String INTENT_KEY_MAX_LENGTH = "intent_max_length";
    public static final String INTENT_EMPTY_INPUT_ALLOWED="intent_empty_input_allowed";
    public static final String RESULT_INTENT_CONTENT = "result_intent_content";

    /**
     * 是否允许输入为空
     */
    private boolean isEmptyInputAllowed = false;
    /**
     * 空内容提示
     */
    private String emptyInputPrompt = "";
    /**
     * 内容输入框
     */
    private EditText edit_input;
    private Button button_confirm;

    /**
     * Last trimmed text taken from the field on confirm. This is the value put into the result
     * intent.
     */
    private String inputValues;

    /**
     * Packs the four extras initData reads. For example, creatBundle("Name", "Enter a name",
     * "abc", false) opens the screen titled "Name" with "abc" prefilled, and confirming an empty
     * field shows "Enter a name" as a toast. The single-line and max-length keys are not set by
     * this method.
     */
    public static Bundle creatBundle(String title, String hintEdit, String editContent, boolean allowedEmpty) {
        Bundle b = new Bundle();
        b.putString(INTENT_KEY_TITLE, title);
        b.putString(INTENT_KEY_HINT, hintEdit);
        b.putString(INTENT_KEY_CONTENT, editContent);
        b.putBoolean(INTENT_EMPTY_INPUT_ALLOWED, allowedEmpty);
        return b;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initData();
    }


    /**
     * Left empty because the title comes from the launching intent in initData.
     */
    @Override
    protected void initTitleBar() {
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_input);

        edit_input = (EditText) findViewById(R.id.edit_input);
        button_confirm = (Button) findViewById(R.id.button_confirm);

        button_confirm.setOnClickListener(onClickListener);
    }

    private void initData() {
        Intent intent = getIntent();
        getTitleBarView().setTitleName(intent.getStringExtra(INTENT_KEY_TITLE));
        // When the extra is missing the default is false, so empty input is rejected unless the
        // caller opts in.
        isEmptyInputAllowed = intent.getBooleanExtra(INTENT_EMPTY_INPUT_ALLOWED, false);
        String content = intent.getStringExtra(INTENT_KEY_CONTENT);
        // The hint doubles as the toast text for rejected empty input. A caller that gives no hint
        // gets an empty hint and an empty toast.
        emptyInputPrompt = intent.getStringExtra(INTENT_KEY_HINT);
        edit_input.setHint(emptyInputPrompt);
        // The starting text is written only when it is present and non-empty. A missing extra
        // yields null, which leaves the field blank.
        if (!TextUtils.isEmpty(content)) {
            edit_input.setText(content);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_confirm:
                    // The returned content is trimmed. Unless empty input is allowed, empty or
                    // whitespace-only input shows the hint as a toast and keeps the screen open.
                    // Otherwise RESULT_OK carries the text under RESULT_INTENT_CONTENT.
                    inputValues = edit_input.getText().toString().trim();
                    if (!isEmptyInputAllowed && TextUtils.isEmpty(inputValues)) {
                        ToastUtil.getInstance().showToast(emptyInputPrompt);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_INTENT_CONTENT, inputValues);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    };
}
