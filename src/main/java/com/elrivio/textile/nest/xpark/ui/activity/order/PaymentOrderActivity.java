/*
 * Shows the amount due for one order, lets the user pick at most one of three payment channels,
 * and starts payment through the app's system logic. The order and the entry point come in the
 * launching intent's extras and are read once in onCreate. The entry point later decides whether
 * the pay button first submits the order and where the cancel dialog leads. Payment outcomes come
 * back two ways: as an activity result carrying a pay_result string, and as state messages for the
 * WeChat and Alipay channels. Each outcome opens one of three result dialogs, whose callbacks
 * navigate on and finish this screen.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.system.Alipay_PayResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.view.custom.PasswordInputDialog;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.Map;

public class PaymentOrderActivity extends TitleBarActivity {

    /*
     * Intent keys
     */
    public static final String INTENT_KEY_ENTRANCE_PAYMENT_ACTIVITY = "intent_key_entrance_payment_activity";
    /**
     * Key for the Order passed as a Serializable extra; initData casts it back to Order, and when
     * it is missing the total price text is left unset.
     */
    public static final String INTENT_KEY_DATA_PAYMENT_ORDER = "intent_key_data_payment_order";

    /*
     * Intent values
     */

    // 从购物车跳转到结算支付界面
    public static final int INTENT_VALUES_ENTRANCE_SHOPCART = 0x01;
    // 从订单列表跳转到结算支付界面
    public static final int INTENT_VALUES_ENTRANCE_ORDER_LIST = 0x02;
    // 从订单详情跳转到结算支付界面
    public static final int INTENT_VALUES_ENTRANCE_ORDER_DETAIL = 0x03;

    /**
     * Order being paid: read from the intent in initData and handed to the WeChat and UnionPay
     * calls and to the Alipay server notification; the success dialog changes its states before
     * passing it to the details screen.
     */
    private Order currentOrder;
    /**
     * Amount payable shown on screen and passed to the Alipay call, computed in initData as
     * product price plus freight, minus the sample-free total, minus any positive voucher, then
     * rounded through formatPrice3 and parsed back.
     */
    private double patTotal;

    /*
     * 支付方式（默认使用微信）
     */

    /** 未选择支付方式 */
    private final int PAYT_TYPE_NULL = 0x00;
    /** 微信支付 */
    private final int PAY_TYPE_WECHAT = 0x01;
    /** 银联支付 */
    private final int PAY_TYPE_UNIONPAY = 0x02;
    /** 支付宝支付 */
    private final int PAY_TYPE_ALIPAY = 0x03;
    /**
     * Holds one of the four pay-type constants; the checkbox handlers keep it in step with the
     * boxes, and toPayment switches on it, starting nothing for PAYT_TYPE_NULL.
     */
    private int currentPayType = PAY_TYPE_WECHAT;

    /*
     * UI
     */
    private TextView text_total_price;
    private Button button_payment;

    /**
     * The three boxes act as a mutually exclusive group kept by hand in onClickListener, which
     * also allows none of them to be checked.
     */
    private CheckBox checkbox_wechat;
    private CheckBox checkbox_unionpay;
    private CheckBox checkbox_alipay;

    /**
     * Where the screen was opened from, defaulting to the cart when the extra is absent; it steers
     * both the pay button and the cancel dialog's confirm button.
     */
    private int currentEntrance = INTENT_VALUES_ENTRANCE_SHOPCART;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first because initData writes the total into text_total_price, which
        // only initUI looks up.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("在线支付");
        // The back button goes through the shared click listener so it can show the cancel dialog
        // instead of closing once the order has a code.
        getTitleBarView().setLeftButtonOnClickListener(onClickListener);
    }

    /**
     * Every close path, including the dialog callbacks below, sends message REFRESH_ORDER_STATUS_NUMBER before the
     * activity goes away.
     */
    @Override
    public void finish() {
        MessageCenter.getInstance().sendEmptyMesage(ProductMsgType.REFRESH_ORDER_STATUS_NUMBER);
        super.finish();
    }

    private void initUI() {
        // The content layout must be set before the findViewById calls below, or those lookups
        // find no views.
        setTitleBarContentView(R.layout.activity_payment_order);

        text_total_price = (TextView) findViewById(R.id.text_total_price);
        button_payment = (Button) findViewById(R.id.button_payment);
        button_payment.setOnClickListener(onClickListener);

        checkbox_wechat = (CheckBox) findViewById(R.id.checkbox_wechat);
        checkbox_unionpay = (CheckBox) findViewById(R.id.checkbox_unionpay);
        checkbox_alipay = (CheckBox) findViewById(R.id.checkbox_alipay);

        checkbox_wechat.setOnClickListener(onClickListener);
        checkbox_unionpay.setOnClickListener(onClickListener);
        checkbox_alipay.setOnClickListener(onClickListener);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        currentOrder = (Order) bundle.getSerializable(INTENT_KEY_DATA_PAYMENT_ORDER);
        // An absent entrance extra falls back to the cart entry, the only path on which the pay
        // button may submit the order instead of paying.
        currentEntrance = bundle.getInt(INTENT_KEY_ENTRANCE_PAYMENT_ACTIVITY, INTENT_VALUES_ENTRANCE_SHOPCART);
        if (currentOrder != null) {
            // For example, product price 100.00, freight 10.00 and sample-free total 5.00 give
            // 105.00; a voucher of 20.00 then brings it to 85.00.
            patTotal = currentOrder.getOrderProductPrice() + currentOrder.getOrderFreight() - currentOrder.getOrderSampleFreeTotal();
            // Only a present voucher with a positive amount is subtracted; a zero or negative
            // voucher leaves the total unchanged.
            if (currentOrder.getVouchersBean() != null && currentOrder.getVouchersBean().getMoney() > 0) {
                patTotal -= currentOrder.getVouchersBean().getMoney();
            }
            // Parsing the formatted string back means the stored total, and so the amount later
            // sent to Alipay, keeps only the digits formatPrice3 produces; the screen then shows
            // it through formatPrice2.
            patTotal = Double.parseDouble(DataFactoryUtil.formatPrice3(patTotal));
            text_total_price.setText(DataFactoryUtil.formatPrice2(patTotal));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is examined; the pay_result string is compared case-insensitively, and
        // any value other than success, fail or cancel opens no dialog.
        if (resultCode == RESULT_OK) {
            // 支付成功/失败/取消回调结果
            String result = data.getExtras().getString("pay_result");
            if (result != null && result.equalsIgnoreCase("success")) {
                App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_success_icon,
                        getString(R.string.pay_success_tip), getString(R.string.goto_orderlist),
                        getString(R.string.back_home), onPaySuccessDialogCallback);
            } else if (result != null && result.equalsIgnoreCase("fail")) {
                App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_failed_icon,
                        getString(R.string.pay_failed_tip), getString(R.string.cancel),
                        getString(R.string.sure), onPayFailedDialogCallback);
            } else if (result != null && result.equalsIgnoreCase("cancel")) {
                App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_failed_icon,
                        getString(R.string.no_buy_no_pay_tip), getString(R.string.cancel),
                        getString(R.string.sure), onPayCancelDialogCallback);
            }
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        Bundle bundle;
        switch (msg.what) {
            case SystemMsgType.PAY_WECHAT_RESULT:
                // msg.obj carries a Boolean: true opens the success dialog, false the failure
                // dialog.
                if ((Boolean) msg.obj) {
                    App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_success_icon,
                            getString(R.string.pay_success_tip), getString(R.string.goto_orderlist),
                            getString(R.string.back_home), onPaySuccessDialogCallback);
                } else {
                    App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_failed_icon,
                            getString(R.string.pay_failed_tip), getString(R.string.cancel),
                            getString(R.string.sure), onPayFailedDialogCallback);
                }
                break;
            case SystemMsgType.PAY_WECHAT_CANCEL:
                App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_failed_icon,
                        getString(R.string.no_buy_no_pay_tip), getString(R.string.cancel),
                        getString(R.string.sure), onPayCancelDialogCallback);
                break;
            // 支付宝支付结果回调
            case SystemMsgType.PAY_ALIPAY_RESULT:
                @SuppressWarnings("unchecked")
                Alipay_PayResult alipay_PayResult = new Alipay_PayResult((Map<String, String>) msg.obj);
                String resultStatus = alipay_PayResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The success dialog is not shown yet. It waits for the server reply in
                    // message NOTIFY_SERVICE_FOR_ALIPAY_RESULT, which also hides this loading indicator.
                    this.showLoadingProgress();
                    App.getInstance().getLogicManager().getSystemLogic().notifyServiceForAlipay(currentOrder, alipay_PayResult.getResult());
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_failed_icon,
                                getString(R.string.no_buy_no_pay_tip), getString(R.string.cancel),
                                getString(R.string.sure), onPayCancelDialogCallback);
                    } else {
                        App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_failed_icon,
                                getString(R.string.pay_failed_tip), getString(R.string.cancel),
                                getString(R.string.sure), onPayFailedDialogCallback);
                    }
                }
                break;
            case SystemMsgType.PAY_ALIPAY_CANCEL:
                App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_failed_icon,
                        getString(R.string.no_buy_no_pay_tip), getString(R.string.cancel),
                        getString(R.string.sure), onPayCancelDialogCallback);
                break;
            case SystemMsgType.NOTIFY_SERVICE_FOR_ALIPAY_RESULT:
                dismissLoadingProgress();
                // The server reply is a Bundle with a success flag; on failure its error string is
                // shown as a toast and no dialog opens, so the user stays on this screen.
                bundle = (Bundle) msg.obj;
                if (bundle.getBoolean("success")) {
                    App.getInstance().getDialogManager().showNormalDialog(this, "", "", R.drawable.pay_success_icon,
                            getString(R.string.pay_success_tip), getString(R.string.goto_orderlist),
                            getString(R.string.back_home), onPaySuccessDialogCallback);
                } else {
                    ToastUtil.getInstance().showToast(bundle.getString("error"));
                }
                break;
        }
    }

    /***
     * 响应支付取消事件
     */
    private AppDialogManager.OnDefaultDialogCallback onPayCancelDialogCallback = new AppDialogManager.OnDefaultDialogCallback() {

        @Override
        public void onLeftButtonClick() {
            // nothing
        }

        @Override
        public void onRightButtonClick(Object obj) {
            // Confirming from the cart entry opens the unpaid tab of the order center before
            // closing; from the order list or details it only closes. An entrance value outside
            // the three constants leaves the screen open.
            switch (currentEntrance) {
                case INTENT_VALUES_ENTRANCE_SHOPCART:
                    Bundle bundle = new Bundle();
                    bundle.putInt("order_list_type", OrderCenterManagerActivity.ORDER_LIST_TYPE_UNPAY);
                    ActivityManager.getInstance().startChildActivity(PaymentOrderActivity.this, OrderCenterManagerActivity.class, bundle);
                    PaymentOrderActivity.this.finish();
                    break;
                case INTENT_VALUES_ENTRANCE_ORDER_LIST:
                    PaymentOrderActivity.this.finish();
                    break;
                case INTENT_VALUES_ENTRANCE_ORDER_DETAIL:
                    PaymentOrderActivity.this.finish();
                    break;
            }
        }
    };

    /***
     * 响应支付成功事件
     */
    private AppDialogManager.OnDefaultDialogCallback onPaySuccessDialogCallback = new AppDialogManager.OnDefaultDialogCallback() {

        @Override
        public void onLeftButtonClick() {
            Bundle bundle = new Bundle();
            // Marks the local order as paid and awaiting shipment before it is put in the bundle,
            // so the details screen receives these states in its intent data.
            currentOrder.setOrderState(Order.OrderState.UN_SEND);// 默认将订单设置为待发货
            currentOrder.setPayState(Order.PayState.PAY);// 默认将订单设置为支付
            bundle.putSerializable("intent_key_order_data", currentOrder);
            ActivityManager.getInstance().startChildActivity(PaymentOrderActivity.this, OrderDetailsActivity.class, bundle);
            PaymentOrderActivity.this.finish();
        }

        @Override
        public void onRightButtonClick(Object obj) {
            // Message GO_TO_HOME_FRAGMENT is broadcast before unwinding to the root activity.
            MessageCenter.getInstance().sendEmptyMesage(SystemMsgType.GO_TO_HOME_FRAGMENT);
            ActivityManager.getInstance().gotoRootActivity();
        }
    };

    /***
     * 响应支付失败事件
     */
    private AppDialogManager.OnDefaultDialogCallback onPayFailedDialogCallback = new AppDialogManager.OnDefaultDialogCallback() {

        @Override
        public void onLeftButtonClick() {
            Bundle bundle = new Bundle();
            // The failure dialog's left button leads to the unpaid tab of the order center and
            // closes this screen; its right button retries payment.
            bundle.putInt("order_list_type", OrderCenterManagerActivity.ORDER_LIST_TYPE_UNPAY);
            ActivityManager.getInstance().startChildActivity(PaymentOrderActivity.this, OrderCenterManagerActivity.class, bundle);
            PaymentOrderActivity.this.finish();
        }

        @Override
        public void onRightButtonClick(Object obj) {
            // Retries with whichever channel is selected now; if the user has cleared the choice,
            // toPayment starts nothing.
            toPayment();
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 导航栏-返回
                case R.id.image_title_left:
                    // An order without a code is treated as not yet submitted, matching the pay
                    // button below, so back simply finishes; once it has a code, the cancel dialog
                    // decides where to go.
                    if (TextUtils.isEmpty(currentOrder.getOrderCode())) {
                        finish();
                    } else {
                        App.getInstance().getDialogManager().showNormalDialog(
                                PaymentOrderActivity.this,
                                "", "",
                                R.drawable.pay_failed_icon,
                                getString(R.string.no_buy_no_pay_tip),
                                getString(R.string.cancel),
                                getString(R.string.sure),
                                onPayCancelDialogCallback
                        );
                    }
                    break;
                // 微信
                case R.id.checkbox_wechat:
                    // Tapping the selected channel again clears the choice to PAYT_TYPE_NULL, and
                    // tapping another one selects it; the other two boxes are unchecked either
                    // way, so at most one box shows as checked.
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
                // 支付宝
                case R.id.checkbox_alipay:
                    // Same toggle rule as the WeChat box, applied to Alipay.
                    if (currentPayType == PAY_TYPE_ALIPAY) {
                        currentPayType = PAYT_TYPE_NULL;
                        checkbox_alipay.setChecked(false);
                    } else {
                        currentPayType = PAY_TYPE_ALIPAY;
                        checkbox_alipay.setChecked(true);
                    }
                    checkbox_wechat.setChecked(false);
                    checkbox_unionpay.setChecked(false);
                    break;
                // 银联
                case R.id.checkbox_unionpay:
                    // Same toggle rule as the WeChat box, applied to UnionPay.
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
                // 支付按钮
                case R.id.button_payment:
                    // With no channel selected the button only shows a toast and returns, so
                    // neither submission nor payment starts.
                    if (currentPayType == PAYT_TYPE_NULL) {
                        ToastUtil.getInstance().showToast("请选择支付方式");
                        return;
                    }

                    switch (currentEntrance) {
                        case INTENT_VALUES_ENTRANCE_SHOPCART:
                            // From the cart, an order without a code is submitted rather than paid
                            // in this tap, with a toast shown; once the order carries a code, the
                            // same button goes straight to toPayment.
                            if (TextUtils.isEmpty(currentOrder.getOrderCode())) {
                                ToastUtil.getInstance().showToast("正在提交订单...");
                                App.getInstance().getLogicManager().getProductLogic().submitOrder(currentOrder);
                            } else {
                                toPayment();
                            }
                            break;
                        case INTENT_VALUES_ENTRANCE_ORDER_LIST:
                        case INTENT_VALUES_ENTRANCE_ORDER_DETAIL:
                            toPayment();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 去支付
     */
    private void toPayment() {
        // Dispatches on the selected channel: WeChat and UnionPay receive the whole order, while
        // Alipay receives only the rounded patTotal. Results arrive later through onActivityResult
        // or handleStateMessage, not from these calls.
        switch (PaymentOrderActivity.this.currentPayType) {
            // 微信支付
            case PAY_TYPE_WECHAT:
                App.getInstance().getLogicManager().getSystemLogic().payForWeChat(
                        PaymentOrderActivity.this, PaymentOrderActivity.this.currentOrder);
                break;
            // 银联支付
            case PAY_TYPE_UNIONPAY:
                App.getInstance().getLogicManager().getSystemLogic().getUnionPayTN(
                        PaymentOrderActivity.this, PaymentOrderActivity.this.currentOrder);
                break;
            // 支付宝支付
            case PAY_TYPE_ALIPAY:
                App.getInstance().getLogicManager().getSystemLogic().payForAlipay(
                        PaymentOrderActivity.this, patTotal);
                break;
        }
    }

    private PasswordInputDialog.onPasswordInputCallback passwordInputCallback = new PasswordInputDialog.onPasswordInputCallback() {

        @Override
        public void onCompleteListener(String psd) {
            switch (PaymentOrderActivity.this.currentPayType) {
                // 微信支付
                case PAY_TYPE_WECHAT:
                    App.getInstance().getLogicManager().getSystemLogic().payForWeChat(
                            PaymentOrderActivity.this, PaymentOrderActivity.this.currentOrder);
                    break;
                // 银联支付
                case PAY_TYPE_UNIONPAY:
                    App.getInstance().getLogicManager().getSystemLogic().getUnionPayTN(
                            PaymentOrderActivity.this, PaymentOrderActivity.this.currentOrder);
                    break;
                // 支付宝支付
                case PAY_TYPE_ALIPAY:
                    App.getInstance().getLogicManager().getSystemLogic().payForAlipay(
                            PaymentOrderActivity.this,
                            PaymentOrderActivity.this.currentOrder.getOrderProductPrice()
                                    + PaymentOrderActivity.this.currentOrder.getOrderFreight());
                    break;
            }
        }

        @Override
        public void onCancelListener() {
        }
    };
}
