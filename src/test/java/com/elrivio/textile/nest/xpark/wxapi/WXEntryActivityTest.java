/*
 * Feeds WeChat response objects straight to WXEntryActivity.onResp and catches what the activity
 * posts to the app's MessageCenter. A main-looper handler registered for the test's lifetime keeps
 * only the three message kinds the test expects, in arrival order. The order of the onResp calls
 * fixes each message's index in the asserts.
 */
package com.elrivio.textile.nest.xpark.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.base.ui.library.logic.MessageCenter;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answers reach the app's message center: the sign-in code for LoginActivity, the pay result for the payment screen. */
public class WXEntryActivityTest extends XparkTestBase {

    @Test
    public void answersReachTheMessageCenter() throws Exception {
        final List<Message> got = new ArrayList<>();
        // On the main looper, so messages are handled where the activity posts them and where
        // waitFor lets them run.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == AccountMsgType.GET_WECHAT_CODE || msg.what == SystemMsgType.PAY_WECHAT_RESULT || msg.what == SystemMsgType.PAY_WECHAT_CANCEL) {
                    // Message.obtain(msg) copies the message, because the looper recycles the
                    // original after handleMessage returns and its fields would be cleared.
                    got.add(Message.obtain(msg));
                }
            }
        };
        // Registered before the activity starts so no message is missed; removed in finally so it
        // cannot catch messages in later tests.
        MessageCenter.getInstance().addHandler(handler);
        try {
            // opened without WeChat's extras it just closes
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            assertTrue(activity.isFinishing());

            // Set before the responses are passed in; the asserts expect the auth response to come
            // out as the sign-in code message.
            WXEntryActivity.setWechatRespType(1);
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            auth.code = "C0DE";
            // A successful auth response carries the code the login flow needs.
            activity.onResp(auth);
            PayResp cancelled = new PayResp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            activity.onResp(cancelled);
            PayResp failed = new PayResp();
            failed.errCode = BaseResp.ErrCode.ERR_COMM;
            activity.onResp(failed);
            // All three messages are delivered asynchronously through the handler, so the test
            // waits for the count.
            assertTrue(waitFor(() -> got.size() >= 3));

            assertEquals(AccountMsgType.GET_WECHAT_CODE, got.get(0).what);
            Bundle login = (Bundle) got.get(0).obj;
            // The sign-in bundle holds a success flag and the code.
            assertEquals("true C0DE", login.getBoolean("success") + " " + login.getString("code"));
            assertEquals(SystemMsgType.PAY_WECHAT_CANCEL, got.get(1).what);
            assertEquals(SystemMsgType.PAY_WECHAT_RESULT, got.get(2).what);
            // A pay error other than cancel is reported as a result message whose obj is false.
            assertEquals(false, got.get(2).obj);
        } finally {
            // Removing the handler keeps a dead handler from staying in the shared MessageCenter.
            MessageCenter.getInstance().removeHandler(handler);
        }
    }
}
