/*
 * Tests the me tab of the main screen, signed out and signed in. openMeTab builds the main
 * activity, taps the third bottom bar button and returns the fragment's view; started and screen
 * tap a view and read the next activity the application was asked to start. Signed in, the test
 * waits for an order badge, then checks the level label, an intent extra, where each grid entry
 * leads, and that the VIP benefits screen loads its image.
 */
package com.elrivio.textile.nest.xpark.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.AppMainActivity;
import com.elrivio.textile.nest.xpark.ui.activity.login.LoginActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.InvoiceActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OrderCenterManagerActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.HumanServiceRecordActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyAddressActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyBillActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyCollectionListActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyPointActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserTestBase;
import com.elrivio.textile.nest.xpark.ui.activity.user.VIPBenefitsActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.VouchersCenterManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MeFragmentTest extends UserTestBase {

    private static View openMeTab() {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomBar_layout)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(AppMainActivity.FRAGMENT_TAG_ME).getView();
    }

    /**
     * Returns null if the tap started nothing, and screen then throws a NullPointerException.
     */
    private static Intent started(View tapped) {
        tapped.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(View tapped) {
        return started(tapped).getComponent().getClassName();
    }

    @Test
    public void signedOutEntriesAskToLogIn() {
        View me = openMeTab();
        assertEquals("登录/注册", ((TextView) me.findViewById(R.id.text_nick)).getText().toString());
        assertEquals(View.INVISIBLE, me.findViewById(R.id.text_vip_tip).getVisibility());
        // Each of these entries, the avatar included, must open LoginActivity while signed out.
        for (int id : new int[]{R.id.view_all_order, R.id.image_vip_benefits, R.id.text_item1, R.id.image_avatar}) {
            assertEquals(LoginActivity.class.getName(), screen(me.findViewById(id)));
        }
    }

    @Test
    public void signedInShowsLevelOrderCountsAndEntries() throws Exception {
        login("13700137000", "123456");
        View me = openMeTab();
        // The seeded member's orders wait for payment, shipping or receipt (other tests may move them on).
        assertTrue(waitFor(() -> {
            for (int id : new int[]{R.id.text_unpayment_number_tip, R.id.text_unsend_number_tip, R.id.text_unReceipt_number_tip}) {
                TextView badge = (TextView) me.findViewById(id);
                // A badge counts only when it is visible with a number above 0, and any one of the
                // three is enough.
                if (badge.getVisibility() == View.VISIBLE && Integer.parseInt(badge.getText().toString()) > 0) return true;
            }
            return false;
        }));
        assertEquals("普通会员", ((TextView) me.findViewById(R.id.text_vip_tip)).getText().toString());

        // The unpaid entry passes ORDER_LIST_TYPE_UNPAY under INTENT_TYPE; 0 is what is read if
        // the extra is missing.
        assertEquals(OrderCenterManagerActivity.ORDER_LIST_TYPE_UNPAY, started(me.findViewById(R.id.view_unPayment)).getIntExtra(OrderCenterManagerActivity.INTENT_TYPE, 0));
        assertEquals(OrderCenterManagerActivity.class.getName(), screen(me.findViewById(R.id.view_all_order)));
        // The grid entries in the order they are laid out, three per row.
        Class<?>[] entries = {MyPointActivity.class, MyBillActivity.class, InvoiceActivity.class, MyCollectionListActivity.class,
                HumanServiceRecordActivity.class, MyAddressActivity.class, VouchersCenterManagerActivity.class};
        ViewGroup grid = (ViewGroup) me.findViewById(R.id.view_content_item_layout);
        int[] slots = {R.id.text_item1, R.id.text_item2, R.id.text_item3};
        for (int i = 0; i < entries.length; i++) {
            // Index i maps to row i / 3 and slot i % 3. For example, entry 4,
            // HumanServiceRecordActivity, is row 1, text_item2, and entry 6 is the first slot of
            // row 2.
            assertEquals(entries[i].getName(), screen(grid.getChildAt(i / 3).findViewById(slots[i % 3])));
        }

        me.findViewById(R.id.image_vip_benefits).performClick();
        VIPBenefitsActivity vip = nextActivity();
        // The VIP image counts as shown once its drawable is set.
        assertTrue(waitFor(() -> ((ImageView) vip.findViewById(R.id.image_vip)).getDrawable() != null));
    }
}
