/*
 * Shows one order passed in through the launching intent and lets the user act on it according to
 * its order and pay states. onCreate binds the views, fills them from the intent's Order and asks
 * the product logic for the full detail. The replies come back as messages in handleStateMessage,
 * which updates the shared currentOrder and redraws the state-dependent parts. Button clicks start
 * further requests or child screens, and successful confirm or delete replies close this screen.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.EvaluationProductActivity;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.view.custom.OrderProductListContentView;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.List;

/**
 * Most requests sent from here are answered asynchronously through handleStateMessage. The
 * matching loading progress is dismissed there, not at the call site.
 */
public class OrderDetailsActivity extends TitleBarActivity {

    private View view_logistics_line;
    private ImageView image_state_icon;
    private TextView text_logistice;
    private TextView text_order_state;
    private TextView text_order_id;
    private TextView text_total_price;
    private TextView text_total_freight;
    private TextView text_point;
    private TextView text_name;
    private TextView text_phone;
    private TextView text_address;
    private TextView text_message;
    private TextView text_actual_payment;
    private TextView text_order_time;
    private TextView text_sample;
    private TextView text_vouchers;
    private RelativeLayout view_sample;
    private RelativeLayout view_vouchers;

    TextView button_delete_order;
    TextView button_logistics_order;
    TextView button_evaluation_order;
    TextView button_sure_order;
    TextView button_cancel_order;
    TextView button_pay_order;
    TextView button_buy_again;
    private LinearLayout view_bottom_layout;
    private LinearLayout view_order_content_layout;


    /**
     * Callers put a Serializable Order under this key. initData reads it back with
     * getSerializableExtra.
     */
    public static final String INTENT_KEY_ORDER_DATA = "intent_key_order_data";
    /**
     * Shared state for the whole screen. It is read from the intent, then changed in place by the
     * detail reply and refreshAddressPoint. It is handed to every logic request and child screen,
     * so those always receive the latest known states and address.
     */
    private Order currentOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because initData writes into the views that initUI
        // looks up.
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("订单详情");
    }

    private void initUI() {
        // The content view has to be set before any findViewById below, or those lookups would
        // find nothing in this layout.
        setTitleBarContentView(R.layout.activity_order_details);
        text_order_state = (TextView) findViewById(R.id.text_order_state);
        image_state_icon = (ImageView) findViewById(R.id.image_state_icon);

        view_bottom_layout = (LinearLayout) findViewById(R.id.view_bottom_layout);
        view_logistics_line = findViewById(R.id.view_logistics_line);
        text_logistice = (TextView) findViewById(R.id.text_logistice);
        text_order_id = (TextView) findViewById(R.id.text_order_id);
        text_total_price = (TextView) findViewById(R.id.text_total_price);
        text_total_freight = (TextView) findViewById(R.id.text_total_freight);
        text_point = (TextView) findViewById(R.id.text_point);

        text_name = (TextView) findViewById(R.id.text_name);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_address = (TextView) findViewById(R.id.text_address);
        text_message = (TextView) findViewById(R.id.text_message);
        text_actual_payment = (TextView) findViewById(R.id.text_actual_payment);
        text_order_time = (TextView) findViewById(R.id.text_order_time);
        text_sample = (TextView) findViewById(R.id.text_sample);
        text_vouchers = (TextView) findViewById(R.id.text_vouchers);
        view_sample = (RelativeLayout) findViewById(R.id.view_sample);
        view_vouchers = (RelativeLayout) findViewById(R.id.view_vouchers);

        button_delete_order = (TextView) findViewById(R.id.button_delete_order);
        button_logistics_order = (TextView) findViewById(R.id.button_logistics_order);
        button_evaluation_order = (TextView) findViewById(R.id.button_evaluation_order);
        button_sure_order = (TextView) findViewById(R.id.button_sure_order);
        button_cancel_order = (TextView) findViewById(R.id.button_cancel_order);
        button_pay_order = (TextView) findViewById(R.id.button_pay_order);
        button_buy_again = (TextView) findViewById(R.id.button_buy_again);
        view_order_content_layout = (LinearLayout) findViewById(R.id.view_order_content_layout);

        // A single listener serves all these views and tells them apart by view id in onClick. The
        // logistics text shares the logistics button's branch.
        button_delete_order.setOnClickListener(onClickListener);
        button_logistics_order.setOnClickListener(onClickListener);
        button_cancel_order.setOnClickListener(onClickListener);
        button_evaluation_order.setOnClickListener(onClickListener);
        button_sure_order.setOnClickListener(onClickListener);
        button_pay_order.setOnClickListener(onClickListener);
        button_buy_again.setOnClickListener(onClickListener);
        text_logistice.setOnClickListener(onClickListener);
    }

    /**
     * If the intent has no order, nothing is requested and every field keeps its layout default.
     */
    private void initData() {
        currentOrder = (Order) getIntent().getSerializableExtra(INTENT_KEY_ORDER_DATA);
        if (currentOrder != null) {
            showLoadingProgress();
            // The detail request is answered later through message GET_ORDER_DETAIL in handleStateMessage,
            // which also dismisses the loading progress. Until then the fields below show only the
            // data passed in with the intent.
            App.getInstance().getLogicManager().getProductLogic().getOrderDetail(currentOrder);

            text_order_id.setText("订单号：" + currentOrder.getOrderCode());
            text_total_price.setText(DataFactoryUtil.formatPrice2(currentOrder.getOrderProductPrice()));
            text_total_freight.setText(DataFactoryUtil.formatPrice2(currentOrder.getOrderFreight()));
            // Stays 0 when there is no voucher or its money is not positive, so the payment sum
            // below subtracts nothing for it.
            double totalVouchers = 0;
            if (currentOrder.getVouchersBean() != null && currentOrder.getVouchersBean().getMoney() > 0) {
                view_vouchers.setVisibility(View.VISIBLE);
                totalVouchers = currentOrder.getVouchersBean().getMoney();
                text_vouchers.setText("-" + DataFactoryUtil.formatPrice2(totalVouchers));
            } else {
                view_vouchers.setVisibility(View.GONE);
            }

            // The sample-free row is shown only for a positive amount; zero or negative hides it.
            // Either way the raw value is still subtracted below.
            if (currentOrder.getOrderSampleFreeTotal() > 0) {
                view_sample.setVisibility(View.VISIBLE);
                text_sample.setText("-" + DataFactoryUtil.formatPrice2(currentOrder.getOrderSampleFreeTotal()));
            } else {
                view_sample.setVisibility(View.GONE);
            }

            // Actual payment is product price plus freight minus voucher minus sample-free amount,
            // formatted by formatPrice2. For example, 100 + 10 − 5 − 3 gives 102.
            SpannableString spannableString = new SpannableString("实付款: " + DataFactoryUtil.formatPrice2(currentOrder.getOrderProductPrice() +
                    currentOrder.getOrderFreight() - totalVouchers - currentOrder.getOrderSampleFreeTotal()));
            // The span covers indexes 0 to 4, that is, the four-character label with its colon.
            // The amount after the space keeps the TextView's own color.
            spannableString.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.base_text_color_default)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_actual_payment.setText(spannableString);

            //初始化商品内容
            initProductContentView(currentOrder.getProductList());
            // This first pass uses the states carried by the intent. After message GET_ORDER_DETAIL it runs
            // again with the states from the server.
            initBottomButton();
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case ProductMsgType.GET_ORDER_DETAIL:
                dismissLoadingProgress();
                Bundle bundle = (Bundle) msg.obj;
                // The reply's states replace those from the intent. initBottomButton then runs
                // again, so the visible buttons follow the server's order and pay state.
                if (bundle.getBoolean("success")) {
                    currentOrder.setLeaveMessage(bundle.getString("leaveMessage"));
                    currentOrder.setOrderState(Order.OrderState.formatValue(bundle.getInt("order_status")));
                    currentOrder.setPayState(Order.PayState.formatValue(bundle.getInt("pay_status")));
                    currentOrder.setTime(bundle.getString("post_time"));

                    text_order_time.setText("下单时间: " + currentOrder.getTime());
                    text_message.setText(bundle.getString("leaveMessage"));
                    initBottomButton();
                    // The address and point come only from this reply, so those fields stay at
                    // their layout defaults until it succeeds.
                    refreshAddressPoint((AddressDetailInfor) bundle.getSerializable("address"), bundle.getInt("point"));
                }
                break;
            // After a successful confirm the screen closes. The user sees the updated order
            // wherever they return to, not here.
            case ProductMsgType.GET_CONFIRM_ORDER_RESULT:
                dismissLoadingProgress();
                if (((Bundle) msg.obj).getBoolean("success")) {
                    finish();
                }
                break;
            case ProductMsgType.DELETE_ORDER_RESULT:
                dismissLoadingProgress();
                if (((Bundle) msg.obj).getBoolean("success")) {
                    finish();
                }
                break;
            case ProductMsgType.GET_ORDER_EVALUATION_RESULT:
                // No progress is dismissed here, because the evaluation button opens a screen
                // without showing one. A successful evaluation hides the button so it cannot be
                // used twice.
                if (((Bundle) msg.obj).getBoolean("success")) {
                    button_evaluation_order.setVisibility(View.GONE);
                }
                break;

            // This is the second step of paying. The pay button first asks for the SKU store, and
            // only a successful reply opens the payment screen; a failure shows the reply's
            // "error" text as a toast.
            case ProductMsgType.GET_ORDER_SKU_STORE_RESULT:
                dismissLoadingProgress();
                Bundle bundle1 = (Bundle) msg.obj;
                if (bundle1.getBoolean("success")) {
                    Bundle bDestination = new Bundle();
                    // The keys must match what PaymentOrderActivity reads: the order itself plus
                    // the entrance value naming this screen.
                    bDestination.putSerializable("intent_key_data_payment_order", currentOrder);
                    // The order-detail entrance value is passed to PaymentOrderActivity for this screen.
                    bDestination.putInt("intent_key_entrance_payment_activity", PaymentOrderActivity.INTENT_VALUES_ENTRANCE_ORDER_DETAIL);
                    ActivityManager.getInstance().startChildActivity(this, PaymentOrderActivity.class, bDestination);
                } else {
                    ToastUtil.getInstance().showToast(bundle1.getString("error"));
                }
                break;
        }
    }

    /**
     * 初始化 地址、积分信息
     */
    private void refreshAddressPoint(AddressDetailInfor address, int point) {
        // The point is always written, even when the reply carries no address.
        text_point.setText(String.format("本次积分：%s", point));

        // A null address leaves the name, phone and address views unchanged. A non-null one is
        // also stored on currentOrder, so later child screens get it.
        if (address != null) {
            currentOrder.setAddress(address);

            text_name.setText(address.getName());
            text_address.setText(address.getDetailAddress());
            text_phone.setText(address.getMobileNumber());
        }
    }

    /**
     * 初始化底部按钮状态
     */
    private void initBottomButton() {
        // The formatted status is the fallback text. Each branch below overwrites it for its own
        // state pair; any other combination keeps it, and button visibility stays as it was.
        text_order_state.setText(DataFactoryUtil.formatOrderStatus(currentOrder));
        // Submitted and unpaid: only cancel and pay are offered.
        if (currentOrder.getOrderState() == Order.OrderState.SUBMITTED && currentOrder.getPayState() == Order.PayState.UN_PAY) {
            view_bottom_layout.setVisibility(View.VISIBLE);
            //未付款
            text_order_state.setText("待付款");
            image_state_icon.setImageResource(R.drawable.order_state_unpay);

            button_cancel_order.setVisibility(View.VISIBLE);
            button_pay_order.setVisibility(View.VISIBLE);
            //隐藏无关按钮
            button_delete_order.setVisibility(View.GONE);
            button_buy_again.setVisibility(View.GONE);
            //隐藏无关按钮
            button_evaluation_order.setVisibility(View.GONE);
            button_logistics_order.setVisibility(View.GONE);
            button_sure_order.setVisibility(View.GONE);

        } else if (currentOrder.getOrderState() == Order.OrderState.UN_SEND && currentOrder.getPayState() == Order.PayState.PAY) {
            //待发货
            text_order_state.setText("买家已付款");
            image_state_icon.setImageResource(R.drawable.order_state_unsend);
            //隐藏所有按钮
            view_bottom_layout.setVisibility(View.GONE);
            button_cancel_order.setVisibility(View.GONE);
            button_pay_order.setVisibility(View.GONE);
            //隐藏所有按钮
            button_delete_order.setVisibility(View.GONE);
            button_buy_again.setVisibility(View.GONE);
            // 隐藏所有按钮
            button_evaluation_order.setVisibility(View.GONE);
            button_logistics_order.setVisibility(View.GONE);
            button_sure_order.setVisibility(View.GONE);
        } else if (currentOrder.getOrderState() == Order.OrderState.SEND && currentOrder.getPayState() == Order.PayState.PAY) {
            view_bottom_layout.setVisibility(View.VISIBLE);
            //待收货
            view_logistics_line.setVisibility(View.VISIBLE);
            text_logistice.setVisibility(View.VISIBLE);
            text_logistice.setText(R.string.order_detail_logic_unrecived);
            text_order_state.setText("Xpark已发货");
            image_state_icon.setImageResource(R.drawable.order_state_unrecive);
            //待收货按钮
            button_logistics_order.setVisibility(View.VISIBLE);
            button_sure_order.setVisibility(View.VISIBLE);
            //隐藏无关按钮
            button_delete_order.setVisibility(View.GONE);
            button_buy_again.setVisibility(View.GONE);
            button_cancel_order.setVisibility(View.GONE);
            button_pay_order.setVisibility(View.GONE);
            button_evaluation_order.setVisibility(View.GONE);
        } else if ((currentOrder.getOrderState() == Order.OrderState.COMPLETE && currentOrder.getPayState() == Order.PayState.PAY) || (currentOrder.getOrderState() == Order.OrderState.HAVE_RECEIVE && currentOrder.getPayState() == Order.PayState.PAY)) {
            text_order_state.setText("交易完成");
            image_state_icon.setImageResource(R.drawable.order_state_complete);
            //已完成
            view_logistics_line.setVisibility(View.VISIBLE);
            text_logistice.setVisibility(View.VISIBLE);
            text_logistice.setText(R.string.order_detail_logic_complated);

            view_bottom_layout.setVisibility(View.VISIBLE);
            //已完成按钮
            if (currentOrder.isEvaluate()) {
                button_evaluation_order.setVisibility(View.GONE);
            } else {
                button_evaluation_order.setVisibility(View.VISIBLE);
            }

            button_buy_again.setVisibility(View.VISIBLE);
            button_delete_order.setVisibility(View.VISIBLE);
            //隐藏无关按钮
            button_logistics_order.setVisibility(View.GONE);
            button_cancel_order.setVisibility(View.GONE);
            button_pay_order.setVisibility(View.GONE);
            button_sure_order.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化商品内容的
     */
    private void initProductContentView(List<ShopCartProduct> shopCartProducts) {
        // Clearing first means a second call replaces the product rows instead of adding to them.
        // An empty list leaves the section empty.
        view_order_content_layout.removeAllViews();
        int marginSize = shopCartProducts.size();
        for (int i = 0; i < marginSize; i++) {
            ShopCartProduct shopCartProduct = shopCartProducts.get(i);
            // Each product gets its own row view, added in list order.
            OrderProductListContentView orderProductView = new OrderProductListContentView(this);
            orderProductView.setOrderProductData(shopCartProduct);

            view_order_content_layout.addView(orderProductView);
        }
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /**
                 * 删除订单
                 */
                case R.id.button_delete_order:
                    // The delete request passes false as its second argument. The cancel dialog's
                    // confirm path sends the same request with true.
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getProductLogic().deleteOrder(currentOrder, false);
                    break;
                /**
                 * 物流
                 */
                case R.id.button_logistics_order:
                // The logistics button and the logistics text open the same screen with the
                // current order under the key "order".
                case R.id.text_logistice:
                    Bundle bLogics = new Bundle();
                    bLogics.putSerializable("order", currentOrder);
                    ActivityManager.getInstance().startChildActivity(OrderDetailsActivity.this, LogisticsOrderActivity.class, bLogics);
                    break;
                /**
                 * 取消订单
                 */
                case R.id.button_cancel_order:
                    // Cancelling goes through a confirmation dialog. The request itself is sent
                    // from onDefaultDialogCallback's right button.
                    App.getInstance().getDialogManager().showNormalDialog(OrderDetailsActivity.this, currentOrder, "确定要取消订单么？", onDefaultDialogCallback);
                    break;
                /**
                 * 付款
                 */
                case R.id.button_pay_order:
                    // This is the first step of paying. The payment screen opens from the
                    // GET_ORDER_SKU_STORE_RESULT reply, not here.
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getProductLogic().getOrderSkuStore(currentOrder);
                    break;
                /**
                 * 确认收货
                 */
                case R.id.button_sure_order:
                    showLoadingProgress();
                    // On success the reply closes this screen.
                    App.getInstance().getLogicManager().getProductLogic().confirmOrder(currentOrder);
                    break;
                /**
                 * 评价
                 */
                case R.id.button_evaluation_order:
                    Bundle bEvaluation = new Bundle();
                    // The evaluation screen receives the current order under the key "order".
                    bEvaluation.putSerializable("order", currentOrder);
                    ActivityManager.getInstance().startChildActivity(OrderDetailsActivity.this, EvaluationProductActivity.class, bEvaluation);
                    break;
                /**
                 * 再次购买
                 */
                case R.id.button_buy_again:
                    // Posts a message to switch to the home fragment, then returns to the root
                    // activity. No request is tied to the order.
                    MessageCenter.getInstance().sendEmptyMesage(SystemMsgType.GO_TO_HOME_FRAGMENT);
                    ActivityManager.getInstance().gotoRootActivity();
                    break;
            }
        }
    };


    /**
     * 默认Dialog弹出事件回调
     */
    private AppDialogManager.OnDefaultDialogCallback onDefaultDialogCallback = new AppDialogManager.OnDefaultDialogCallback() {
        @Override
        public void onLeftButtonClick() {

        }

        @Override
        public void onRightButtonClick(Object attachment) {
            // Confirming the cancel shows the progress and sends the delete request with true.
            showLoadingProgress();
            App.getInstance().getLogicManager().getProductLogic().deleteOrder(currentOrder, true);
        }
    };
}
