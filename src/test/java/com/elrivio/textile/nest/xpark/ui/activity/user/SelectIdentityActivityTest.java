/*
 * Opens the identity picker with a current identity passed in the intent. It then checks that the
 * picker shows that identity, lists the server's identities, follows a row tap in its label, and
 * returns the chosen identity as a RESULT_OK result when completed.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.model.user.UserIdentity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectIdentityActivityTest extends XparkTestBase {

    @Test
    public void pickedIdentityFromTheServersListIsReturned() throws Exception {
        // The extra supplies the preselected identity, with id 1, that the label must show before
        // the list loads.
        Intent in = new Intent().putExtra(SelectIdentityActivity.INTENT_DATA_KEY, new UserIdentity(1, "设计总监"));
        SelectIdentityActivity a = Robolectric.buildActivity(SelectIdentityActivity.class, in).setup().get();
        TextView label = a.findViewById(R.id.text_identity);
        assertEquals("设计总监", label.getText().toString());
        ListView list = a.findViewById(R.id.listview_identity);
        // The list fills asynchronously from the server, so the test waits for all 5 entries.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 5));
        // Position 2 is the third row; the result check below expects that row to have id 3.
        shadowOf(list).performItemClick(2);
        assertEquals("采购经理", label.getText().toString());
        a.findViewById(R.id.button_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result intent carries the identity under the "data" key as a Serializable.
        assertEquals(3, ((UserIdentity) shadowOf(a).getResultIntent().getSerializableExtra("data")).getId());
    }
}
