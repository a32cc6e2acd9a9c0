// Stand-in for com.webank.mbank.wecamera.WeCameraBuilder of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera;

public class WeCameraBuilder {
}
