// Stand-in for com.webank.mbank.wecamera.error.CameraException of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.error;

public class CameraException {
}
