/*
 * Opens the payment screen for an order, picks the Alipay option and pays. Meanwhile a handler
 * registered with MessageCenter records payment-result and service-notification messages. The test
 * expects the first message's map to carry resultStatus "6001" and a dialog showing the
 * no_buy_no_pay_tip text. No second message may arrive within a further half second.
 */
package com.elrivio.textile.nest.xpark.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.ui.library.logic.MessageCenter;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.ui.activity.order.PaymentOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Without Alipay on the phone the payment ends cancelled: the screen asks whether to give up, the server hears of no payment. */
public class AlipayPaymentTest extends XparkTestBase {

    /**
     * Depth-first search for a TextView whose text equals text exactly; contentEquals compares
     * against the CharSequence without converting it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cancelledAlipayLeavesOrderUnpaid() throws Exception {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SystemMsgType.PAY_ALIPAY_RESULT || msg.what == SystemMsgType.NOTIFY_SERVICE_FOR_ALIPAY_RESULT) {
                    // Message.obtain copies the message, because the looper recycles the original
                    // once handleMessage returns.
                    got.add(Message.obtain(msg));
                }
            }
        };
        MessageCenter.getInstance().addHandler(handler);
        try {
            Order order = new Order();
            order.setOrderId(5);
            order.setOrderCode("XP0005");
            order.setOrderProductPrice(80);
            order.setOrderFreight(5);
            Intent intent = new Intent(App.getInstance(), PaymentOrderActivity.class)
                    .putExtra(PaymentOrderActivity.INTENT_KEY_DATA_PAYMENT_ORDER, order)
                    .putExtra(PaymentOrderActivity.INTENT_KEY_ENTRANCE_PAYMENT_ACTIVITY, PaymentOrderActivity.INTENT_VALUES_ENTRANCE_ORDER_LIST);
            // The order and the order-list entrance are passed as intent extras for the screen to
            // read on creation.
            PaymentOrderActivity screen = Robolectric.buildActivity(PaymentOrderActivity.class, intent).setup().get();
            screen.findViewById(R.id.checkbox_alipay).performClick();
            screen.findViewById(R.id.button_payment).performClick();

            // Waits up to 10 seconds for either kind of message.
            assertTrue(waitFor(() -> !got.isEmpty()));
            assertEquals("6001", ((Map<?, ?>) got.get(0).obj).get("resultStatus"));
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.no_buy_no_pay_tip)));
            // Runs the looper half a second longer, so a late notification would have time to
            // arrive before the size check.
            waitFor(() -> false, 500);
            assertFalse("the server must not be told of a payment", got.size() > 1);
        } finally {
            // Removing the handler in finally keeps it from outliving this test even when an
            // assertion fails.
            MessageCenter.getInstance().removeHandler(handler);
        }
    }
}
