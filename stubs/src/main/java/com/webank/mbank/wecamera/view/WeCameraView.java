// Stand-in for com.webank.mbank.wecamera.view.WeCameraView of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.view;

public class WeCameraView {
}
