/*
 * Builds the account settings menu from activity_account_manager and routes both entries through
 * one click listener. The payment entry reads the current user's mobile phone from UserLogic at
 * click time, so a number bound later counts on the next tap without reopening this screen.
 * onDefaultDialogCallback serves the bind-phone dialog, and only its right button acts.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;

/**
 * Account settings. It links to the login password change; the payment entry opens the payment
 * password, or first asks the user to bind a phone number when the account has none.
 */
public class AccountManagerActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("账号管理");
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        setTitleBarContentView(R.layout.activity_account_manager);

        findViewById(R.id.view_login_pwd).setOnClickListener(onClickListener);
        findViewById(R.id.view_payment).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_login_pwd:
                    // Opens the login password change with no extras.
                    ActivityManager.getInstance().startChildActivity(AccountManagerActivity.this, EditLoginPasswordActivity.class, null);
                    break;
                case R.id.view_payment:
                    // TextUtils.isEmpty treats both null and "" as no phone. The break inside this
                    // branch keeps the dialog from also appearing when a phone exists.
                    if (!TextUtils.isEmpty(App.getInstance().getLogicManager().getUserLogic().getMe().getMobilePhone())) {
                        ActivityManager.getInstance().startChildActivity(AccountManagerActivity.this, PaymentPasswordActivity.class, null);
                        break;
                    }
                    // Without a phone the dialog's right button leads to the phone number screen.
                    App.getInstance().getDialogManager().showNormalDialog(AccountManagerActivity.this, "", "", 0, "为了您的账户安全，请先绑定手机号", "取消", "去绑定", onDefaultDialogCallback);
                    break;
            }
        }
    };

    /**
     * The left button ("取消") does nothing in this callback; the right button ("去绑定") opens
     * EditPhoneNumberActivity with no extras.
     */
    private AppDialogManager.OnDefaultDialogCallback onDefaultDialogCallback=new AppDialogManager.OnDefaultDialogCallback() {
        @Override
        public void onLeftButtonClick() {

        }

        @Override
        public void onRightButtonClick(Object object) {
            ActivityManager.getInstance().startChildActivity(AccountManagerActivity.this, EditPhoneNumberActivity.class, null);
        }
    };
}
