/*
 * Runs the chat screen in Robolectric with the services started. Opening the smiley panel and
 * picking a face puts that face's text token at the cursor. Sending moves the text into the
 * message list, where the token is drawn as one image and the input box is cleared. A second send
 * with an empty box adds no row.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatMessageActivityTest extends XparkTestBase {

    @Test
    public void textWithAPickedSmileyIsSentIntoTheListAndEmptyTextIsNot() throws Exception {
        runServices();
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class).setup().get();
        EditText edit = chat.findViewById(R.id.edit_message);
        View panel = chat.findViewById(R.id.view_smily_pannel);
        chat.findViewById(R.id.button_smily).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup pages = (ViewGroup) ((ViewGroup) panel).getChildAt(0);
        // The panel fills its pages after the click, so this polls until at least one grid exists.
        assertTrue(waitFor(() -> pages.getChildCount() > 0));
        edit.setText("你好");
        // The cursor goes after the two characters, so the token is appended at the end.
        edit.setSelection(2);
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView grid = (GridView) pages.getChildAt(i);
            // Only the page whose first item is face_00 is clicked; position 2 on it must yield
            // the {02} token checked next.
            if (grid.getAdapter().getItem(0).equals(R.mipmap.face_00)) {
                grid.performItemClick(null, 2, 2);
            }
        }
        assertEquals("你好{02}", edit.getText().toString());

        chat.findViewById(R.id.button_send).performClick();
        ListView list = chat.findViewById(R.id.listview_message);
        assertEquals(1, list.getAdapter().getCount());
        // The row view is built fresh from the adapter with no view to reuse.
        Spanned text = (Spanned) ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_content)).getText();
        assertEquals("你好{02}", text.toString());
        // The text keeps its token, but one ImageSpan covers it, so the face shows as a picture.
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        assertEquals("", edit.getText().toString());
        // The box is empty now, so this send must leave the count at 1.
        chat.findViewById(R.id.button_send).performClick();
        assertEquals(1, list.getAdapter().getCount());
    }
}
