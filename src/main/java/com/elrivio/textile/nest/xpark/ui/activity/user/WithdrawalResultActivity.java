/*
 * Shows the result of a withdrawal, with views for the account name, account value and amount.
 * initUI binds those views and the complete button closes the screen. initData is empty, so the
 * fields keep whatever the layout gives them.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * 金额提现结果页面
 */
public class WithdrawalResultActivity extends TitleBarActivity {

    private TextView text_account_name;
    private TextView text_account_value;
    private TextView text_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        // The title is set from a literal string here, not from a string resource.
        getTitleBarView().setTitleName("提现详情");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_withdrawal_result);
        text_account_name = (TextView) findViewById(R.id.text_account_name);
        text_account_value = (TextView) findViewById(R.id.text_account_value);
        text_money = (TextView) findViewById(R.id.text_money);

        findViewById(R.id.button_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without setting a result for the caller.
                finish();
            }
        });
    }


    private void initData() {

    }

}
