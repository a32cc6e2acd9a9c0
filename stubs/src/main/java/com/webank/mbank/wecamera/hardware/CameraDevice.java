// Stand-in for com.webank.mbank.wecamera.hardware.CameraDevice of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): a camera device.
package com.webank.mbank.wecamera.hardware;

public interface CameraDevice {
}
