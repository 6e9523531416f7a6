/*
 * Feeds hand-made camera preview frames, some carrying a QR code drawn by ZXing's QRCodeWriter,
 * through Robolectric's ShadowCamera into the reader view of DecoderActivity. A frame with no code
 * leaves the preview running and starts nothing. A decoded plain text is toasted and stops the
 * preview, and a pause and resume starts it again. A shop link that names a product type and id
 * opens ProductDetailsActivity with that product, while another shop link is only toasted.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductDetailsActivity;
import com.galtevik.library.view.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DecoderActivityTest extends XparkTestBase {

    /** A white NV21 preview frame of the camera's size, showing text as a QR code unless it is null. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size luma plane followed by a half-size chroma plane, so a 640 x 480
        // preview needs 640 * 480 * 3 / 2 = 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, and only luma bytes are darkened below.
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            // The code is asked for as a square with side equal to the preview height, and it is
            // drawn at the top-left of the luma plane.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.height; x++) {
                    // A dark module sets its luma byte, at row offset y * width plus x, to 0.
                    if (qr.get(x, y)) data[y * size.width + x] = 0;
                }
            }
        }
        return data;
    }

    @Test
    public void framesWithoutACodeAreSkippedOtherTextIsShownAndAShopLinkOpensTheProduct() throws Exception {
        runServices();
        ActivityController<DecoderActivity> c = Robolectric.buildActivity(DecoderActivity.class).setup();
        DecoderActivity d = c.get();
        QRCodeReaderView view = d.findViewById(R.id.qrdecoderview);
        // It is called directly so the reader opens the camera and starts previewing; the next
        // lines read that camera through its shadow.
        view.surfaceCreated(view.getHolder());
        Camera camera = view.getCameraManager().getCamera();
        ShadowCamera shadow = shadowOf(camera);
        assertTrue(shadow.isPreviewing());

        // A null text gives a blank frame, which must neither stop the preview nor start a screen.
        shadow.invokePreviewCallback(frame(camera, null));
        assertTrue(shadow.isPreviewing());
        assertNull(shadowOf(d).getNextStartedActivity());

        shadow.invokePreviewCallback(frame(camera, "fabric sample 12"));
        assertEquals("fabric sample 12", ShadowToast.getTextOfLatestToast());
        // After a decode the preview stays stopped, so every later frame needs the pause and
        // resume first.
        assertFalse(shadow.isPreviewing());

        c.pause().resume();
        assertTrue(shadow.isPreviewing());
        shadow.invokePreviewCallback(frame(camera, "http://www.shop-one.example/p/product_type_specimen/12"));
        Intent started = shadowOf(d).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The product id 12 is the link's last path segment, carried in the intent_key_product
        // extra.
        assertEquals(12, ((Product) started.getSerializableExtra("intent_key_product")).getId());

        // a shop link that names no product is shown as text
        c.pause().resume();
        shadow.invokePreviewCallback(frame(camera, "http://www.shop-one.example/p/info/about"));
        assertEquals("http://www.shop-one.example/p/info/about", ShadowToast.getTextOfLatestToast());
        // No product screen is started for this link.
        assertNull(shadowOf(d).getNextStartedActivity());
    }
}
