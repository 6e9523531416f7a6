/*
 * Covers three small screens in Robolectric. About shows the current version, toasts when no
 * update exists, offers one once the server reports a newer version, and opens the introduction.
 * Feedback refuses blank content or a blank contact before it sends and closes. The input screen
 * refuses blank text and hands the trimmed text back to the user information screen that opened
 * it.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserInformationActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** About, feedback and the one-text input screen. */
public class SmallScreensTest extends UserTestBase {

    @Test
    public void aboutSaysTheVersionIsCurrentOrOffersTheNewerOneAndOpensTheIntroduction() throws Exception {
        runServices();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("当前版本V1.0.0", ((TextView) about.findViewById(R.id.text_version_info)).getText().toString());
        about.findViewById(R.id.text_app_update).performClick();
        // At the same version as the server, the update control only toasts.
        assertTrue(toasted("您使用的版本已是最新的了哦！"));
        try {
            // The shared server briefly reports a newer version, and the finally block restores
            // 1.0.0 even if the wait fails, so later tests see the current version again.
            server.setVersion("9.9.9", false);
            // The update state is fetched again, and the wait covers the asynchronous reply.
            App.getInstance().getLogicManager().getSystemLogic().getAppServiceInfo();
            assertTrue(waitFor(() -> App.getInstance().getLogicManager().getSystemLogic().isNeedUpdate()));
        } finally {
            server.setVersion("1.0.0", false);
        }
        about.findViewById(R.id.text_app_update).performClick();
        // Now the update control opens a dialog, and the dialog's texts must include the
        // update-now label.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(about.getString(R.string.update_now)));

        about.findViewById(R.id.text_about).performClick();
        assertEquals(AppIntroduceActivity.class, nextActivity().getClass());
    }

    @Test
    public void feedbackNeedsContentAndAContact() throws Exception {
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Each try is content, contact and the toast expected; a single space counts as empty in
        // both fields.
        String[][] tries = {{" ", "13800138000", "提交内容不能为空哦~"}, {"布料很好", " ", "请填写联系方式哦~"},
                {"布料很好", "13800138000", "提交成功，感谢您的宝贵意见"}};
        for (String[] t : tries) {
            assertFalse(f.isFinishing());
            type(f, R.id.edit_feedback, t[0]);
            type(f, R.id.edit_mobile, t[1]);
            f.findViewById(R.id.button_confirm).performClick();
            assertTrue(toasted(t[2]));
        }
        // Only the last, complete try closes the screen.
        assertTrue(f.isFinishing());
    }

    @Test
    public void inputHandsTheTrimmedTextBackToTheScreenThatAsked() throws Exception {
        login("13800138000", "123456");
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        info.findViewById(R.id.view_nick).performClick();
        InputActivity input = nextActivity();
        // A text of only spaces is refused, and the screen stays open.
        type(input, R.id.edit_input, "  ");
        input.findViewById(R.id.button_confirm).performClick();
        assertTrue(toasted("请填写用户名"));
        assertFalse(input.isFinishing());
        type(input, R.id.edit_input, " 小王 ");
        input.findViewById(R.id.button_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // The input screen's result is delivered back to the information screen that started it.
        returnResult(info, input);
        // The name arrives without its spaces before and after.
        assertEquals("小王", ((TextView) info.findViewById(R.id.text_nick)).getText().toString());
    }
}
