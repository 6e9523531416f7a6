/*
 * Pays by bank transfer. From a two-line cart, the offline pay link creates a bill whose detail
 * screen shows a tip. That bill then appears in MyBillActivity, where its row is checked and the
 * upload screen opened. The upload is refused without a bank serial number. A generated image is
 * then picked through the chooser dialog and its result fed back, after which the upload succeeds
 * and the bill row turns to the audit state.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyBillActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Paying by bank transfer: the bill from the cart, then the bank receipt uploaded against it. */
public class OfflinePayTest extends OrderTestBase {

    @Test
    public void billFromCartThenReceiptUploaded() throws Exception {
        // Marks external storage as mounted for the picture step below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login(DEMO, "123456");
        ShopCartActivity cart = cartWith(item(19, 191, 18.5, 20), item(36, 361, 9.9, 1));
        cart.findViewById(R.id.text_pay_offline).performClick();
        // The bill screen starts only after the server's reply, so the start is awaited.
        assertWaits(() -> shadowOf(cart).peekNextStartedActivity() != null);
        OfflinePayBillDetailActivity bill = nextActivity();
        assertTrue(bill.findViewById(R.id.text_tip).isShown());

        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        ListView unpaid = (ListView) bills.findViewById(R.id.listView_upload_bill);
        assertWaits(() -> adapter(unpaid).getCount() > 0);
        ((CheckBox) row(unpaid, 0).findViewById(R.id.check)).setChecked(true);
        bills.findViewById(R.id.button_upload_bill).performClick();
        UploadOfflinePayBillActivity upload = nextActivity();
        assertWaits(() -> upload.findViewById(R.id.view_address_layout).isShown());

        upload.findViewById(R.id.button_confirm).performClick();
        assertTrue(toasted(upload.getString(R.string.input_bank_serial_number_tip)));
        ((EditText) upload.findViewById(R.id.edit_bank_serial_number)).setText("123456");
        File photo = new File(upload.getCacheDir(), "receipt.png");
        // A real 600 by 800 PNG is written so the picked file decodes as an image.
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", photo);
        upload.findViewById(R.id.button_upload_picture).performClick();
        // The dialog's second item starts a picking activity for a result, which the next line
        // answers.
        tapDialogItem(1);
        // The result carries the file's Uri, as a picker would return it.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        upload.findViewById(R.id.button_confirm).performClick();
        assertTrue(toasted(upload.getString(R.string.upload_success)));
        assertTrue(upload.isFinishing());
        // the bill waits for the shop's audit now
        assertWaits(() -> texts(row(unpaid, 0)).contains(upload.getString(R.string.order_status_audit)));
    }
}
