// Stand-in for com.webank.mbank.wecamera.error.CameraErrors of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): no camera errors are raised here.
package com.webank.mbank.wecamera.error;

public class CameraErrors {
    public static void setErrorCallback(CameraErrorCallback callback) {
    }
}
