/*
 * Drives the app-update download from the welcome screen's update dialog to its end. The helper
 * makes the server offer a newer version, lets the services fetch it, taps the dialog's right
 * button and waits until the app calls System.exit. A temporary SecurityManager turns that exit
 * into an exception, so the test can go on to inspect the progress bar, the notification, the
 * install intent or the toast. After each test the server is set back to version 1.0.0.
 */
package com.elrivio.textile.nest.xpark.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.login.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class DownloadServiceTest extends XparkTestBase {

    @After
    public void noUpdate() throws Exception {
        server.setVersion("1.0.0", false);
    }

    /** Accepts the offered update on the welcome screen, then runs until the app exits (it does at the download's end). */
    private WelcomeActivity downloadUpdate(String url) throws Exception {
        // The higher version is what makes the welcome screen show the update dialog that the next
        // wait expects.
        server.setVersion("9.9.9", false);
        runServices();
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        // A given URL replaces the download address after the dialog appears but before the tap
        // that starts the download.
        if (url != null) {
            App.getInstance().getLogicManager().getSystemLogic().getAppServerInfo().setVersionUrl(url);
        }
        // checkPermission is left empty, so every other check passes, including removing this
        // manager in finally; only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            d.findViewById(R.id.button_update_right).performClick();
            runServices();
            // A condition that never holds makes waitFor use its full wait, which gives the
            // download time to reach the exit.
            waitFor(() -> false);
            // Reached only when no exit happened during that wait.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            return w;
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void downloadShowsProgressThenHandsTheApkToTheInstaller() throws Exception {
        WelcomeActivity w = downloadUpdate(null);
        assertEquals(100, ((ProgressBar) w.findViewById(R.id.progressbar)).getProgress());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must hold 64 × 1024 = 65536 bytes.
        assertEquals(64 * 1024, new java.io.File(install.getData().getPath()).length());
    }

    @Test
    public void failedDownloadSaysSoAndInstallsNothing() throws Exception {
        downloadUpdate(server.url() + "/download/missing.apk");
        // The missing path answers 404, and the toast reports that status.
        assertEquals("更新失败: HTTP 404", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
