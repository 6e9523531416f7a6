/*
 * Checks the message centre against the running services. It lists three message types, each with
 * its unread tip showing. Opening a type starts its own list screen, newest message first, and
 * clears only that type's tip. Trade messages open the same list screen as system messages.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageCenterActivityTest extends XparkTestBase {

    private static View row(ListView list, int position) {
        // With no view to reuse, each call builds the row again from the adapter's current data,
        // so tip checks made after an open see the change.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a row of the centre and waits for the list screen it starts to fill. */
    private static ListView open(ListView center, int position, int listId, int rows) throws Exception {
        // The row view, position and id are passed so the centre's item listener runs as it would
        // on a tap; id is simply the position.
        center.performItemClick(row(center, position), position, position);
        Activity a = nextActivity();
        ListView list = a.findViewById(listId);
        // The started screen loads its list after it opens, so this waits until it holds exactly
        // the expected number of rows.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == rows));
        return list;
    }

    @Test
    public void typesShowUnreadUntilOpenedAndEachOpensItsNewestFirstList() throws Exception {
        runServices();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = center.findViewById(R.id.listView_message);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("系统消息", text(row(list, 0), R.id.text_title));
        assertEquals("3月20日凌晨2点至4点系统维护", text(row(list, 0), R.id.text_des));
        assertEquals("2024-03-15 18:00:00", text(row(list, 0), R.id.text_time));
        // All three types start unread.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.image_message_tip).getVisibility());
        }

        ListView system = open(list, 0, R.id.listView_message, 2);
        assertEquals("系统维护通知", text(row(system, 0), R.id.text_title));
        assertEquals("欢迎使用", text(row(system, 1), R.id.text_title));
        // Opening the system type hides its own tip but leaves the next type's tip showing.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.image_message_tip).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.image_message_tip).getVisibility());

        // Row 1 opens a screen whose list has a different id and two rows; the second row's title
        // is checked.
        assertEquals("真丝专场", text(row(open(list, 1, R.id.listView, 2), 1), R.id.text_title));
        // trade messages come back under their own state and share the system list screen
        assertEquals("订单已发货", text(row(open(list, 2, R.id.listView_message, 1), 0), R.id.text_title));
    }
}
