package com.galtevik.library.camera;

import android.hardware.Camera;

/**
 * scanner open camera interface.
 *
 */
public interface OpenCameraInterface {

    /**
     * @return open camera
     */
    Camera open();
}
