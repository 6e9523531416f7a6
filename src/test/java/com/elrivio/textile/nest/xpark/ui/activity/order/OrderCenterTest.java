/*
 * Exercises DEMO's order centre, signing in before each test. orders builds the manager screen on
 * one list type. orderRow waits for an order code to appear in a list, then binds its row. details
 * opens an order's detail screen from its row and waits for the address to load. The tests follow
 * orders between the state lists: confirming receipt, the logistics of a sent order, paying and
 * deleting from details, loading a further page of all orders, and an evaluation that is offered
 * once.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.AppMainActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.EvaluationProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The member's orders: lists by state, details, delivery, receipt and evaluation. */
public class OrderCenterTest extends OrderTestBase {

    @Before
    public void signIn() throws Exception {
        login(DEMO, "123456");
    }

    private static OrderCenterManagerActivity orders(int type) {
        // order_list_type picks the list the screen opens on.
        return Robolectric.buildActivity(OrderCenterManagerActivity.class, new Intent().putExtra("order_list_type", type)).setup().get();
    }

    /** The list's row of this order once it has arrived. */
    private static View orderRow(ListView list, String code) throws Exception {
        assertWaits(() -> rowWith(list, code) >= 0);
        // The index is looked up again once the row is known to be present.
        return row(list, rowWith(list, code));
    }

    private static OrderDetailsActivity details(int type, int list, String code) throws Exception {
        orderRow((ListView) orders(type).findViewById(list), code).findViewById(R.id.view_product_content).performClick();
        OrderDetailsActivity d = nextActivity();
        // The name comes with the detail reply, so its arrival marks details as loaded.
        assertWaits(() -> ((TextView) d.findViewById(R.id.text_name)).getText().toString().equals("李女士"));
        return d;
    }

    @Test
    public void meTabCountsMatchTheListsAndAllOrdersPage() throws Exception {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomBar_layout)).getChildAt(2).performClick();
        login(DEMO, "123456");
        TextView unpaid = (TextView) main.findViewById(R.id.text_unpayment_number_tip);
        assertWaits(unpaid::isShown);
        main.findViewById(R.id.view_unPayment).performClick();
        OrderCenterManagerActivity orders = nextActivity();
        ListView list = (ListView) orders.findViewById(R.id.list_view_unPay);
        // The badge number must equal the unpaid list's row count.
        assertWaits(() -> String.valueOf(adapter(list).getCount()).equals(unpaid.getText().toString()));

        orders.findViewById(R.id.text_all).performClick();
        ListView all = (ListView) orders.findViewById(R.id.list_view_all);
        // The first page of all orders holds 5 rows.
        assertWaits(() -> adapter(all).getCount() == 5);
        AbsListView.OnScrollListener s = shadowOf(all).getOnScrollListener();
        s.onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Reports rows 4 to 4 of 5 as visible (first 4, one visible, total 5), which reaches the
        // end and must load another page.
        s.onScroll(all, 4, 1, 5);
        assertWaits(() -> adapter(all).getCount() > 5);
    }

    @Test
    public void confirmMovesAnOrderFromUnreceivedToCompleted() throws Exception {
        OrderCenterManagerActivity orders = orders(OrderCenterManagerActivity.ORDER_LIST_TYPE_UNRECEIVED);
        ListView unreceived = (ListView) orders.findViewById(R.id.list_view_unRecive);
        orderRow(unreceived, "XP202403209001").findViewById(R.id.button_sure_order).performClick();
        assertTrue(toasted(orders.getString(R.string.order_confirm_tip)));
        // The confirmed order leaves the unreceived list and must then be found in the completed
        // one.
        assertWaits(() -> rowWith(unreceived, "XP202403209001") < 0);
        orders.findViewById(R.id.text_completed).performClick();
        orderRow((ListView) orders.findViewById(R.id.list_view_complete), "XP202403209001");
    }

    @Test
    public void detailsShowTheDeliveryOfASentOrder() throws Exception {
        OrderDetailsActivity d = details(OrderCenterManagerActivity.ORDER_LIST_TYPE_UNRECEIVED, R.id.list_view_unRecive, "XP202403209002");
        assertEquals("Xpark已发货", ((TextView) d.findViewById(R.id.text_order_state)).getText().toString());
        d.findViewById(R.id.text_logistice).performClick();
        LogisticsOrderActivity l = nextActivity();
        TextView number = (TextView) l.findViewById(R.id.text_logistics_number);
        // The number is shown with its label, so the whole text is compared.
        assertWaits(() -> number.getText().toString().equals("快递单号：SF0987654321"));
        assertEquals("顺丰速运", ((TextView) l.findViewById(R.id.text_logistics_name)).getText().toString());
    }

    @Test
    public void detailsPayAnUnpaidOrderAfterTheStockCheckAndDeleteACompletedOne() throws Exception {
        OrderDetailsActivity unpaid = details(OrderCenterManagerActivity.ORDER_LIST_TYPE_UNPAY, R.id.list_view_unPay, "XP202403209005");
        unpaid.findViewById(R.id.button_pay_order).performClick();
        assertWaits(() -> shadowOf(unpaid).peekNextStartedActivity() != null);
        // Pay starts PaymentOrderActivity only after the stock check answers, hence the wait
        // before the start is read.
        assertEquals(PaymentOrderActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());

        OrderDetailsActivity done = details(OrderCenterManagerActivity.ORDER_LIST_TYPE_COMPLETED, R.id.list_view_complete, "XP202403209006");
        done.findViewById(R.id.button_delete_order).performClick();
        // Deleting closes details; a freshly built all-orders list must then lack the order.
        assertWaits(done::isFinishing);
        ListView all = (ListView) orders(OrderCenterManagerActivity.ORDER_LIST_TYPE_ALL).findViewById(R.id.list_view_all);
        assertWaits(() -> adapter(all).getCount() > 0);
        assertEquals(-1, rowWith(all, "XP202403209006"));
    }

    @Test
    public void evaluationNeedsSomeTextAndIsOfferedOnce() throws Exception {
        OrderCenterManagerActivity orders = orders(OrderCenterManagerActivity.ORDER_LIST_TYPE_COMPLETED);
        ListView done = (ListView) orders.findViewById(R.id.list_view_complete);
        orderRow(done, "XP202403209003").findViewById(R.id.button_evaluation_order).performClick();
        EvaluationProductActivity e = nextActivity();
        // An empty evaluation is refused with a toast.
        e.findViewById(R.id.button_complete).performClick();
        assertTrue(toasted("评价内容不能为空哦~"));
        ((EditText) e.findViewById(R.id.edit_quality)).setText("手感很好");
        e.findViewById(R.id.button_complete).performClick();
        assertTrue(toasted("评价成功"));
        // The order stays in the completed list, but its evaluate button turns GONE.
        assertWaits(() -> rowWith(done, "XP202403209003") >= 0
                && row(done, rowWith(done, "XP202403209003")).findViewById(R.id.button_evaluation_order).getVisibility() == View.GONE);
    }
}
