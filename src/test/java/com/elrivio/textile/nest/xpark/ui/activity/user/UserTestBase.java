package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.logic.AccountLogic;
import com.elrivio.textile.nest.xpark.model.user.UserIdentity;

import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** The user centre's tests: signed in as a seeded or a newly registered member. */
public abstract class UserTestBase extends XparkTestBase {
    /** Signs the app in and waits until the member's information has arrived. */
    public static void login(String mobile, String pwd) throws Exception {
        runServices();
        App.getInstance().getLogicManager().getAccountLogic().loginForPhoneNumber(mobile, pwd);
        assertTrue(waitFor(() -> App.getInstance().getLogicManager().getUserLogic().getMe().getLevel() != null));
    }

    /** Registers a new member through the app's account logic and signs in with it. */
    public static void loginNew() throws Exception {
        String mobile = String.format("137%08d", new Random().nextInt(100000000));
        AccountLogic a = App.getInstance().getLogicManager().getAccountLogic();
        a.getVerify2RegisterRequest(mobile);
        assertTrue(waitFor(() -> server.smsCode(mobile) != null));
        a.register(a, mobile, "123456", new UserIdentity(1, "设计总监"), server.smsCode(mobile));
        assertTrue(waitFor(() -> server.smsCode(mobile) == null));
        login(mobile, "123456");
    }

    /** Taps the view of the latest dialog with this id. */
    public static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Picks a row of the latest list dialog. */
    public static void tapDialogItem(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ui_lib_listView)).performItemClick(null, position, position);
    }

    /** Hands the result the started activity set back to the activity that started it for a result. */
    public static void returnResult(Activity from, Activity child) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Rows of a list without its load-more footer. */
    public static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /** The texts shown in a list's rows, one line each. */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
