/*
 * Edits a newly registered member's nickname and avatar through the information screen, then reads
 * the member back from the server. The child screens' replies are injected through answer()
 * instead of being run. The two waits for idle keep the screen's own requests from overwriting, or
 * racing with, the values being checked.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.common.Photograph;
import com.elrivio.textile.nest.xpark.model.user.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class UserInformationActivityTest extends UserTestBase {

    /**
     * Completes the latest startActivityForResult of a with RESULT_OK and the given data, as if
     * the started screen had finished.
     */
    private static void answer(Activity a, Intent data) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void editNickAndUploadPickedAvatar() throws Exception {
        // External storage is set as mounted for any code in the photo flow that checks its state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fresh member keeps these edits away from the seeded accounts that other tests use.
        loginNew();
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        // the screen's own load first: its reply replaces edits made before it
        assertTrue(waitFor(() -> idle()));
        // The nick view starts an edit screen for a result; answer() supplies its text under the
        // "result_intent_content" key.
        info.findViewById(R.id.view_nick).performClick();
        answer(info, new Intent().putExtra("result_intent_content", "小王"));

        // A real 800x600 PNG in the cache dir gives the upload actual image bytes to send.
        File photo = new File(info.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
        info.findViewById(R.id.view_avatar).performClick();
        // Row 1 of the dialog that the avatar tap opens is the choice that then expects a picked
        // image Uri back.
        tapDialogItem(1);
        answer(info, new Intent().setData(Uri.fromFile(photo)));
        // The title's right-hand view submits the changes; a success toast and a finishing screen
        // show that the save went through.
        info.findViewById(R.id.text_title_right).performClick();
        assertTrue(toasted("提交成功"));
        assertTrue(info.isFinishing());
        // the photo began uploading when picked, so submit uploaded and saved again: that save lands before the read back
        assertTrue(waitFor(() -> idle()));

        // What the server now holds comes back with the member's information.
        User me = App.getInstance().getLogicManager().getUserLogic().getMe();
        // Local values are cleared first, so the checks below can only pass with what
        // getUserInformation brings back.
        me.setNick("");
        me.setAvatarPhoto(new Photograph());
        App.getInstance().getLogicManager().getUserLogic().getUserInformation();
        // The PNG comes back with a .jpg address, so the test expects the avatar to be stored as
        // JPEG.
        assertTrue(waitFor(() -> "小王".equals(me.getNick()) && me.getAvatarPhoto().getAbsolute().endsWith(".jpg")));
        // The avatar link must point at the test server, which shows that the image was uploaded
        // and not kept only on the device.
        assertTrue(me.getAvatarPhoto().getAbsolute().startsWith(server.url()));
    }
}
