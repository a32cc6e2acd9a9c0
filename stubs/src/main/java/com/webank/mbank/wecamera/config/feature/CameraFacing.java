// Stand-in for com.webank.mbank.wecamera.config.feature.CameraFacing of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.config.feature;

public class CameraFacing {
}
