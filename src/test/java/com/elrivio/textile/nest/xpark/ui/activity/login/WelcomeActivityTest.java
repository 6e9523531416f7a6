/*
 * Starts WelcomeActivity after the services run and checks which screen it hands over to. On a
 * first run that is the introduction. Once the first_login preference is false it is the main
 * screen, showing the server's banner and sorts. When the server reports a newer version, an
 * update dialog holds the start back until it is rejected. Started activities are read from the
 * application's shadow, because the welcome screen starts the next one itself.
 */
package com.elrivio.textile.nest.xpark.ui.activity.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class WelcomeActivityTest extends XparkTestBase {

    private static boolean started() {
        // Only peeks, leaving the queued start for nextActivity to take.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private static Activity launch() throws Exception {
        runServices();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(waitFor(WelcomeActivityTest::started));
        return nextActivity();
    }

    private static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void firstRunShowsTheIntroduction() throws Exception {
        assertTrue(launch() instanceof IntroduceActivity);
    }

    @Test
    public void laterRunReachesMainWithTheServersBannerAndSorts() throws Exception {
        // A false first_login skips the introduction.
        App.getInstance().getDefaultSharePre().setValue("first_login", false);
        Activity main = launch();
        assertTrue(main instanceof AppMainActivity);
        ViewPager banner = (ViewPager) main.findViewById(R.id.banner_view).findViewById(R.id.view_pager);
        // The pager fills from a server reply, so the count of 3 is awaited rather than read at
        // once.
        assertTrue(waitFor(() -> banner.getAdapter().getCount() == 3));
        for (String s : new String[]{"提花雪纺", "天丝棉", "精纺羊毛西装呢", "全棉府绸"}) {
            assertTrue(s, waitFor(() -> shows(main, s)));
        }
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogUntilRejected() throws Exception {
        // The version is set above the app's for this test only; finally puts 1.0.0 back so other
        // tests see no update.
        server.setVersion("9.9.9", false);
        try {
            runServices();
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            Dialog d = ShadowDialog.getLatestDialog();
            assertNotNull(d.findViewById(R.id.button_update_right));
            // While the dialog shows, no start may occur within the limit 2500.
            assertFalse(waitFor(WelcomeActivityTest::started, 2500));
            // The left button rejects the update, after which the welcome flow goes on and starts
            // the next screen.
            d.findViewById(R.id.button_update_left).performClick();
            assertTrue(waitFor(WelcomeActivityTest::started));
        } finally {
            server.setVersion("1.0.0", false);
        }
    }
}
