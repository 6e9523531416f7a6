/*
 * Exercises avatar changes on the user information screen against the stub server after logging
 * in. One test picks a media store picture through the avatar dialog. The other drives the crop
 * screen directly, cancelling first and then confirming. Both wait for the user's avatar address
 * to change, then load the picture from that address to check its 640-pixel size. The user object
 * is read from the screen's private field user.
 */
package com.elrivio.textile.nest.core.ui.utils.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.user.User;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.TestMediaStore;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserInformationActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserTestBase;
import com.elrivio.textile.nest.xpark.ui.view.custom.cropImage.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/** Avatar pictures cropped to 640 x 640, by the explicit crop screen or without it. */
public class PhotoCropTest extends UserTestBase {
    private UserInformationActivity info;

    @Before
    public void openUserInformation() throws Exception {
        TestMediaStore.register();
        // Set before the screen is built, so the screen sees mounted storage from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("13800138000", "123456");
        info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
    }

    /** Waits for the avatar upload the screen starts and returns the uploaded picture. */
    private BufferedImage uploadedAvatar(String before) throws Exception {
        User user = ReflectionHelpers.getField(info, "user");
        // A changed address means the whole upload has finished; waitFor returns false after 10
        // seconds, which fails the assertion.
        assertTrue(waitFor(() -> !before.equals(user.getAvatarPhoto().getAbsolute())));
        // The picture is read from the new address with ImageIO, so its real pixel size can be
        // checked.
        return ImageIO.read(new URL(user.getAvatarPhoto().getAbsolute()));
    }

    private String avatar() {
        return ((User) ReflectionHelpers.getField(info, "user")).getAvatarPhoto().getAbsolute();
    }

    @Test
    public void aPhotoPickedFromTheMediaStoreIsCroppedAndUploaded() throws Exception {
        String before = avatar();
        info.findViewById(R.id.view_avatar).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.base.ui.library.R.id.ui_lib_listView)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with the first test media store picture, as a gallery would.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestMediaStore.uri(0)));
        BufferedImage uploaded = uploadedAvatar(before);
        assertEquals(640, uploaded.getWidth());
        assertEquals(640, uploaded.getHeight());
    }

    @Test
    public void theCropScreenSavesTheAskedSizeOrCancelsWithoutWriting() throws Exception {
        ImageProcessParams p = new ImageProcessParams();
        p.setImagePath(TestMediaStore.path(1));
        p.setSavePath(MultiMediaManager.TEMP_TAKE_PHOTO_FILE_PATH);
        p.setRequestWidth(640);
        p.setRequestHeight(640);
        p.setCropRequestCode(7);

        // cropPhotos starts the crop screen for result; the recorded intent is then used to build
        // CropImageActivity directly.
        info.cropPhotos(p);
        Intent ask = shadowOf(info).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, ask).setup().get();
        crop.findViewById(R.id.button_cancel).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Cancelling must leave the save file empty or absent, because File.length is 0 in both
        // cases.
        assertEquals(0, new File(ask.getStringExtra("save_path")).length());
        assertTrue(!info.isFinishing());

        String before = avatar();
        info.cropPhotos(p);
        ask = shadowOf(info).getNextStartedActivityForResult().intent;
        crop = Robolectric.buildActivity(CropImageActivity.class, ask).setup().get();
        crop.findViewById(R.id.button_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop screen returns the save path as the result intent's action.
        assertEquals(ask.getStringExtra("save_path"), shadowOf(crop).getResultIntent().getAction());
        // Handing that intent back to the info screen starts the upload awaited below.
        shadowOf(info).receiveResult(ask, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(640, uploadedAvatar(before).getWidth());
    }
}
