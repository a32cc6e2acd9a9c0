// Stand-in for com.webank.mbank.wecamera.error.CameraErrorCallback of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.error;

public class CameraErrorCallback {
}
