/*
 * Shows a titled screen for requesting a return or exchange; it sets only the title and the
 * content layout and has no behaviour of its own.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.os.Bundle;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

public class ReturnOrderActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("申请退换");
    }

    private void initUI() {
        this.setTitleBarContentView(R.layout.activity_return_order);
    }
}
