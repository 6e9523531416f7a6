/*
 * Walks orders from the cart through confirmation to payment, as the seeded member DEMO or a new
 * member. The first test activates a voucher code and opens confirmation from a one-line cart. It
 * picks the address and the voucher on their own screens, whose results return to confirmation,
 * then submits and ends on the unpaid order list after payment does not go through. The other
 * tests pay an order number the server does not know and try to confirm without an address.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.ui.activity.user.SelectAddressActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.UseVouchersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the cart through order confirmation to payment. */
public class CheckoutTest extends OrderTestBase {

    /**
     * The cart's lines are all checked by cartWith, so tapping pay carries them into confirmation.
     */
    private static OrderConfirmActivity confirm(ShopCartActivity cart) throws Exception {
        cart.findViewById(R.id.view_pay).performClick();
        return nextActivity();
    }

    @Test
    public void orderWithVoucherIsSubmittedAndStaysUnpaidWhenAlipayCancels() throws Exception {
        login(DEMO, "123456");
        // Activating XPARK20 gives DEMO the voucher that is picked further down.
        App.getInstance().getLogicManager().getSystemLogic().activationVouchersRequest("XPARK20");
        // 20 units at 18.5 come to 370, above the 200 threshold named on the voucher row.
        OrderConfirmActivity confirm = confirm(cartWith(item(19, 191, 18.5, 20)));
        TextView name = (TextView) confirm.findViewById(R.id.text_name), freight = (TextView) confirm.findViewById(R.id.text_freight);
        // The default address and the freight both come from the server after the screen opens.
        assertWaits(() -> name.getText().toString().equals("李女士") && freight.getText().length() > 0);
        confirm.findViewById(R.id.view_address_layout).performClick();
        SelectAddressActivity addresses = nextActivity();
        ListView places = (ListView) addresses.findViewById(R.id.listView);
        assertWaits(() -> places.getCount() == 1);
        places.performItemClick(null, 0, 0);
        // The chosen address must be back in confirmation before its text is read below.
        returnResult(confirm, addresses);
        assertTrue(((TextView) confirm.findViewById(R.id.text_address)).getText().toString().endsWith("世纪大道100号"));

        confirm.findViewById(R.id.view_vouchers_layout).performClick();
        UseVouchersActivity vouchers = nextActivity();
        ListView list = (ListView) vouchers.findViewById(R.id.listView_available);
        assertWaits(() -> rowWith(list, "满200减20") >= 0);
        list.performItemClick(null, rowWith(list, "满200减20"), 0);
        returnResult(confirm, vouchers);
        // The chosen voucher shows as a deduction of 20 on confirmation.
        assertEquals("-￥20", ((TextView) confirm.findViewById(R.id.text_vouchers)).getText().toString());

        confirm.findViewById(R.id.button_confirm).performClick();
        // Submitting closes confirmation and starts the payment screen.
        assertWaits(confirm::isFinishing);
        PaymentOrderActivity pay = nextActivity();
        pay.findViewById(R.id.checkbox_alipay).performClick();
        pay.findViewById(R.id.button_payment).performClick();
        // Payment does not complete under the test, and a dialog with no_buy_no_pay_tip appears;
        // its right button opens the unpaid orders.
        assertWaits(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                pay.getString(R.string.no_buy_no_pay_tip)) != null);
        tapDialog(R.id.ui_lib_button_right);
        OrderCenterManagerActivity unpaid = nextActivity();
        ListView rows = (ListView) unpaid.findViewById(R.id.list_view_unPay);
        assertWaits(() -> adapter(rows).getCount() > 0);
        assertTrue(texts(row(rows, 0)).contains("待付款"));
    }

    @Test
    public void unionPayShowsWhyNoTradeNumberCame() throws Exception {
        loginNew();
        // Order 999 is unknown to the server, so no trade number comes back and the server's
        // reason is toasted.
        PaymentOrderActivity pay = Robolectric.buildActivity(PaymentOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentOrderActivity.class)
                .putExtra(PaymentOrderActivity.INTENT_KEY_DATA_PAYMENT_ORDER, new Order(999))
                .putExtra(PaymentOrderActivity.INTENT_KEY_ENTRANCE_PAYMENT_ACTIVITY, PaymentOrderActivity.INTENT_VALUES_ENTRANCE_ORDER_LIST)).setup().get();
        pay.findViewById(R.id.checkbox_unionpay).performClick();
        pay.findViewById(R.id.button_payment).performClick();
        assertTrue(toasted("记录不存在"));
    }

    @Test
    public void checkoutNeedsAnAddress() throws Exception {
        loginNew();
        // A new member has no address, so confirmation shows its add button instead.
        OrderConfirmActivity confirm = confirm(cartWith(item(19, 191, 18.5, 2)));
        assertWaits(() -> confirm.findViewById(R.id.button_add).isShown());
        confirm.findViewById(R.id.button_confirm).performClick();
        assertTrue(toasted("请添加收货地址"));
        // The refused confirmation stays open.
        assertFalse(confirm.isFinishing());
    }
}
