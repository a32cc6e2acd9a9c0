// Stand-in for com.webank.mbank.wecamera.config.feature.CameraFacing of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here).
package com.webank.mbank.wecamera.config.feature;

public enum CameraFacing {
    FRONT, BACK
}
