/*
 * Drives the wallet screens as a user would and checks each step through what the next screen
 * shows. The wallet activity is the hub: its title button opens the detail list, its recharge
 * button opens the recharge form, and its withdrawal button opens the withdrawal form. Each screen
 * is taken from nextActivity() before its views are touched. A second test checks that the team
 * deals list fills on its own.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.elrivio.textile.nest.xpark.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyWalletActivityTest extends UserTestBase {

    @Test
    public void detailsRechargeAndWithdrawal() throws Exception {
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The title's right-hand view opens the transaction details.
        w.findViewById(R.id.text_title_right).performClick();
        MyWalletDetailActivity d = nextActivity();
        // rows() leaves out the load-more footer, so 8 counts only the detail rows the server
        // returned.
        assertTrue(waitFor(() -> rows((ListView) d.findViewById(R.id.list_view)) == 8));

        w.findViewById(R.id.button_recharge).performClick();
        RechargeMoneyActivity r = nextActivity();
        // Pressing next before choosing a pay method must stop at the first check, before the
        // amount is looked at.
        r.findViewById(R.id.button_next).performClick();
        assertTrue(toasted("请选择支付方式"));
        r.findViewById(R.id.checkbox_wechat).performClick();
        ((EditText) r.findViewById(R.id.edit_money)).setText("0");
        // With a method chosen, an amount of 0 still fails the amount check.
        r.findViewById(R.id.button_next).performClick();
        assertTrue(toasted("请输入有效金额"));
        ((EditText) r.findViewById(R.id.edit_money)).setText("50");
        r.findViewById(R.id.button_next).performClick();
        // A valid amount of 50 goes on to a dialog instead of a toast, so the test only checks
        // that a dialog is showing.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        w.findViewById(R.id.button_withdrawals).performClick();
        WithdrawalsActivity wd = nextActivity();
        // Choosing the WeChat bar switches the account field's hint to the WeChat wording.
        wd.findViewById(R.id.view_wechat_bar).performClick();
        assertEquals("请输入微信账号", ((EditText) wd.findViewById(R.id.edit_account)).getHint().toString());
        // Tapping the account field opens the account manager rather than typing into it.
        wd.findViewById(R.id.edit_account).performClick();
        MyWalletAccountManagerActivity m = nextActivity();
        m.findViewById(R.id.button_next).performClick();
        // The manager's next button opens the form for a new pay account.
        assertEquals(EditPayAccountActivity.class, nextActivity().getClass());
    }

    @Test
    public void teamDealsListRefreshes() throws Exception {
        MyOfflineDealActivity a = Robolectric.buildActivity(MyOfflineDealActivity.class).setup().get();
        // The screen loads by itself after setup, so no tap is needed before the 9 rows appear.
        assertTrue(waitFor(() -> rows((ListView) a.findViewById(R.id.list_view)) == 9));
    }
}
