// Stand-in for com.webank.mbank.wecamera.config.CameraConfig of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.config;

public class CameraConfig {
}
