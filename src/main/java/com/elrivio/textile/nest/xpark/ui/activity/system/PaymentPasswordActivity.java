/*
 * Shows the payment-password screen with the activity_payment_password layout under a fixed title.
 * It adds no input handling or logic calls of its own.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * =========================================
 *
 * 支付密码
 * ===========================================
 */
public class PaymentPasswordActivity extends TitleBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
    }


    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("支付密码设置");
    }

    /**
     * Only sets the content view. The layout's views get no listeners or data here.
     */
    private void initUI() {
        setTitleBarContentView(R.layout.activity_payment_password);


    }
}
