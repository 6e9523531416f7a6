/*
 * Drives the address book of a newly logged-in user in Robolectric. Each test starts from the
 * empty list. The add helper opens the add form from the list, fills it, picks a place level by
 * level on the place screen and returns that choice to the form. The tests add, make default, edit
 * and delete addresses; accept a landline as the only phone; and check that the form refuses a
 * missing phone and a short detail while nothing reaches the server.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class MyAddressActivityTest extends UserTestBase {
    /**
     * The list screen and its ListView are set up anew before each test.
     */
    private MyAddressActivity list;
    private ListView rows;

    @Before
    public void openAddresses() throws Exception {
        loginNew();
        list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        rows = (ListView) list.findViewById(R.id.list_address);
        // A new account has no addresses, so the list has loaded once its empty view is showing.
        assertTrue(waitFor(() -> list.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE));
    }

    /** Opens the add form from the list, fills it and picks province, city and county by position. */
    private MyAddressAddActivity add(String name, String phone, int... picks) throws Exception {
        list.findViewById(R.id.button_add).performClick();
        MyAddressAddActivity add = nextActivity();
        ((EditText) add.findViewById(R.id.edit_name)).setText(name);
        ((EditText) add.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.edit_detail_address)).setText("世纪大道100号");
        add.findViewById(R.id.text_address).performClick();
        SelectPlaceActivity place = nextActivity();
        ListView places = (ListView) place.findViewById(R.id.listView);
        for (int pick : picks) {
            // Each level loads after the previous click, so every pick waits for a listener and
            // enough rows first.
            assertTrue(waitFor(() -> places.getOnItemClickListener() != null && places.getCount() > pick));
            places.performItemClick(null, pick, pick);
        }
        // The place screen closes itself after the last level; the form only gets the choice once
        // returnResult passes it on.
        assertTrue(waitFor(place::isFinishing));
        returnResult(add, place);
        return add;
    }

    private View row(int i) {
        return rows.getAdapter().getView(i, null, rows);
    }

    private Object item(int i) {
        // The activity's private dataList field is read by reflection so that item identity can be
        // compared.
        return ReflectionHelpers.<List<?>>getField(list, "dataList").get(i);
    }

    private boolean isDefault(int i) {
        // A row counts as default when its tip text is drawn in the title-bar colour.
        return ((TextView) row(i).findViewById(R.id.text_check_tip)).getCurrentTextColor() == list.getResources().getColor(R.color.title_bar_background);
    }

    @Test
    public void addSetDefaultEditAndDelete() throws Exception {
        MyAddressAddActivity first = add("张三", "13912345678", 0, 0, 1);
        assertEquals("上海市 上海市 浦东新区", ((TextView) first.findViewById(R.id.text_address)).getText().toString());
        first.findViewById(R.id.button_save).performClick();
        assertTrue(waitFor(() -> first.isFinishing() && rows.getCount() == 1));
        assertTrue(texts(row(0)).contains("上海市 上海市 浦东新区 世纪大道100号"));
        // The first address becomes the default without being asked.
        assertTrue(isDefault(0));

        MyAddressAddActivity second = add("李四", "13912345679", 1, 0, 0);
        // Ticking default on the second address moves the default to it, and it appears as the
        // second row.
        second.findViewById(R.id.image_default).performClick();
        second.findViewById(R.id.button_save).performClick();
        assertTrue(waitFor(() -> rows.getCount() == 2 && isDefault(1) && !isDefault(0)));

        // The check control on row 0 makes the first address the default again.
        row(0).findViewById(R.id.check).performClick();
        assertTrue(toasted("设置默认地址成功"));
        assertTrue(waitFor(() -> isDefault(0) && !isDefault(1)));

        // Robolectric hands the edit screen the list's own object: wait for the list the server sends.
        Object old = item(1);
        row(1).findViewById(R.id.text_edit).performClick();
        MyAddressAddActivity edit = nextActivity();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("王五");
        edit.findViewById(R.id.button_save).performClick();
        // This waits for the object in slot 1 to be replaced and for the row to show the new name.
        assertTrue(waitFor(() -> edit.isFinishing() && item(1) != old && texts(row(1)).contains("王五")));

        row(1).findViewById(R.id.text_delete).performClick();
        // Confirming the dialog deletes the second address, leaving only the first.
        tapDialog(R.id.ui_lib_button_right);
        assertTrue(waitFor(() -> rows.getCount() == 1 && texts(row(0)).contains("张三")));
    }

    @Test
    public void aLandlineAloneIsEnoughToSave() throws Exception {
        // The mobile is left empty, and the landline alone lets the save go through.
        MyAddressAddActivity add = add("张三", "", 0, 0, 0);
        ((EditText) add.findViewById(R.id.edit_tel)).setText("021-55556666");
        add.findViewById(R.id.button_save).performClick();
        assertTrue(waitFor(() -> add.isFinishing() && rows.getCount() == 1));
    }

    @Test
    public void formRefusesMissingPhoneAndShortDetail() throws Exception {
        MyAddressAddActivity add = add("张三", "", 0, 0, 0);
        add.findViewById(R.id.button_save).performClick();
        // With neither phone filled in, the save is refused.
        assertTrue(toasted("至少填写一个联系电话"));
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.edit_detail_address)).setText(" 5号 ");
        add.findViewById(R.id.button_save).performClick();
        // The detail 5号 with spaces is still too short, so a blank-padded detail counts by its
        // trimmed length.
        assertTrue(toasted("详细地址不能少于6个字"));
        // The list is fetched from the server again, so any saved address would show up within the
        // shorter wait below.
        App.getInstance().getLogicManager().getSystemLogic().getUserAddressList();
        assertFalse(waitFor(() -> rows.getCount() > 0, 1500));
        assertFalse(add.isFinishing());
    }
}
