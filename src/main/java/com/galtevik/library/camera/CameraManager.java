package com.galtevik.library.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the scanner's camera: opens it on a surface, starts and stops its preview, releases it.
 */
public final class CameraManager {

    private final OpenCameraInterface openCameraInterface = new DefaultOpenCameraInterface();
    private Camera camera;
    private boolean previewing;

    /**
     * @return the opened camera, or null when the device has no back camera
     */
    public Camera openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = openCameraInterface.open();
            if (camera == null) {
                return null;
            }
        }
        camera.setPreviewDisplay(holder);
        return camera;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Does nothing until the camera is open, so it can be called before the surface exists.
     */
    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
