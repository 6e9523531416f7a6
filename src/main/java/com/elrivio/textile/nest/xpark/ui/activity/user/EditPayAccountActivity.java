/*
 * Screen for editing one payment account. It reads an int extra at creation to choose the title,
 * then wires a save button and a delete image to a shared click handler.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

public class EditPayAccountActivity extends TitleBarActivity {
    /**
     * Intent extra key: value 1 (also used when the extra is absent) selects the Alipay title, and
     * any other value selects the WeChat title.
     */
    public static final String INTENT_ACCOUNT_TYPE = "intent_account_type";

    private int accountType;

    private EditText edit_account;
    private TextView text_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_edit_pay_account);
        edit_account = (EditText) findViewById(R.id.edit_account);
        text_name = (TextView) findViewById(R.id.text_name);

        findViewById(R.id.button_save).setOnClickListener(onClickListener);
        findViewById(R.id.image_delete).setOnClickListener(onClickListener);
    }

    private void initData() {
        // The default of 1 means an intent without this extra is treated as the Alipay case.
        accountType = getIntent().getIntExtra(INTENT_ACCOUNT_TYPE, 1);
        if (accountType == 1) {
            getTitleBarView().setTitleName("管理支付宝账号");
        } else {
            getTitleBarView().setTitleName("管理微信账号");
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_save:
                    break;
                case R.id.image_delete:
                    break;
            }
        }
    };
}
