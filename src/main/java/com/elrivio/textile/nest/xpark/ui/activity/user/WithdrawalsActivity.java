/*
 * Shows a withdrawal screen with two payout tabs and an account field, and hands the withdrawal
 * itself to a password dialog. onCreate runs initUI to put the layout into the title bar content
 * area and bind the views, then runs initData, which calls switchTab once so the views match the
 * starting value of currentSelect. One shared click listener handles taps on the two tab bars, the
 * account field and the withdraw button. A tab tap changes currentSelect and restyles only when
 * the tab actually changes. When the password dialog completes, a toast is shown and the result
 * screen is opened; cancelling does nothing.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.view.custom.PasswordInputDialog;

public class WithdrawalsActivity extends TitleBarActivity {
    private TextView text_alipay;
    private TextView text_wechat;
    /**
     * 账号输入框
     */
    private EditText edit_account;

    /**
     * Icon beside the account field; switchTab swaps its image to match the selected tab.
     */
    private ImageView image_icon;
    /**
     * 选中的类型
     */
    private int currentSelect = TAB_BAR_TYPE_ALIPAY;
    /**
     * currentSelect starts at this constant, so the screen opens on the Alipay tab.
     */
    public static final int TAB_BAR_TYPE_ALIPAY = 1; //支付宝
    /**
     * This is the only other value currentSelect takes. switchTab treats any value other than this
     * one as the TAB_BAR_TYPE_ALIPAY tab.
     */
    public static final int TAB_BAR_TYPE_WECHAT = 2; //微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initData, because switchTab inside initData writes to the view
        // fields that initUI looks up; in the reverse order those fields would still be null.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("提现");
    }

    private void initUI() {
        // The layout becomes the title bar's content area, so the findViewById lookups below can
        // only find these ids after this call.
        setTitleBarContentView(R.layout.activity_withdrawals);
        text_alipay = (TextView) findViewById(R.id.text_alipay);
        text_wechat = (TextView) findViewById(R.id.text_wechat);
        image_icon = (ImageView) findViewById(R.id.image_icon);
        edit_account = (EditText) findViewById(R.id.edit_account);
        // The account field goes through the shared listener, so tapping it opens the account
        // manager screen.
        edit_account.setOnClickListener(onClickListener);
        findViewById(R.id.view_alipay_bar).setOnClickListener(onClickListener);
        findViewById(R.id.view_wechat_bar).setOnClickListener(onClickListener);
        findViewById(R.id.button_withdrawals).setOnClickListener(onClickListener);
    }

    private void initData() {
        switchTab();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_alipay_bar://支付宝选择
                    // The guard skips restyling when the tab that is already selected is tapped
                    // again.
                    if (currentSelect != TAB_BAR_TYPE_ALIPAY) {
                        currentSelect = TAB_BAR_TYPE_ALIPAY;
                        switchTab();
                    }
                    break;
                case R.id.view_wechat_bar://微信选择
                    if (currentSelect != TAB_BAR_TYPE_WECHAT) {
                        currentSelect = TAB_BAR_TYPE_WECHAT;
                        switchTab();
                    }
                    break;
                case R.id.edit_account://选择账号
                    ActivityManager.getInstance().startChildActivity(WithdrawalsActivity.this, MyWalletAccountManagerActivity.class, null);
                    break;
                case R.id.button_withdrawals://提现
                    // The withdrawal continues only through onPasswordInputCallback:
                    // onCompleteListener shows success and opens the result screen.
                    App.getInstance().getDialogManager().showPasswordInputDialogView(WithdrawalsActivity
                            .this, 25, "提现", onPasswordInputCallback);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 密码输入窗口回调
     */
    private PasswordInputDialog.onPasswordInputCallback onPasswordInputCallback = new PasswordInputDialog.onPasswordInputCallback() {
        @Override
        public void onCompleteListener(String psd) {
            ToastUtil.getInstance().showToast("提现成功");
            // An empty Bundle is passed, so the result screen is started without extras; the toast
            // is shown before it starts.
            Bundle bundle = new Bundle();
            ActivityManager.getInstance().startChildActivity(WithdrawalsActivity.this, WithdrawalResultActivity.class, bundle);
        }

        // Cancelling leaves the screen unchanged.
        @Override
        public void onCancelListener() {
        }
    };

    /**
     * 选项卡切换
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void switchTab() {
        // Each branch sets every style on both tabs: text colour, left compound drawable,
        // background, and the icon and hint. The result therefore never depends on which tab was
        // shown before. Any value except TAB_BAR_TYPE_WECHAT falls into the else branch.
        if (currentSelect == TAB_BAR_TYPE_WECHAT) {
            text_wechat.setTextColor(getResources().getColor(R.color.title_bar_background));
            text_alipay.setTextColor(getResources().getColor(R.color.base_text_color_default));
            // Activity.getDrawable(int) needs API 21, which is why this method carries @TargetApi
            // LOLLIPOP.
            text_wechat.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.withdrawals_wechat_s), null, null, null);
            text_alipay.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.withdrawals_alipay_n), null, null, null);
            // The highlight moves by clearing the unselected tab's background and giving
            // parentheses_62 to the selected one. The 35 px horizontal padding is set after the
            // background because setting a background can reset padding to the drawable's own.
            text_alipay.setBackgroundDrawable(null);
            text_wechat.setBackgroundResource(R.drawable.parentheses_62);
            text_wechat.setPadding(35, 0, 35, 0);
            image_icon.setImageResource(R.drawable.wechat_pay_icon);
            edit_account.setHint("请输入微信账号");
        } else {
            text_alipay.setTextColor(getResources().getColor(R.color.title_bar_background));
            text_wechat.setTextColor(getResources().getColor(R.color.base_text_color_default));
            text_wechat.setBackgroundDrawable(null);
            text_wechat.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.withdrawals_wechat_n), null, null, null);
            text_alipay.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.withdrawals_alipay_s), null, null, null);
            text_alipay.setBackgroundResource(R.drawable.parentheses_62);
            text_alipay.setPadding(35, 0, 35, 0);
            image_icon.setImageResource(R.drawable.alipay_pay_icon);
            edit_account.setHint("请输入支付宝账号");
        }
    }

}
