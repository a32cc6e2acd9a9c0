// Stand-in for com.webank.mbank.wecamera.hardware.v1.CameraV1 of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.hardware.v1;

public class CameraV1 {
}
