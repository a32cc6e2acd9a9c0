// Stand-in for com.webank.mbank.wecamera.log.WeCameraLogger of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.log;

public class WeCameraLogger {
}
