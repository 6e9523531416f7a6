/*
 * Taps the main screen's bottom bar tabs in the order home, cart, me, home and checks after each
 * tap that only the matching fragment is found and visible.
 */
package com.elrivio.textile.nest.xpark.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppMainActivityTest extends XparkTestBase {

    @Test
    public void bottomBarShowsEachTabsFragment() {
        AppMainActivity a = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.bottomBar_layout);
        String[] tags = {AppMainActivity.FRAGMENT_TAG_HOME, AppMainActivity.FRAGMENT_TAG_SHOPCART, AppMainActivity.FRAGMENT_TAG_ME};
        // Idling the main looper runs queued fragment transactions, both before the first tap and
        // after each one.
        shadowOf(Looper.getMainLooper()).idle();
        for (int tab : new int[]{0, 1, 2, 0}) {
            bar.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < tags.length; i++) {
                Fragment f = a.getSupportFragmentManager().findFragmentByTag(tags[i]);
                // Fails with the tag as the message if a fragment is visible on another tab or
                // hidden on its own; going back to tab 0 checks that home shows again.
                assertEquals(tags[i], tab == i, f != null && f.isVisible());
            }
        }
    }
}
