/*
 * SurfaceView whose surface lifecycle drives the camera. surfaceCreated opens the camera through
 * CameraManager, registers this view for preview frames and starts the preview; surfaceDestroyed
 * releases the camera. Each frame is decoded with zxing's QRCodeReader, and the listener hears
 * either the text and its points or that the frame held no code. Every path calls the listener
 * directly, so it must be set before the surface is created.
 */
package com.galtevik.library.view;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galtevik.library.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Camera preview that decodes every preview frame with zxing's QR reader and tells its listener
 * what it read, or that the frame held no QR code.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Four callbacks: a decoded code, no back camera, no code in a frame, and a camera that could
     * not be opened.
     */
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();

        void onCameraConnectFailed();
    }

    private final CameraManager cameraManager = new CameraManager();
    private final QRCodeReader qrCodeReader = new QRCodeReader();
    private OnQRCodeReadListener onQRCodeReadListener;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener l) {
        this.onQRCodeReadListener = l;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A null camera means the device has none, so neither the frame callback nor the
            // preview is set up.
            if (cameraManager.openDriver(holder) == null) {
                onQRCodeReadListener.cameraNotFound();
                return;
            }
        } catch (IOException | RuntimeException e) {
            // Camera.open throws when another app holds the camera
            onQRCodeReadListener.onCameraConnectFailed();
            return;
        }
        // Registering before starting lets the first frames reach onPreviewFrame.
        cameraManager.getCamera().setPreviewCallback(this);
        cameraManager.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera whenever the surface goes away, so a later surfaceCreated can open
        // it again.
        cameraManager.closeDriver();
    }

    /**
     * The frame is NV21, whose first width * height bytes are the luminance the reader needs.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Uses the whole frame at its own size, unrotated, so the points come back in
        // preview-frame pixels rather than view coordinates.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // HybridBinarizer turns the luminance into black and white for the reader; decode
            // throws a ReaderException when no code can be read.
            Result result = qrCodeReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            ResultPoint[] resultPoints = result.getResultPoints();
            PointF[] points = new PointF[resultPoints.length];
            for (int i = 0; i < resultPoints.length; i++) {
                points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
            }
            onQRCodeReadListener.onQRCodeRead(result.getText(), points);
        } catch (ReaderException e) {
            // Fires once for each frame without a readable code.
            onQRCodeReadListener.QRCodeNotFoundOnCamImage();
        } finally {
            // Clears the reader's state after every attempt, successful or not, before the next
            // frame.
            qrCodeReader.reset();
        }
    }
}
