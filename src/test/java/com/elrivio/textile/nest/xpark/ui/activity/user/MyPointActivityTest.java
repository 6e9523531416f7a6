/*
 * Checks the points screen for the fixed signed-in account. It waits for the income records and
 * the total, switches to the exchange records, and requires the total to equal the sum of the
 * points in both lists. The rules and exchange entries open their screens, and each screen's back
 * control closes it.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyPointActivityTest extends UserTestBase {

    /**
     * Each point text loses its first character before parsing, so +50 counts 50 and +-20 counts
     * -20.
     */
    private static int points(ListView list) {
        int sum = 0;
        for (int i = 0; i < rows(list); i++) {
            sum += Integer.parseInt(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_point)).getText().toString().substring(1));
        }
        return sum;
    }

    @Test
    public void balanceWithIncomeAndExchangeRecords() throws Exception {
        login("13800138000", "123456");
        MyPointActivity a = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        ListView income = (ListView) a.findViewById(R.id.list_view_source), spent = (ListView) a.findViewById(R.id.list_view_record);
        TextView total = (TextView) a.findViewById(R.id.text_total_point);
        // Both the income list and the total load after the screen opens, so this waits for both.
        assertTrue(waitFor(() -> rows(income) > 0 && total.getText().length() > 0));
        assertTrue(texts(income.getAdapter().getView(0, null, income)).contains("订单号XP20240301001"));

        a.findViewById(R.id.view_point_record).performClick();
        assertTrue(waitFor(() -> rows(spent) > 0));
        // Switching to the exchange records leaves the income list unchanged.
        assertEquals(1, rows(income));
        assertTrue(texts(spent.getAdapter().getView(0, null, spent)).contains("+-20"));
        // The total shown must equal the sum of both lists, using the signs read by points.
        assertEquals("总积分：" + (points(income) + points(spent)), total.getText().toString());

        a.findViewById(R.id.text_point_rules).performClick();
        assertEquals(PointRulesActivity.class, nextActivity().getClass());
        a.findViewById(R.id.button_point_exchange).performClick();
        PointExchangeActivity exchange = nextActivity();
        // Each screen's own back control closes it.
        for (Activity screen : new Activity[]{exchange, a}) {
            // The back control must be visible before it is clicked.
            assertTrue(screen.findViewById(R.id.image_title_left).isShown());
            screen.findViewById(R.id.image_title_left).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
