package com.elrivio.textile.nest.xpark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.ui.view.ActivityManager;
import com.misarex.library.TigerOkHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import shopserver.ShopServer;

/**
 * Base of the app's Robolectric tests: one stub shop server per JVM, its url in "xpark.server"
 * before App is created, and the permissions the app asks for granted.
 * server: the stub server (url(), setVersion(...), smsCode(mobile)).
 * runServices(): runs the services the app started, as the system would.
 * waitFor(cond): runs the main looper, its clock going with real time, until cond holds (false after 10 s).
 * idle(): no request of the app under way and no task due: every result has been handled.
 * nextActivity(): builds and sets up the activity started last, or returns null.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class XparkTestBase {
    private static final long STEP = 50;
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
        }
        System.setProperty("xpark.server", server.url());
    }

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.CALL_PHONE);
    }

    /** The app's singletons outlive a test's App: drop them, so each test starts as a new process. */
    @After
    public void endProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{MessageCenter.class, ActivityManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // one image loader per process too: a list scroll a test begins and never ends pauses it
        ImageLoader.getInstance().destroy();
    }

    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            Robolectric.buildService(c, i).create().startCommand(0, 1);
        }
    }

    public static boolean idle() {
        try {
            Field f = TigerOkHttp.class.getDeclaredField("client");
            f.setAccessible(true);
            Dispatcher d = ((OkHttpClient) f.get(null)).dispatcher();
            // a call leaves the count after it has posted its result
            return d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
        return waitFor(cond, 10000);
    }

    public static boolean waitFor(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            // Due tasks one at a time, each a millisecond of clock: an animation that posts itself
            // again at once (the pull-to-refresh header) still comes to its end.
            for (int i = 0; i < 500 && !looper.isIdle(); i++) {
                looper.runOneTask();
                SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1);
            }
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(STEP);
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + STEP);
        }
    }

    public static boolean toasted(String text) throws InterruptedException {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A list's own adapter, without the header and footer wrapper. */
    public static ListAdapter adapter(ListView l) {
        ListAdapter a = l.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The first view under root that shows this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextActivity() throws Exception {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) {
            return null;
        }
        Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }
}
