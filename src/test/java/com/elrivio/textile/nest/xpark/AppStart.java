/*
 * Drives the app from launch against the stub server and photographs every screen it reaches.
 * follow keeps building the activity started last until nothing new starts. shot renders each
 * screen, plus any newly shown dialog, to a numbered PNG and prints its visible texts. When the
 * introduction pager appears, the test jumps to its last page, taps enter and launches again.
 */
package com.elrivio.textile.nest.xpark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.ui.activity.login.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (mvn -B -q test -Dtest=AppStart): runs the app as Android would against the stub
 * server, a first run and a later one, and for each screen it reaches prints the visible texts
 * and writes target/screens/NN-Screen.png. It only plays the user: taps the introduction's enter
 * button and the main screen's tabs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends XparkTestBase {
    /**
     * Running shot counter, so file names sort in the order the shots were taken.
     */
    private int n;
    /**
     * Remembers the dialog already saved, so it is not written again with each later screen.
     */
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        System.out.println("shop server: " + server.url());
        runServices();
        Activity a = follow(launch());
        ViewPager intro = (ViewPager) a.findViewById(R.id.viewpage);
        if (intro != null) {
            System.out.println("-- the user swipes to the last page");
            intro.setCurrentItem(intro.getAdapter().getCount() - 1, false);
            // A condition that never holds makes waitFor simply run the looper for the given time,
            // here letting the page change settle.
            waitFor(() -> false, 500);
            shot(a);
            TextView enter = (TextView) a.findViewById(R.id.button_into);
            System.out.println("-- the user taps " + enter.getText());
            enter.performClick();
            // The enter tap may start another activity, which is followed only if it starts within
            // 5 seconds.
            if (waitFor(this::started, 5000)) {
                follow(nextActivity());
            }
            System.out.println("-- the app is started again");
            a = follow(launch());
        }
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.bottomBar_layout);
        // Tabs are visited from index 1 and wrap around. With 4 tabs the order is 1, 2, 3, 0, so
        // each tab is tapped once and the first tab comes last.
        for (int i = 1; tabs != null && i <= tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i % tabs.getChildCount());
            System.out.println("-- the user taps tab " + texts(tab));
            tab.performClick();
            waitFor(() -> false, 1500);
            shot(a);
        }
    }

    private Activity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, i).setup().get();
    }

    /** Shows each screen as it comes up until none follows within 10 s; returns the last one. */
    private Activity follow(Activity a) throws Exception {
        while (true) {
            // Each screen waits up to 3 s for a successor and is shot either way; if none has
            // started, a further 10 s wait decides whether to stop.
            boolean next = waitFor(this::started, 3000);
            shot(a);
            if (!next && !waitFor(this::started, 10000)) {
                return a;
            }
            a = nextActivity();
        }
    }

    private boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private void shot(Activity a) throws Exception {
        // For example, the third shot of WelcomeActivity is named 03-WelcomeActivity.
        String name = String.format("%02d-%s", ++n, a.getClass().getSimpleName());
        write(name, a.getWindow().getDecorView());
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog not saved before is written, under the screen's name with a
        // -dialog suffix.
        if (d != null && d != lastDialog && d.isShowing()) {
            lastDialog = d;
            write(name + "-dialog", d.getWindow().getDecorView());
        }
    }

    private static void write(String name, View v) throws Exception {
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        // The view's laid-out size sets the bitmap size; a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== " + name + " (" + f + "): " + texts(v));
    }

    private static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        // Texts are collected depth-first in child order, skipping hidden and empty ones.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            l.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return l;
    }
}
