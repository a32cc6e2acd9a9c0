// Stand-in for com.webank.mbank.wecamera.hardware.CameraV of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): an opened camera.
package com.webank.mbank.wecamera.hardware;

public class CameraV {
}
