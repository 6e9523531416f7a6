/*
 * Shows the phone-number screen with the activity_edit_phone_number layout under a fixed title. It
 * adds no input handling or logic calls of its own.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * =========================================
 *
 * 修改手机号码
 * ===========================================
 */
public class EditPhoneNumberActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
    }


    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("修改手机号码");
    }

    /**
     * Only sets the content view. Any views in the layout are left as the layout defines them.
     */
    private void initUI() {
        setTitleBarContentView(R.layout.activity_edit_phone_number);


    }
}
