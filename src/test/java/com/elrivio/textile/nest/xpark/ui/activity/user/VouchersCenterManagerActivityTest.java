/*
 * Activates voucher codes through the title-bar input dialog and checks the toast for each
 * outcome. Each activated code must land in the unused or the expired list. A newly registered
 * member starts with no vouchers, so row counts are exact.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elrivio.textile.nest.xpark.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class VouchersCenterManagerActivityTest extends UserTestBase {
    /**
     * Set by the test before activate() is called, since activate reads its views.
     */
    private VouchersCenterManagerActivity a;

    /**
     * Opens the input dialog, types the code and confirms; the result only appears as a toast and
     * a list reload.
     */
    private void activate(String code) {
        a.findViewById(R.id.text_title_right).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_input)).setText(code);
        tapDialog(R.id.button_right);
    }

    @Test
    public void activateCodesAndListThemByStatus() throws Exception {
        loginNew();
        a = Robolectric.buildActivity(VouchersCenterManagerActivity.class).setup().get();
        ListView unused = (ListView) a.findViewById(R.id.listView_unUsed), expired = (ListView) a.findViewById(R.id.listView_expired);
        // The empty view showing means the first load finished with no vouchers.
        assertTrue(waitFor(() -> a.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE));

        // An empty code is rejected before any server lookup.
        activate("");
        assertTrue(toasted("请输入内容"));
        activate("NOSUCHCODE");
        assertTrue(toasted("优惠券不存在"));
        activate("XPARK50");
        assertTrue(toasted("优惠券激活成功"));
        // The activated voucher shows in the unused list, and its row text must include the amount
        // 50.
        assertTrue(waitFor(() -> rows(unused) == 1));
        assertTrue(texts(unused.getAdapter().getView(0, null, unused)).contains("50"));
        // Activating the same code again is refused, so a code can be activated only once per
        // member.
        activate("XPARK50");
        assertTrue(toasted("该优惠券已激活"));

        // This code activates successfully but counts as expired, so it appears only after
        // switching to the expired tab.
        activate("OLD10");
        assertTrue(toasted("优惠券激活成功"));
        a.findViewById(R.id.view_expired).performClick();
        assertTrue(waitFor(() -> rows(expired) == 1));
        // The unused list still holds one row: the expired voucher was not added to it.
        assertEquals(1, rows(unused));
    }
}
