/*
 * Covers the app's push handling. The first test feeds a message straight into the intent service
 * class registered with PushManager, then expects the main screen's push tip to show and the
 * message centre to open. The second sets a client id, logs in and out through AccountLogic, and
 * reads back from the test server that the id was bound to the phone number and then cleared.
 */
package com.elrivio.textile.nest.xpark.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.logic.AccountLogic;
import com.elrivio.textile.nest.xpark.ui.activity.AppMainActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.MessageCenterActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.AccountApi;

public class GeTPushIntentServiceTest extends XparkTestBase {

    @Test
    public void deliveredMessageShowsTheTipAndOpensTheMessageCentre() throws Exception {
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        View tip = main.findViewById(R.id.image_push_tip);
        // the push service hands the message to the intent service the app registered
        GTIntentService s = Robolectric.buildService(PushManager.getInstance().getIntentServiceClass()).create().get();
        // The service itself is passed as the Context argument, next to the message bytes and the
        // app's own package name.
        s.onReceiveMessageData(s, new GTTransmitMessage("app", "task", "m1", "新消息".getBytes(), main.getPackageName(), "cid"));
        assertTrue(waitFor(() -> tip.getVisibility() == View.VISIBLE));
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clientIdIsBoundAtLoginAndUnboundAtLogout() throws Exception {
        // The client id is set before login so that it is already there when the login runs.
        PushManager.getInstance().setClientid("cid-42");
        try {
            runServices();
            AccountLogic logic = App.getInstance().getLogicManager().getAccountLogic();
            logic.loginForPhoneNumber("13800138000", "123456");
            assertTrue(waitFor(() -> "cid-42".equals(AccountApi.pushCid(server, "13800138000"))));
            logic.logout();
            assertTrue(waitFor(() -> AccountApi.pushCid(server, "13800138000") == null));
        } finally {
            // Clearing the id in finally keeps it out of later tests, even if an assertion fails.
            PushManager.getInstance().setClientid(null);
        }
    }
}
