/*
 * Collects a recharge amount and a payment method, then asks for a password before paying. Three
 * check boxes act as one single-choice group that can also be cleared, and switchPay keeps
 * currentPayType and the box states in step. The next button requires a chosen method and, through
 * checkMoney, a positive amount, which is stored in rechargeMoney and passed to the password
 * dialog. Payment results that come back through onActivityResult are read from the pay_result
 * extra and shown as a toast.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.view.custom.PasswordInputDialog;

public class RechargeMoneyActivity extends TitleBarActivity {
    // ui
    private EditText edit_money;
    private CheckBox checkbox_wechat, checkbox_unionpay, checkbox_alipay;

    // data
    private final int PAYT_TYPE_NULL = 0;
    /**
     * Codes held in currentPayType; 0 (PAYT_TYPE_NULL) means no method is chosen.
     */
    private final int PAY_TYPE_WECHAT = 1;
    private final int PAY_TYPE_UNIONPAY = 2;
    private final int PAY_TYPE_ALIPAY = 3;
    /**
     * Starts at none, so a method must be picked before the next button is accepted.
     */
    private int currentPayType = PAYT_TYPE_NULL;

    /**
     * Set only by checkMoney, and it keeps the parsed value even when that value is then rejected
     * as not positive.
     */
    private double rechargeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        // initData follows initUI because switchPay changes the check boxes that initUI looks up.
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("账号充值");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A check box toggles itself on click, then switchPay sets every box's state
                // explicitly, so its result is what shows.
                case R.id.checkbox_wechat:
                    switchPay(PAY_TYPE_WECHAT);
                    break;
                case R.id.checkbox_unionpay:
                    switchPay(PAY_TYPE_UNIONPAY);
                    break;
                case R.id.checkbox_alipay:
                    switchPay(PAY_TYPE_ALIPAY);
                    break;
                case R.id.button_next:
                    if (currentPayType == PAYT_TYPE_NULL) {
                        ToastUtil.getInstance().showToast("请选择支付方式");
                    } else {
                        // checkMoney shows its own toast when it fails, so nothing more is shown
                        // here on false.
                        if (checkMoney()) {
                            App.getInstance().getDialogManager().showPasswordInputDialogView(RechargeMoneyActivity.this, rechargeMoney, "充值服务", passwordInputCallback);
                        }
                    }
                    break;
            }
        }
    };

    private PasswordInputDialog.onPasswordInputCallback passwordInputCallback = new PasswordInputDialog.onPasswordInputCallback() {
        @Override
        public void onCompleteListener(String psd) {

            switch (currentPayType) {
                case PAY_TYPE_WECHAT:

                    break;
                case PAY_TYPE_UNIONPAY:

                    break;
                case PAY_TYPE_ALIPAY:

                    break;
            }
        }

        @Override
        public void onCancelListener() {

        }
    };

    private void initUI() {
        setTitleBarContentView(R.layout.activity_recharge_money);

        edit_money = (EditText) findViewById(R.id.edit_money);
        checkbox_wechat = (CheckBox) findViewById(R.id.checkbox_wechat);
        checkbox_unionpay = (CheckBox) findViewById(R.id.checkbox_unionpay);
        checkbox_alipay = (CheckBox) findViewById(R.id.checkbox_alipay);

        checkbox_wechat.setOnClickListener(onClickListener);
        checkbox_unionpay.setOnClickListener(onClickListener);
        checkbox_alipay.setOnClickListener(onClickListener);

        findViewById(R.id.button_next).setOnClickListener(onClickListener);
    }

    private void initData() {
        // With the starting value PAYT_TYPE_NULL this reaches the default case and unchecks all
        // three boxes.
        switchPay(currentPayType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored and shows no toast.
        if (data != null) {
            String msg = "";
            // 支付结果
            String payResult = data.getExtras().getString("pay_result");
            // Matching ignores case, so "SUCCESS" and "success" both give the success message.
            if (payResult != null && payResult.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    data.getExtras().getString("result_data");
                    msg = "支付成功！";
                } else {
                    msg = "支付成功！";
                }

            } else if (payResult != null && payResult.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (payResult != null && payResult.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            // If pay_result is missing or is none of the three words, msg is still the empty
            // string when it is shown.
            ToastUtil.getInstance().showToast(msg);
        }
    }

    /**
     * Picking the method already selected clears it to none, and picking another selects it. Every
     * branch unchecks the other two boxes, so at most one stays checked. Example: with WeChat
     * selected, switchPay(PAY_TYPE_ALIPAY) sets currentPayType to 3 and checks only Alipay; a
     * second call sets it back to 0 and leaves all three unchecked. Any other value unchecks all
     * boxes without changing currentPayType.
     */
    private void switchPay(int selectType) {
        switch (selectType) {
            case PAY_TYPE_WECHAT:
                if (currentPayType == PAY_TYPE_WECHAT) {
                    currentPayType = PAYT_TYPE_NULL;
                    checkbox_wechat.setChecked(false);
                } else {
                    currentPayType = PAY_TYPE_WECHAT;
                    checkbox_wechat.setChecked(true);
                }
                checkbox_unionpay.setChecked(false);
                checkbox_alipay.setChecked(false);
                break;
            case PAY_TYPE_UNIONPAY:
                if (currentPayType == PAY_TYPE_UNIONPAY) {
                    currentPayType = PAYT_TYPE_NULL;
                    checkbox_unionpay.setChecked(false);
                } else {
                    currentPayType = PAY_TYPE_UNIONPAY;
                    checkbox_unionpay.setChecked(true);
                }
                checkbox_wechat.setChecked(false);
                checkbox_alipay.setChecked(false);
                break;
            case PAY_TYPE_ALIPAY:
                // selectType equals PAY_TYPE_ALIPAY in this branch, so the test works the same as
                // in the two branches above.
                if (currentPayType == selectType) {
                    currentPayType = PAYT_TYPE_NULL;
                    checkbox_alipay.setChecked(false);
                } else {
                    currentPayType = PAY_TYPE_ALIPAY;
                    checkbox_alipay.setChecked(true);
                }
                checkbox_wechat.setChecked(false);
                checkbox_unionpay.setChecked(false);
                break;
            default:
                checkbox_wechat.setChecked(false);
                checkbox_unionpay.setChecked(false);
                checkbox_alipay.setChecked(false);
        }
    }

    /**
     * Returns true only for non-empty text that parses to a positive number after trimming. For
     * example, " 12.5 " passes as 12.5, while "0" or "-3" shows the invalid-amount toast.
     */
    private boolean checkMoney() {
        boolean result = false;
        String price = edit_money.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtil.getInstance().showToast("请输入充值金额");
        } else {
            rechargeMoney = Double.valueOf(price);
            if (rechargeMoney <= 0) {
                ToastUtil.getInstance().showToast("请输入有效金额");
            } else {
                result = true;
            }
        }
        return result;
    }
}
