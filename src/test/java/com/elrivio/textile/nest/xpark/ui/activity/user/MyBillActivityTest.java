/*
 * Checks the bills screen for a newly logged-in user. The bill helper first creates one offline
 * bill by posting straight to the server with the user's token, then opens the screen and waits
 * for that single unpaid row. One test needs a checked bill before upload opens the upload screen
 * with its data, and finds the finished tab empty. The other deletes the bill by long press and
 * confirms a new screen no longer lists it.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.order.UploadOfflinePayBillActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MyBillActivityTest extends UserTestBase {

    /** The bill the shop cart's "获取对账单" would have made, on the screen that lists it. */
    private static MyBillActivity bill() throws Exception {
        loginNew();
        // The request goes straight to the server, and the token in the body ties the bill to the
        // user logged in just now.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/order/offlineOrder").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body asks for one line: product 19, SKU 191, two pieces.
        c.getOutputStream().write(("{\"token\":\"" + App.getInstance().getLogicManager().getAccountLogic().getToken()
                + "\",\"dataList\":[{\"product_id\":19,\"sku_id\":191,\"sku_number\":2}]}").getBytes(StandardCharsets.UTF_8));
        // Reading the status code sends the request, and anything but 200 stops the test here.
        assertEquals(200, c.getResponseCode());
        MyBillActivity a = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        assertTrue(waitFor(() -> rows((ListView) a.findViewById(R.id.listView_upload_bill)) == 1));
        return a;
    }

    @Test
    public void unpaidBillIsPickedForUpload() throws Exception {
        MyBillActivity a = bill();
        ListView unpaid = (ListView) a.findViewById(R.id.listView_upload_bill);
        a.findViewById(R.id.button_upload_bill).performClick();
        // Upload with nothing checked is refused with a toast.
        assertTrue(toasted("请至少选择一个对账单"));
        ((CheckBox) unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.check)).setChecked(true);
        a.findViewById(R.id.button_upload_bill).performClick();
        UploadOfflinePayBillActivity upload = nextActivity();
        // The upload screen receives the picked bills under its data key.
        assertTrue(upload.getIntent().hasExtra(UploadOfflinePayBillActivity.INTENT_DATA_KEY));

        a.findViewById(R.id.view_finished_bill).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE));
        // No bill is finished yet, so that list is empty.
        assertEquals(0, rows((ListView) a.findViewById(R.id.listView_finished_bill)));
    }

    @Test
    public void longPressedUnpaidBillIsDeleted() throws Exception {
        ListView unpaid = (ListView) bill().findViewById(R.id.listView_upload_bill);
        View row = unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.view_item);
        // The long-click listener comes from the row's shadow and is invoked directly, as a long
        // press would.
        shadowOf(row).getOnLongClickListener().onLongClick(row);
        tapDialog(R.id.ui_lib_button_right);
        assertTrue(toasted("删除对账单成功"));
        assertTrue(waitFor(() -> rows(unpaid) == 0));
        MyBillActivity again = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        // A new screen reloads from the server after it goes idle; zero rows there shows the
        // deletion was stored.
        assertTrue(waitFor(() -> idle()));
        assertEquals(0, rows((ListView) again.findViewById(R.id.listView_upload_bill)));
    }
}
