// Stand-in for com.webank.mbank.wecamera.hardware.v1.CameraV1 of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): an opened android.hardware.Camera
// (none is opened here).
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.hardware.CameraV;

public class CameraV1 extends CameraV {
    private final Camera camera;
    private final int cameraId;

    public CameraV1(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }

    public Camera camera() {
        return camera;
    }

    public int cameraId() {
        return cameraId;
    }
}
