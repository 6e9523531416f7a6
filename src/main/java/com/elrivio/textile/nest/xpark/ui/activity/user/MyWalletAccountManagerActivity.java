/*
 * Manages a withdrawal account: reads an account type from the launching intent and, when the next
 * button is tapped, opens EditPayAccountActivity with that type in a bundle.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * 管理提现账号
 */
public class MyWalletAccountManagerActivity extends TitleBarActivity {
    /**
     * Intent extra key under which callers pass the account type.
     */
    public static final String INTENT_ACCOUNT_MANAGER_TYPE = "intent_account_manager_type";

    private TextView text_mobile;
    private EditText edit_verfiy;
    private Button button_verfiy;
    /**
     * Set once in initData and read when the next button is tapped.
     */
    private int accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("管理提现账号");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_my_wallet_account_manager);

        text_mobile = (TextView) findViewById(R.id.text_mobile);
        edit_verfiy = (EditText) findViewById(R.id.edit_verfiy);
        button_verfiy = (Button) findViewById(R.id.button_verfiy);

        findViewById(R.id.button_next).setOnClickListener(onClickListener);
    }

    private void initData() {
        // Falls back to 1 when the launching intent carries no account type.
        accountType = getIntent().getIntExtra(INTENT_ACCOUNT_MANAGER_TYPE, 1);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_next:
                    Bundle bundle = new Bundle();
                    // Passed on under the key "intent_account_type", which differs from the key
                    // this screen reads.
                    bundle.putInt("intent_account_type", accountType);
                    ActivityManager.getInstance().startChildActivity(MyWalletAccountManagerActivity.this, EditPayAccountActivity.class, bundle);
                    break;
            }
        }
    };

}
