// Stand-in for com.webank.mbank.wecamera.WeCamera of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): no camera is opened here;
// the camera is never usable.
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.UpdateRequest;

public class WeCamera {
    public boolean canUse() {
        return false;
    }

    public void start() {
    }

    public void stop() {
    }

    public void stopPreviewCallback() {
    }

    public void registerCameraListener(CameraAdapter listener) {
    }

    public void unregisterCameraListener(CameraAdapter listener) {
    }

    public void updateConfig(UpdateRequest request) {
    }
}
