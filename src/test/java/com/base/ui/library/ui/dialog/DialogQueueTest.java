/*
 * Checks that queued dialogs show one at a time. The first one queued shows at once while the
 * second waits in the queue. Removing the first by its id lets the second show once the main
 * looper runs.
 */
package com.base.ui.library.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogQueueTest {

    @Test
    public void queuedDialogsShowOneAtATimeInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogQueue queue = new DialogQueue();
        // Ids 1 and 2 are the keys that containsDialog and removeDialog look up.
        queue.queueDialog(new DialogConfig(1, DialogHelper.creatDefaultDialogView(activity, 0, "title", 0, "content", "no", "yes", null)));
        queue.queueDialog(new DialogConfig(2, DialogHelper.creatListDialog(activity, Arrays.asList("a", "b"), null)));

        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("content", ((TextView) first.findViewById(R.id.ui_lib_text_content)).getText().toString());
        assertTrue(queue.containsDialog(2));

        queue.removeDialog(1);
        // The looper is run so that any posted step of showing the next dialog completes before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        // The list dialog was built from two items, so its adapter must count 2.
        assertEquals(2, ((ListView) second.findViewById(R.id.ui_lib_listView)).getAdapter().getCount());
    }
}
