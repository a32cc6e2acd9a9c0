// Stand-in for com.webank.mbank.wecamera.hardware.CameraV of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.hardware;

public class CameraV {
}
