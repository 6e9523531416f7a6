/*
 * Checks that a message sent through a logic object reaches every created screen, not only the one
 * the logic was built with, and that a destroyed screen stops receiving. Screen records each
 * message as what:obj.
 */
package com.base.ui.library.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.base.ui.library.ui.base.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterTest {

    public static class Screen extends BaseFragmentActivity {
        final List<Object> got = new ArrayList<>();

        @Override
        protected void handleStateMessage(Message msg) {
            got.add(msg.what + ":" + msg.obj);
        }
    }

    @Test
    public void logicMessageReachesEveryRegisteredScreenUntilDestroyed() {
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).create();
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).create();
        BaseLogic logic = new BaseLogic(first.get()) {
        };

        logic.sendMessage(7, "a");
        // Delivery goes through the main looper, so the test runs the looper before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("7:a"), first.get().got);
        assertEquals(Arrays.asList("7:a"), second.get().got);

        first.destroy();
        // An empty message has no obj, so it is recorded as "8:null".
        logic.sendEmptyMessage(8);
        shadowOf(Looper.getMainLooper()).idle();
        // The destroyed screen must receive nothing more, while second gets both messages.
        assertEquals(Arrays.asList("7:a"), first.get().got);
        assertEquals(Arrays.asList("7:a", "8:null"), second.get().got);
        second.destroy();
    }
}
