/*
 * Exercises the settings and account-security screens in Robolectric, mostly signed in through
 * UserTestBase. The first test covers the push switch being saved to the app settings, clearing of
 * the cache directory and logout. The second walks the login-password form through its checks in
 * order until a change succeeds, then logs in again with the new password. The third checks where
 * the payment entry leads with and without a phone number, and the fourth binds a third-party
 * account to a phone with a wrong password.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.logic.AccountLogic;
import com.elrivio.textile.nest.xpark.model.account.Account;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** Settings and account security, signed in. */
public class SettingActivityTest extends UserTestBase {

    @Test
    public void pushSwitchIsSavedCacheIsClearedAndLogoutClosesTheScreen() throws Exception {
        login("13800138000", "123456");
        File cached = new File(App.getInstance().getCacheDir(), "cached.jpg");
        // A 4096-byte file makes the cache non-empty, so clearing it must both delete the file and
        // change the size text.
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton push = s.findViewById(R.id.button_jpush);
        // Push starts on, and one click turns it off and stores that in the app settings.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(App.getInstance().getDbManager().getSystemDbOperator().getAppSettings().isJPushOn());

        TextView size = s.findViewById(R.id.text_cache_size);
        // The size text is kept so the check after clearing can see it change.
        String before = size.getText().toString();
        s.findViewById(R.id.view_clear_cache).performClick();
        assertTrue(toasted("成功清除缓存"));
        assertFalse(cached.exists());
        assertFalse(before.equals(size.getText().toString()));

        s.findViewById(R.id.button_login_out).performClick();
        // The right button of the confirm dialog completes the logout.
        tapDialog(com.base.ui.library.R.id.ui_lib_button_right);
        assertFalse(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined());
        // After logout the screen closes itself.
        assertTrue(s.isFinishing());
    }

    @Test
    public void loginPasswordChangesOnlyWhenItsFieldsAndTheOldPasswordAreRight() throws Exception {
        loginNew();
        AccountLogic logic = App.getInstance().getLogicManager().getAccountLogic();
        // The account's mobile is kept so the new password can be tried with it at the end.
        String mobile = logic.getCurrentAccount().getIdentify();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.view_account).performClick();
        AccountManagerActivity m = nextActivity();
        m.findViewById(R.id.view_login_pwd).performClick();
        EditLoginPasswordActivity e = nextActivity();
        // Each try is old, new and confirm password, then the toast expected. The form checks an
        // empty old field, an empty confirm field, a mismatch and a length outside 6 to 16 (abc is
        // 3) before the server rejects a wrong old password; only the last try succeeds.
        String[][] tries = {{"", "", "", "请填写旧密码"}, {"123456", "abcdef", "", "请填写确认新密码"},
                {"123456", "abcdef", "abcdeg", "两次输入密码不一致,请重新设置"}, {"123456", "abc", "abc", "密码长度6-16位"},
                {"000000", "abcdef", "abcdef", "原密码错误"}, {"123456", "abcdef", "abcdef", "修改成功"}};
        for (String[] t : tries) {
            // The form must still be open before every try, so any earlier try that closed it
            // fails here.
            assertFalse(e.isFinishing());
            type(e, R.id.edit_pwd_old, t[0]);
            type(e, R.id.edit_pwd, t[1]);
            type(e, R.id.edit_pwd_second, t[2]);
            e.findViewById(R.id.button_confirm).performClick();
            // The expected text is also the assertion message, so a failure names the try.
            assertTrue(t[3], toasted(t[3]));
        }
        assertTrue(e.isFinishing());
        // the stored account, which the next start logs in with, holds the new password
        assertEquals("abcdef", logic.getLastLoginAccount().getPassword());
        // Clearing the flag means the wait below can only pass once this fresh login finishes.
        logic.setHasBeenLogined(false);
        logic.loginForPhoneNumber(mobile, "abcdef");
        assertTrue(waitFor(logic::hasBeenLogined));
    }

    @Test
    public void paymentEntryOpensThePaymentPasswordWithAPhoneElseThePhoneNumberScreen() throws Exception {
        login("13800138000", "123456");
        AccountManagerActivity m = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        m.findViewById(R.id.view_payment).performClick();
        // With a phone number on record, the entry goes straight to the payment password screen.
        assertEquals(PaymentPasswordActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // An empty number counts as no phone, so the entry asks first and then opens the phone
        // number screen.
        App.getInstance().getLogicManager().getUserLogic().getMe().setMobilePhone("");
        m.findViewById(R.id.view_payment).performClick();
        tapDialog(com.base.ui.library.R.id.ui_lib_button_right);
        assertEquals(EditPhoneNumberActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindingAThirdAccountToAPhoneWithAWrongPasswordShowsTheServersMessage() throws Exception {
        runServices();
        // openId and type tell the bind screen which third-party account it is binding.
        Intent intent = new Intent().putExtra("openId", "wx-open-9").putExtra("type", Account.AccountType.Wechat);
        BindMobilePhoneActivity bind = Robolectric.buildActivity(BindMobilePhoneActivity.class, intent).setup().get();
        type(bind, R.id.edit_phone, "13800138000");
        type(bind, R.id.edit_pwd, "000000");
        bind.findViewById(R.id.button_bind_login).performClick();
        // The server's refusal is shown as a toast, and the screen stays open for another try.
        assertTrue(toasted("账号或密码错误"));
        assertFalse(bind.isFinishing());
    }
}
