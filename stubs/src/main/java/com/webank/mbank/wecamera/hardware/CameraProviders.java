// Stand-in for com.webank.mbank.wecamera.hardware.CameraProviders of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): the camera API to open cameras
// with.
package com.webank.mbank.wecamera.hardware;

public class CameraProviders {
    public static CameraProvider v1() {
        return new CameraProvider();
    }

    public static class CameraProvider {
    }
}
