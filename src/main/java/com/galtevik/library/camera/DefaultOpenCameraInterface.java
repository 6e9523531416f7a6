/*
 * Opens the device's default camera through Camera.open.
 */
package com.galtevik.library.camera;

import android.hardware.Camera;

/**
 * default scanner open camera.
 *
 *
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

    @Override
    public Camera open() {
        return Camera.open();
    }

}
