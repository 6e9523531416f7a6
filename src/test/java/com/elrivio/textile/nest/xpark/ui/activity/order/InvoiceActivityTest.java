/*
 * Uses DEMO's paid orders to request an invoice and to delete an order from the list of those
 * without one. Checking an order's row and tapping get opens the edit form. Submitting the form
 * moves that order from the not-invoiced list to the invoiced one. A long press on another row,
 * confirmed in the dialog, deletes it from the list.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.elrivio.textile.nest.xpark.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Invoices: paid orders without one, asking for one, and taking an order off that list. */
public class InvoiceActivityTest extends OrderTestBase {

    @Test
    public void requestsAnInvoiceAndDeletesAnOrderFromTheList() throws Exception {
        login(DEMO, "123456");
        InvoiceActivity invoices = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        ListView none = (ListView) invoices.findViewById(R.id.listView_unInvoice);
        assertWaits(() -> rowWith(none, "XP202403209004") >= 0 && rowWith(none, "XP202403209002") >= 0);
        ((CheckBox) row(none, rowWith(none, "XP202403209004")).findViewById(R.id.check)).setChecked(true);
        invoices.findViewById(R.id.text_get).performClick();
        EditInvoiceActivity edit = nextActivity();
        // fields and values pair up by index.
        int[] fields = {R.id.edit_company, R.id.edit_taxpayer, R.id.edit_address, R.id.edit_phone, R.id.edit_bank_name, R.id.edit_card};
        String[] values = {"上海织物设计有限公司", "91310000123456789X", "上海市浦东新区世纪大道100号", "13700137000", "招商银行", "6225880000000000"};
        for (int i = 0; i < fields.length; i++) ((EditText) edit.findViewById(fields[i])).setText(values[i]);
        edit.findViewById(R.id.button_submit).performClick();
        assertTrue(toasted("请求已提交"));
        // The order leaves the not-invoiced list only after the list reloads, so this waits.
        assertWaits(() -> rowWith(none, "XP202403209004") < 0);
        invoices.findViewById(R.id.text_invoiced).performClick();
        ListView have = (ListView) invoices.findViewById(R.id.listView_invoiced);
        assertWaits(() -> rowWith(have, "XP202403209004") >= 0);

        invoices.findViewById(R.id.text_unInvoice).performClick();
        // Calls the long-press listener directly, with the row's index as its position.
        none.getOnItemLongClickListener().onItemLongClick(none, null, rowWith(none, "XP202403209002"), 0);
        tapDialog(R.id.ui_lib_button_right);
        assertTrue(toasted("删除成功"));
        // Removal is checked at once after the success toast, with no wait.
        assertTrue(rowWith(none, "XP202403209002") < 0);
    }
}
