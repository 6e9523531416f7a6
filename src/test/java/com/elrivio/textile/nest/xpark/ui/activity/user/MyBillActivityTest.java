package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void unpaidBillIsPickedForUpload() throws Exception {
        loginNew();
        // The bill the shop cart's "获取对账单" would have made.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/order/offlineOrder").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"token\":\"" + App.getInstance().getLogicManager().getAccountLogic().getToken()
                + "\",\"dataList\":[{\"product_id\":19,\"sku_id\":191,\"sku_number\":2}]}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());

        MyBillActivity a = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        ListView unpaid = (ListView) a.findViewById(R.id.listView_upload_bill);
        assertTrue(waitFor(() -> rows(unpaid) == 1));
        a.findViewById(R.id.button_upload_bill).performClick();
        assertTrue(toasted("请至少选择一个对账单"));
        ((CheckBox) unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.check)).setChecked(true);
        a.findViewById(R.id.button_upload_bill).performClick();
        UploadOfflinePayBillActivity upload = nextActivity();
        assertTrue(upload.getIntent().hasExtra(UploadOfflinePayBillActivity.INTENT_DATA_KEY));

        a.findViewById(R.id.view_finished_bill).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE));
        assertEquals(0, rows((ListView) a.findViewById(R.id.listView_finished_bill)));
    }
}
