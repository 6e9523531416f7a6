/*
 * Runs the cart tab through one flow from signed out to signed in. A line is added to the local
 * cart and appears after a pull to refresh. After loginNew the list shows the server's row, which
 * is then checked for the pay toast with nothing ticked, the number dialog, the add button, the
 * ticked count and total, and a second refresh. A long-press delete finally leaves the empty
 * layout.
 */
package com.elrivio.textile.nest.xpark.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.AppMainActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The cart tab: the local cart while signed out, the server's once signed in. */
public class ShopCartFragmentTest extends OrderTestBase {

    @Test
    public void listsLocalCartSendsItUpAtLoginThenChangesAndDeletes() throws Exception {
        runServices();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomBar_layout)).getChildAt(1).performClick();
        // The fragment is added by the tap and may not exist until queued work runs, hence the
        // wait.
        assertWaits(() -> main.getSupportFragmentManager().findFragmentByTag(AppMainActivity.FRAGMENT_TAG_SHOPCART) != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag(AppMainActivity.FRAGMENT_TAG_SHOPCART).getView();
        ListView list = (ListView) tab.findViewById(R.id.list_view);
        // Adds one line straight to the local cart; the list shows it only after the pull below
        // reloads it.
        App.getInstance().getLogicManager().getProductLogic().addProductToShopCartToCache(item(19, 191, 18.5, 2));
        pull(tab.findViewById(R.id.list_view_frame));
        assertWaits(() -> adapter(list).getCount() == 1);

        // Signing in sends the local line up to the server, and one row remains afterwards.
        loginNew();
        // the server's row knows the stock: 5000 metres
        assertWaits(() -> adapter(list).getCount() == 1 && texts(row(list, 0)).contains("5000米"));
        // Paying with no row ticked must only show a toast.
        tab.findViewById(R.id.view_pay).performClick();
        assertTrue(toasted("请选择要购买的商品"));
        // an emptied number field counts from 0: + gives the start amount of 50 metres
        row(list, 0).findViewById(R.id.view_number_layout).performClick();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.edit_input);
        input.setText("");
        tapDialog(R.id.text_cart_add);
        assertEquals("50", input.getText().toString());
        tapDialog(R.id.button_left);

        View r = row(list, 0);
        // One tap on + takes the row's count from 2 to 3.
        r.findViewById(R.id.text_cart_add).performClick();
        ((CheckBox) r.findViewById(R.id.check)).setChecked(true);
        // 3 metres of one stock line: counted as one item
        assertEquals("(1)", ((TextView) tab.findViewById(R.id.text_total_count)).getText().toString());
        // 3 × 18.50 = 55.50, the total of the ticked row.
        assertEquals("￥55.50", ((TextView) tab.findViewById(R.id.text_price_all)).getText().toString());
        PtrFrameLayout frame = (PtrFrameLayout) tab.findViewById(R.id.list_view_frame);
        // A second pull reloads from the server, which must still report 3 for the row.
        pull(frame);
        // idle(): the pull's own reply is in; the header alone may close early, on a delayed close an earlier load posted
        assertWaits(() -> idle() && !frame.isRefreshing() && adapter(list).getCount() == 1 && ((TextView) row(list, 0).findViewById(R.id.text_cart_num)).getText().toString().equals("3"));

        // The listener is called directly for position 0, and the dialog's right button confirms
        // the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        tapDialog(R.id.ui_lib_button_right);
        assertTrue(toasted("删除成功"));
        assertWaits(() -> adapter(list).getCount() == 0 && tab.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }
}
