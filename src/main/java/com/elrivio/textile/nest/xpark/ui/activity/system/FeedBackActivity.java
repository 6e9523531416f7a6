/*
 * Collects feedback text and a contact entry. On confirm, both are checked after trimming, and
 * when both are filled a thank-you toast is shown and the screen closes. In this code the entered
 * text is not passed to any logic call.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * =========================================
 * <p/>
 * 意见与反馈
 * ===========================================
 */
public class FeedBackActivity extends TitleBarActivity {
    private EditText edit_feedback, edit_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
    }


    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("意见与反馈");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_feed_back);

        edit_feedback = (EditText)findViewById(R.id.edit_feedback);
        edit_mobile = (EditText)findViewById(R.id.edit_mobile);


        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first empty field wins, so with both fields blank
                // only the feedback prompt appears. Whitespace-only input counts as empty.
                if (TextUtils.isEmpty(edit_feedback.getText().toString().trim())) {
                    ToastUtil.getInstance().showToast("提交内容不能为空哦~");
                } else if (TextUtils.isEmpty(edit_mobile.getText().toString().trim())) {
                    ToastUtil.getInstance().showToast("请填写联系方式哦~");
                } else {
                    ToastUtil.getInstance().showToast("提交成功，感谢您的宝贵意见");
                    // Closing happens only after both checks pass. A failed check keeps the typed
                    // text for another try.
                    finish();
                }
            }
        });
    }


}
