// Stand-in for com.webank.mbank.wecamera.CameraAdapter of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): camera events, none of which comes
// here.
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;

public class CameraAdapter {
    public void cameraOpened(CameraDevice device, CameraV camera, CameraConfig config) {
    }

    public void previewAfterStart(CameraDevice device) {
    }

    public void cameraClosed() {
    }
}
