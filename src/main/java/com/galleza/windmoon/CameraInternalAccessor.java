/*
 * Exposes two members of a CameraInternal as static calls, returning its CameraControl from kM and
 * its CameraSession from XI.
 */
package com.galleza.windmoon;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.CameraInternal;

public final class CameraInternalAccessor {
    public static CameraControl getCameraControl(CameraInternal camera) {
        return camera.kM();
    }

    public static CameraSession getCameraSession(CameraInternal camera) {
        return camera.XI();
    }
}
