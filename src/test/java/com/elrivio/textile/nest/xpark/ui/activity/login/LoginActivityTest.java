/*
 * Drives the login screen under Robolectric, along with the register, find-password and
 * third-party bind screens it opens, against the base class's test server. Each test gets a fresh
 * LoginActivity from openLogin, built after the services start. Results are checked through
 * toasts, finishing activities and the AccountLogic taken from the App's logic manager. fillForm
 * serves both the register and find-password tests: it types the phone number, asks the server for
 * an SMS code unless one is passed in, and fills both password fields with the same value.
 */
package com.elrivio.textile.nest.xpark.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.logic.AccountLogic;
import com.elrivio.textile.nest.xpark.model.account.Account;
import com.elrivio.textile.nest.xpark.service.AppService;
import com.elrivio.textile.nest.xpark.ui.activity.system.BindMobilePhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LoginActivityTest extends XparkTestBase {
    /**
     * Set before each test and read by the tests for hasBeenLogined and the current account,
     * including after sign-ins that happen away from the login screen.
     */
    private AccountLogic logic;
    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        runServices();
        logic = App.getInstance().getLogicManager().getAccountLogic();
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills a register or find-password form, asking the server for the code unless one is given. */
    private static void fillForm(Activity a, String mobile, String code, String pwd) throws Exception {
        type(a, R.id.edit_phone, mobile);
        // Only null triggers the SMS request; an empty string is typed as it is, which lets a test
        // submit a form with no code.
        if (code == null) {
            a.findViewById(R.id.button_verfiy).performClick();
            // The server keeps the code it sent for each number, so a non-null value proves the
            // request reached it.
            assertTrue(waitFor(() -> server.smsCode(mobile) != null));
            assertFalse(a.findViewById(R.id.button_verfiy).isEnabled());
            code = server.smsCode(mobile);
        }
        type(a, R.id.edit_verfiy, code);
        type(a, R.id.edit_pwd, pwd);
        type(a, R.id.edit_pwd_second, pwd);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheAccountLogsInAgainAtNextStart() throws Exception {
        // This number is accepted with 123456, as the second attempt shows, so 654321 fails on the
        // password alone.
        type(login, R.id.edit_phone, "13800138000");
        type(login, R.id.edit_pwd, "654321");
        login.findViewById(R.id.button_login).performClick();
        assertTrue(toasted("账号或密码错误"));
        type(login, R.id.edit_pwd, "123456");
        login.findViewById(R.id.button_login).performClick();
        assertTrue(toasted("登录成功"));
        assertTrue(login.isFinishing());

        // Clearing the flag and creating AppService again stand for the next start; the service
        // must sign the stored account in with no screen involved.
        logic.setHasBeenLogined(false);
        Robolectric.buildService(AppService.class).create();
        assertTrue(waitFor(logic::hasBeenLogined));
        assertEquals("13800138000", logic.getCurrentAccount().getIdentify());
    }

    @Test
    public void registerWithTheSmsCodeAndAnIdentityThenLogsIn() throws Exception {
        login.findViewById(R.id.text_register).performClick();
        RegisterActivity r = nextActivity();
        // The identity picker is filled from a server reply that comes after the register screen
        // opens, so the picker is opened only once the list is non-empty.
        assertTrue(waitFor(() -> !App.getInstance().getLogicManager().getUserLogic().getUserIdentityList().isEmpty()));
        r.findViewById(R.id.text_identity).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.base.ui.library.R.id.ui_lib_listView);
        // Position 1 is the second identity; the assertion below pins the label it writes back.
        list.performItemClick(null, 1, 1);
        assertEquals("设计师", ((TextView) r.findViewById(R.id.text_identity)).getText().toString());
        // A number the sign-in tests do not use, with null so fillForm fetches a real code.
        fillForm(r, "13700000001", null, "abc123");
        r.findViewById(R.id.button_regist).performClick();
        // A successful registration signs in by itself, and no separate login call is made.
        assertTrue(waitFor(logic::hasBeenLogined));
        assertTrue(r.isFinishing());
        assertEquals("13700000001", logic.getCurrentAccount().getIdentify());
    }

    @Test
    public void recoverThePasswordWithTheSmsCode() throws Exception {
        login.findViewById(R.id.text_forget).performClick();
        FindPasswordActivity f = nextActivity();
        fillForm(f, "13900139000", null, "newpwd1");
        f.findViewById(R.id.button_sure).performClick();
        assertTrue(toasted("找回密码成功,请重新登录"));
        assertTrue(f.isFinishing());
        // Logging in with the new password through AccountLogic shows that the server stored it.
        logic.loginForPhoneNumber("13900139000", "newpwd1");
        assertTrue(waitFor(logic::hasBeenLogined));
    }

    @Test
    public void emptyFieldsAndWrongCodesAreRefused() throws Exception {
        // The phone number is checked before the password, so an empty form reports the phone tip
        // first.
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.phoneNumber_empty_tip), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_phone, "13800138000");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.password_empty_tip), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.text_register).performClick();
        RegisterActivity r = nextActivity();
        // An empty code skips the SMS request and leaves the code field empty.
        fillForm(r, "13700000002", "", "abc123");
        r.findViewById(R.id.button_regist).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Any non-empty code passes the empty check, and the missing identity is reported next, so
        // the code's value is not judged before the identity.
        type(r, R.id.edit_verfiy, "000000");
        r.findViewById(R.id.button_regist).performClick();
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());

        // The login screen is still open under the register screen, so its link can be clicked
        // again.
        login.findViewById(R.id.text_forget).performClick();
        FindPasswordActivity f = nextActivity();
        fillForm(f, "13800138000", null, "abc123");
        // The prefix keeps the code non-empty but wrong, so the server's own check is reached and
        // its message toasted.
        type(f, R.id.edit_verfiy, "x" + server.smsCode("13800138000"));
        f.findViewById(R.id.button_sure).performClick();
        assertTrue(toasted("验证码错误"));
        assertFalse(f.isFinishing());
    }

    @Test
    public void qqSignInOfANewOpenIdBindsAPhoneAccount() throws Exception {
        // Neither client is installed under Robolectric, so each button only shows a toast.
        login.findViewById(R.id.button_wechat).performClick();
        assertTrue(toasted("您未安装最新版微信"));
        login.findViewById(R.id.button_qq).performClick();
        assertTrue(toasted("QQ is not installed"));
        // QQ's answer, as the host hands it back to the screen that asked
        Intent answer = new Intent().putExtra("key_response", "{\"openid\":\"qq-open-1\",\"access_token\":\"t\"}");
        // The screen's onActivityResult is called through reflection with request code 11101,
        // RESULT_OK and the response extra, as the host would deliver it.
        ReflectionHelpers.callInstanceMethod(login, "onActivityResult", ClassParameter.from(int.class, 11101),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, answer));
        // An openId with no bound account leads to the bind screen once the server answers.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        ThirdAccountBindActivity third = nextActivity();
        third.findViewById(R.id.button_bind).performClick();
        BindMobilePhoneActivity bind = nextActivity();
        assertEquals("qq-open-1", bind.getIntent().getStringExtra("openId"));
        type(bind, R.id.edit_phone, "13800138000");
        type(bind, R.id.edit_pwd, "123456");
        // Binds the openId to the existing phone account with its password.
        bind.findViewById(R.id.button_bind_login).performClick();
        assertTrue(waitFor(logic::hasBeenLogined));
        assertTrue(bind.isFinishing() && third.isFinishing() && login.isFinishing());
        assertEquals(Account.AccountType.QQ, logic.getCurrentAccount().getType());

        // the bound openId now signs in at once
        logic.setHasBeenLogined(false);
        logic.loginForQQ("qq-open-1");
        assertTrue(waitFor(logic::hasBeenLogined));
        // Once bound, the openId signs in without starting any bind screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
